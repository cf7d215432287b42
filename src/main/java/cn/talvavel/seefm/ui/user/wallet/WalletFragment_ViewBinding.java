/*
 * Binds WalletFragment's annotated fields to views in the source layout and sends clicks on its
 * three tab views to onClickView. The constructor looks up each view with ButterKnife's
 * required-view helpers, which throw if an id is missing or the view has the wrong type. It also
 * keeps the clickable views so unbind can detach their listeners. unbind clears the target first,
 * so a second call throws IllegalStateException, and then nulls every bound field and listener.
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

public class WalletFragment_ViewBinding implements Unbinder {
  private WalletFragment target;

  /**
   * Kept only so unbind can remove the listeners set in the constructor.
   */
  private View giftTabView;
  private View playBeanTabView;
  private View earningsTabView;

  @UiThread
  public WalletFragment_ViewBinding(final WalletFragment target, View source) {
    this.target = target;

    View view;
    target.v_cash_gift = Utils.findRequiredView(source, R.id.v_cash_gift, "field 'v_cash_gift'");
    view = Utils.findRequiredView(source, R.id.tv_gift, "field 'tv_gift' and method 'onClickView'");
    target.tv_gift = Utils.castView(view, R.id.tv_gift, "field 'tv_gift'", TextView.class);
    giftTabView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable it posts to the main
    // thread has run, so a quick double tap reaches onClickView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.wallet_title_view = Utils.findRequiredViewAsType(source, R.id.wallet_title_view, "field 'wallet_title_view'", ZGTitleBar.class);
    target.layout_vp = Utils.findRequiredViewAsType(source, R.id.layout_vp, "field 'layout_vp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_play_bean, "field 'tv_play_bean' and method 'onClickView'");
    target.tv_play_bean = Utils.castView(view, R.id.tv_play_bean, "field 'tv_play_bean'", TextView.class);
    playBeanTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_earnings, "field 'tv_earnings' and method 'onClickView'");
    target.tv_earnings = Utils.castView(view, R.id.tv_earnings, "field 'tv_earnings'", TextView.class);
    earningsTabView = view;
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
    WalletFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated unbind fails at the check above
    // instead of touching views that are already gone.
    this.target = null;

    target.v_cash_gift = null;
    target.tv_gift = null;
    target.wallet_title_view = null;
    target.layout_vp = null;
    target.tv_play_bean = null;
    target.tv_earnings = null;

    giftTabView.setOnClickListener(null);
    giftTabView = null;
    playBeanTabView.setOnClickListener(null);
    playBeanTabView = null;
    earningsTabView.setOnClickListener(null);
    earningsTabView = null;
  }
}
