/*
 * Finds the avatar, the content text and the packet status icon in an inflated system red packet
 * row and stores them in the UserRedPacketViewHolder, and unbind nulls all three. Each lookup
 * throws if its id is absent or has the wrong type, and unbind throws when it runs a second time.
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

import com.facebook.drawee.view.SimpleDraweeView;

public class ChatRecordAdapter$UserRedPacketViewHolder_ViewBinding implements Unbinder {
  private ChatRecordAdapter.UserRedPacketViewHolder target;

  @UiThread
  public ChatRecordAdapter$UserRedPacketViewHolder_ViewBinding(
      ChatRecordAdapter.UserRedPacketViewHolder target, View source) {
    this.target = target;

    target.user_img = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'user_img'", SimpleDraweeView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'textView'", TextView.class);
    // All three chat_list_item_red_packet_user layouts must define this id as an ImageView,
    // because the adapter swaps its image to match the packet status.
    target.red_packet_status_img = Utils.findRequiredViewAsType(source, R.id.red_packet_status_img, "field 'red_packet_status_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRecordAdapter.UserRedPacketViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_img = null;
    target.textView = null;
    target.red_packet_status_img = null;
  }
}
