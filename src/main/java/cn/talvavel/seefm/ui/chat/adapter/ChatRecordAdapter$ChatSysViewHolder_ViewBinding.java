/*
 * Finds the row container and the content text in an inflated system-message row and stores them
 * in the ChatSysViewHolder. Unbind clears both fields and throws if it is called twice.
 */
package cn.talvavel.seefm.ui.chat.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class ChatRecordAdapter$ChatSysViewHolder_ViewBinding implements Unbinder {
  private ChatRecordAdapter.ChatSysViewHolder target;

  @UiThread
  public ChatRecordAdapter$ChatSysViewHolder_ViewBinding(ChatRecordAdapter.ChatSysViewHolder target,
      View source) {
    this.target = target;

    // item_ll is looked up as a plain View with no cast, so any view with this id works. Both
    // system layouts must contain it.
    target.item_ll = Utils.findRequiredView(source, R.id.item_ll, "field 'item_ll'");
    target.textView = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRecordAdapter.ChatSysViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_ll = null;
    target.textView = null;
  }
}
