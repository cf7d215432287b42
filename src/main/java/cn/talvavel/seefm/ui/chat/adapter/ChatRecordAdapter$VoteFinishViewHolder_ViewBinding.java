/*
 * Finds the content text, the details image and the row container in an inflated vote or PK result
 * row and stores them in the VoteFinishViewHolder. Unbind nulls the three fields and throws if the
 * bindings were already cleared.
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

public class ChatRecordAdapter$VoteFinishViewHolder_ViewBinding implements Unbinder {
  private ChatRecordAdapter.VoteFinishViewHolder target;

  @UiThread
  public ChatRecordAdapter$VoteFinishViewHolder_ViewBinding(
      ChatRecordAdapter.VoteFinishViewHolder target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'textView'", TextView.class);
    // The field name voteTailsImg differs from the id vote_details_img. The quoted text in an
    // error names the field, not the id.
    target.voteTailsImg = Utils.findRequiredViewAsType(source, R.id.vote_details_img, "field 'voteTailsImg'", ImageView.class);
    target.item_ll = Utils.findRequiredView(source, R.id.item_ll, "field 'item_ll'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRecordAdapter.VoteFinishViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.voteTailsImg = null;
    target.item_ll = null;
  }
}
