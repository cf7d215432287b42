/*
 * Connects AccountAppealFragment to its layout. The constructor finds the title bar, the three
 * text fields and the confirm button by id, assigns them to the fragment's fields, and routes
 * button clicks to onClick. unbind nulls those fields, detaches the click listener and drops its
 * own references; a second call throws because the target is already cleared.
 */
package cn.talvavel.seefm.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class AccountAppealFragment_ViewBinding implements Unbinder {
  private AccountAppealFragment target;

  /**
   * Kept so that unbind can detach the listener from the same view it was set on.
   */
  private View btnOkView;

  @UiThread
  public AccountAppealFragment_ViewBinding(final AccountAppealFragment target, View source) {
    this.target = target;

    target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
    target.editOldPhone = Utils.findRequiredViewAsType(source, R.id.edit_old_phone, "field 'editOldPhone'", EditText.class);
    target.editNewPhone = Utils.findRequiredViewAsType(source, R.id.edit_new_phone, "field 'editNewPhone'", EditText.class);
    // The button is found untyped first because the same view serves both as the Button field and
    // as the holder of the click listener.
    View view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btn_ok' and method 'onClick'");
    target.btn_ok = Utils.castView(view, R.id.btn_ok, "field 'btn_ok'", Button.class);
    btnOkView = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after the previous one,
    // which limits repeated submissions from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.editTradeSerialNumber = Utils.findRequiredViewAsType(source, R.id.edit_trade_serial_number, "field 'editTradeSerialNumber'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountAppealFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_view = null;
    target.editOldPhone = null;
    target.editNewPhone = null;
    target.btn_ok = null;
    target.editTradeSerialNumber = null;

    // The listener holds a reference to the fragment, so detaching it here releases that reference
    // from the view.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
  }
}
