/*
 * Finds the content text, the clickable packet area and the loading image in an inflated
 * open-red-packet row and stores them in the RedPacketViewHolder. Unbind nulls all three and
 * throws once the target is already cleared.
 */
package cn.talvavel.seefm.ui.chat.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class ChatRecordAdapter$RedPacketViewHolder_ViewBinding implements Unbinder {
  private ChatRecordAdapter.RedPacketViewHolder target;

  @UiThread
  public ChatRecordAdapter$RedPacketViewHolder_ViewBinding(ChatRecordAdapter.RedPacketViewHolder target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'textView'", TextView.class);
    target.red_packet_def = Utils.findRequiredView(source, R.id.red_packet_def, "field 'red_packet_def'");
    // The adapter casts this image's drawable to AnimationDrawable when binding, so the layout
    // must give it one.
    target.loading_img = Utils.findRequiredViewAsType(source, R.id.loading_img, "field 'loading_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRecordAdapter.RedPacketViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.red_packet_def = null;
    target.loading_img = null;
  }
}
