/*
 * Binds WalletWithdrawFragment's title bar, amount field and reminder text, and sends clicks on
 * three views to its onClick. Every view is required, so a missing id or a wrong type makes the
 * ButterKnife helpers throw during construction. The clickable views are kept so unbind can detach
 * their listeners after nulling the target, and a second unbind throws IllegalStateException.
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

public class WalletWithdrawFragment_ViewBinding implements Unbinder {
  private WalletWithdrawFragment target;

  private View agreementView;
  private View affirmWithdrawButton;
  private View weChatButton;

  @UiThread
  public WalletWithdrawFragment_ViewBinding(final WalletWithdrawFragment target, View source) {
    this.target = target;

    View view;
    target.tv_remind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tv_remind'", TextView.class);
    target.et_money_num = Utils.findRequiredViewAsType(source, R.id.et_money_num, "field 'et_money_num'", ClearEditText.class);
    target.wallet_withdraw_title_view = Utils.findRequiredViewAsType(source, R.id.wallet_withdraw_title_view, "field 'wallet_withdraw_title_view'", ZGTitleBar.class);
    // For these three ids only the method is bound and no fragment field receives the view, so the
    // views are kept here for unbind.
    view = Utils.findRequiredView(source, R.id.btn_wei_chat, "method 'onClick'");
    weChatButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_affirm_withdraw, "method 'onClick'");
    affirmWithdrawButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_agreement_tv, "method 'onClick'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletWithdrawFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_remind = null;
    target.et_money_num = null;
    target.wallet_withdraw_title_view = null;

    // Removing the listeners stops clicks from reaching a fragment whose bound fields are now
    // null.
    weChatButton.setOnClickListener(null);
    weChatButton = null;
    affirmWithdrawButton.setOnClickListener(null);
    affirmWithdrawButton = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
  }
}
