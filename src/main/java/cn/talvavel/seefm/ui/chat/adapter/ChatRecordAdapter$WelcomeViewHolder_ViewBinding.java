/*
 * Finds the avatar and content views in an inflated welcome row and stores them in the
 * WelcomeViewHolder. Unbind nulls both and throws on a repeated call.
 */
package cn.talvavel.seefm.ui.chat.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class ChatRecordAdapter$WelcomeViewHolder_ViewBinding implements Unbinder {
  private ChatRecordAdapter.WelcomeViewHolder target;

  @UiThread
  public ChatRecordAdapter$WelcomeViewHolder_ViewBinding(ChatRecordAdapter.WelcomeViewHolder target,
      View source) {
    this.target = target;

    // Welcome rows reuse the same three chat layouts as public chat rows, so all of those layouts
    // must provide user_img and content_text.
    target.user_img = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'user_img'", SimpleDraweeView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'textView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatRecordAdapter.WelcomeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_img = null;
    target.textView = null;
  }
}
