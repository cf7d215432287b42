/*
 * Binds the wallet screen's pager, title bar, tab labels and tab underlines into a
 * MyAccountWalletFragment and sends taps on the two tab containers to its onClickView. The
 * constructor looks up each view by id and fails there if one is missing or has the wrong type.
 * unbind clears the fragment fields, detaches both listeners, and may run only once.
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

public class MyAccountWalletFragment_ViewBinding implements Unbinder {
  private MyAccountWalletFragment target;

  /**
   * Held only so unbind can detach the listener. earningsView is kept for the same reason.
   */
  private View playBeanView;

  private View earningsView;

  @UiThread
  public MyAccountWalletFragment_ViewBinding(final MyAccountWalletFragment target, View source) {
    this.target = target;

    View view;
    target.v_play_bean_line = Utils.findRequiredView(source, R.id.v_play_bean_line, "field 'v_play_bean_line'");
    target.v_earnings_line = Utils.findRequiredView(source, R.id.v_earnings_line, "field 'v_earnings_line'");
    target.wallet_title_view = Utils.findRequiredViewAsType(source, R.id.wallet_title_view, "field 'wallet_title_view'", ZGTitleBar.class);
    target.layout_vp = Utils.findRequiredViewAsType(source, R.id.layout_vp, "field 'layout_vp'", ViewPager.class);
    target.tv_play_bean = Utils.findRequiredViewAsType(source, R.id.tv_play_bean, "field 'tv_play_bean'", TextView.class);
    target.tv_earnings = Utils.findRequiredViewAsType(source, R.id.tv_earnings, "field 'tv_earnings'", TextView.class);
    // The tab containers get click listeners but no fragment field.
    view = Utils.findRequiredView(source, R.id.ll_play_bean, "method 'onClickView'");
    playBeanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {target.onClickView(clickView);
      }});
    view = Utils.findRequiredView(source, R.id.ll_earnings, "method 'onClickView'");
    earningsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {target.onClickView(clickView);
      }});
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountWalletFragment target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.v_play_bean_line = null;
    target.v_earnings_line = null;
    target.wallet_title_view = null;
    target.layout_vp = null;
    target.tv_play_bean = null;
    target.tv_earnings = null;

    // Removing the listeners drops the fragment references that the anonymous listeners capture.
    playBeanView.setOnClickListener(null);
    playBeanView = null;
    earningsView.setOnClickListener(null);
    earningsView = null;
  }
}
