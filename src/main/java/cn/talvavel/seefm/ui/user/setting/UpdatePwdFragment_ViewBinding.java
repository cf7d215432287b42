/*
 * Binds UpdatePwdFragment's five views and routes taps on forget_pwd_tv and complete_btn to
 * onClickView using Butter Knife. The fragment has no fields for the two clickable views, so they
 * are kept only here, which lets unbind remove their listeners after clearing the fragment's
 * fields. unbind throws IllegalStateException if called a second time.
 */
package cn.talvavel.seefm.ui.user.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class UpdatePwdFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null value marks the binding as cleared.
   */
  private UpdatePwdFragment target;

  private View forgetPwdView;

  private View completeView;

  @UiThread
  public UpdatePwdFragment_ViewBinding(final UpdatePwdFragment target, View source) {
    this.target = target;

    View view;
    target.set_pwd_title_view = Utils.findRequiredViewAsType(source, R.id.set_pwd_title_view, "field 'set_pwd_title_view'", ZGTitleBar.class);
    target.pwd_toggle = Utils.findRequiredViewAsType(source, R.id.pwd_toggle, "field 'pwd_toggle'", ToggleButton.class);
    target.old_pwd_et = Utils.findRequiredViewAsType(source, R.id.old_pwd_et, "field 'old_pwd_et'", EditText.class);
    target.new_pwd_et = Utils.findRequiredViewAsType(source, R.id.new_pwd_et, "field 'new_pwd_et'", EditText.class);
    target.check_pwd_et = Utils.findRequiredViewAsType(source, R.id.check_pwd_et, "field 'check_pwd_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_pwd_tv, "method 'onClickView'");
    forgetPwdView = view;
    // Debounced listener forwarding to onClickView, which tells the two views apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_btn, "method 'onClickView'");
    completeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePwdFragment target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on views that
    // are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.set_pwd_title_view = null;
    target.pwd_toggle = null;
    target.old_pwd_et = null;
    target.new_pwd_et = null;
    target.check_pwd_et = null;

    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    completeView.setOnClickListener(null);
    completeView = null;
  }
}
