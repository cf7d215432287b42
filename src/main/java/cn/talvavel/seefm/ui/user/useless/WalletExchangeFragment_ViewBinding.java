/*
 * Connects WalletExchangeFragment to its layout. The constructor looks up five views by id into
 * the fragment's fields and routes clicks on btn_exchange to exchange(), and unbind() undoes both.
 * Utils.findRequiredView and findRequiredViewAsType fail when a view is missing or has the wrong
 * type, so the layout must contain every id used here. The button is kept in its own field because
 * the fragment holds no reference to it, and unbind() needs it to remove the listener.
 */
package cn.talvavel.seefm.ui.user.useless;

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

  private View exchangeButton;

  @UiThread
  public WalletExchangeFragment_ViewBinding(final WalletExchangeFragment target, View source) {
    this.target = target;

    target.wallet_exchange_title_view = Utils.findRequiredViewAsType(source, R.id.wallet_exchange_title_view, "field 'wallet_exchange_title_view'", ZGTitleBar.class);
    target.tv_bean_num = Utils.findRequiredViewAsType(source, R.id.tv_bean_num, "field 'tv_bean_num'", TextView.class);
    target.tv_balance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tv_balance'", TextView.class);
    target.tv_remind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tv_remind'", TextView.class);
    target.edit_money = Utils.findRequiredViewAsType(source, R.id.edit_money, "field 'edit_money'", ClearEditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_exchange, "method 'exchange'");
    exchangeButton = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap calls exchange() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exchange(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletExchangeFragment target = this.target;
    // A second unbind() throws, because target is cleared on the first call.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.wallet_exchange_title_view = null;
    target.tv_bean_num = null;
    target.tv_balance = null;
    target.tv_remind = null;
    target.edit_money = null;

    exchangeButton.setOnClickListener(null);
    exchangeButton = null;
  }
}
