/*
 * Binds the exchange fragment's title bar, labels and amount field from its layout, and routes the
 * exchange button to exchange through a debounced listener. Each lookup is required and typed, so
 * a missing id or a view of the wrong class fails at bind time. unbind clears the fields and the
 * button listener, and it throws if called twice.
 */
package cn.talvavel.seefm.ui.user.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ClearEditText;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class WalletExchangeFragment_ViewBinding implements Unbinder {
  private WalletExchangeFragment target;

  /**
   * Held so unbind can detach the click listener.
   */
  private View btnExchangeView;

  @UiThread
  public WalletExchangeFragment_ViewBinding(final WalletExchangeFragment target, View source) {
    this.target = target;

    View view;
    target.wallet_exchange_title_view = Utils.findRequiredViewAsType(source, R.id.wallet_exchange_title_view, "field 'wallet_exchange_title_view'", ZGTitleBar.class);
    target.tv_bean_num = Utils.findRequiredViewAsType(source, R.id.tv_bean_num, "field 'tv_bean_num'", TextView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.tv_remind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tv_remind'", TextView.class);
    target.edit_money = Utils.findRequiredViewAsType(source, R.id.edit_money, "field 'edit_money'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_exchange, "method 'exchange'");
    btnExchangeView = view;
    // Debounced so a burst of taps calls exchange once, avoiding a duplicate exchangeBeans
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exchange(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletExchangeFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wallet_exchange_title_view = null;
    target.tv_bean_num = null;
    target.tv_balance = null;
    target.tv_remind = null;
    target.edit_money = null;

    // Detaching the listener stops the button from calling into the fragment after unbind.
    btnExchangeView.setOnClickListener(null);
    btnExchangeView = null;
  }
}
