/*
 * Binds UserNickNameEditFragment's title bar and nickname EditText by id, and each lookup throws
 * if its view is missing or of the wrong type. unbind clears both fields and may run only once.
 */
package cn.talvavel.seefm.ui.user.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class UserNickNameEditFragment_ViewBinding implements Unbinder {
  private UserNickNameEditFragment target;

  @UiThread
  public UserNickNameEditFragment_ViewBinding(UserNickNameEditFragment target, View source) {
    this.target = target;

    target.set_nickname_view = Utils.findRequiredViewAsType(source, R.id.set_nickname_view, "field 'set_nickname_view'", ZGTitleBar.class);
    target.set_nickname_et = Utils.findRequiredViewAsType(source, R.id.set_nickname_et, "field 'set_nickname_et'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserNickNameEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind fail at the null check
    // above.
    this.target = null;

    target.set_nickname_view = null;
    target.set_nickname_et = null;
  }
}
