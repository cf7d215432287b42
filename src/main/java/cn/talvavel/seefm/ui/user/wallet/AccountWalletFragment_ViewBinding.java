/*
 * Binds the wallet fragment's views and header tap targets from its inflated layout, and can undo
 * that binding. The constructor looks up each required view by id, assigns it into the fragment's
 * fields, and wires both header rows to onClickView through debounced listeners. It keeps the two
 * row views so that unbind can detach their listeners. unbind nulls every bound field and may run
 * only once.
 */
package cn.talvavel.seefm.ui.user.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class AccountWalletFragment_ViewBinding implements Unbinder {
  private AccountWalletFragment target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View llPlayBeanView;

  private View llEarningsView;

  @UiThread
  public AccountWalletFragment_ViewBinding(final AccountWalletFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, naming the field in its message.
    target.v_play_bean_line = Utils.findRequiredView(source, R.id.v_play_bean_line, "field 'v_play_bean_line'");
    target.v_earnings_line = Utils.findRequiredView(source, R.id.v_earnings_line, "field 'v_earnings_line'");
    target.wallet_title_view = Utils.findRequiredViewAsType(source, R.id.wallet_title_view, "field 'wallet_title_view'", ZGTitleBar.class);
    target.layout_vp = Utils.findRequiredViewAsType(source, R.id.layout_vp, "field 'layout_vp'", ViewPager.class);
    target.tv_play_bean = Utils.findRequiredViewAsType(source, R.id.tv_play_bean, "field 'tv_play_bean'", TextView.class);
    target.tv_earnings = Utils.findRequiredViewAsType(source, R.id.tv_earnings, "field 'tv_earnings'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_play_bean, "method 'onClickView'");
    llPlayBeanView = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself, so a burst of
    // taps calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_earnings, "method 'onClickView'");
    llEarningsView = view;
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
    AccountWalletFragment target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.v_play_bean_line = null;
    target.v_earnings_line = null;
    target.wallet_title_view = null;
    target.layout_vp = null;
    target.tv_play_bean = null;
    target.tv_earnings = null;

    // Removing the listeners stops the row views from referencing the fragment after unbind.
    llPlayBeanView.setOnClickListener(null);
    llPlayBeanView = null;
    llEarningsView.setOnClickListener(null);
    llEarningsView = null;
  }
}
