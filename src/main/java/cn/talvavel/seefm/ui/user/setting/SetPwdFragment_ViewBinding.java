/*
 * Butter Knife binding for SetPwdFragment: the constructor assigns the title bar, both toggles,
 * both password fields and the complete button to the fragment's fields, and routes clicks on the
 * complete button to onClickView. unbind undoes both the field assignments and the click listener,
 * and throws if it is called a second time.
 */
package cn.talvavel.seefm.ui.user.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class SetPwdFragment_ViewBinding implements Unbinder {
  private SetPwdFragment target;

  /**
   * Kept so unbind can remove the click listener that the constructor set on the button.
   */
  private View completeBtnView;

  @UiThread public SetPwdFragment_ViewBinding(final SetPwdFragment target, View source) {
    this.target = target;

    target.set_pwd_title_view = Utils.findRequiredViewAsType(source, R.id.set_pwd_title_view, "field 'set_pwd_title_view'", ZGTitleBar.class);
    target.set_pwd_toggle = Utils.findRequiredViewAsType(source, R.id.set_pwd_toggle, "field 'set_pwd_toggle'", ToggleButton.class);
    target.set_pwd_toggle_again = Utils.findRequiredViewAsType(source, R.id.set_pwd_toggle_again, "field 'set_pwd_toggle_again'", ToggleButton.class);
    target.set_pwd_et = Utils.findRequiredViewAsType(source, R.id.set_pwd_et, "field 'set_pwd_et'", EditText.class);
    target.set_pwd_et_again = Utils.findRequiredViewAsType(source, R.id.set_pwd_et_again, "field 'set_pwd_et_again'", EditText.class);
    // The button is looked up once as a plain View, so the same reference serves the field cast,
    // the stored completeBtnView and the listener.
    View view = Utils.findRequiredView(source, R.id.complete_btn, "field 'complete_btn' and method 'onClickView'");
    target.complete_btn = Utils.castView(view, R.id.complete_btn, "field 'complete_btn'", Button.class);
    completeBtnView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, which limits duplicate submit calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    SetPwdFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.set_pwd_title_view = null;
    target.set_pwd_toggle = null;
    target.set_pwd_toggle_again = null;
    target.set_pwd_et = null;
    target.set_pwd_et_again = null;
    target.complete_btn = null;

    // Removing the listener releases the anonymous class's reference to the fragment, which it
    // captured as target.
    completeBtnView.setOnClickListener(null);
    completeBtnView = null;
  }
}
