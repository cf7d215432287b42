/*
 * ButterKnife binding for LiveManagementPagerFragment. The constructor finds the pager, the two
 * tab texts, the title view and the indicator, and writes them into the fragment. It also attaches
 * click listeners on the indicator and on the live_mg_fl view, and both forward to onClickView.
 * The two clickable views are kept so unbind can detach their listeners after clearing the fields.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.NoScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LiveManagementPagerFragment_ViewBinding implements Unbinder {
  private LiveManagementPagerFragment target;

  /**
   * Kept only so unbind can remove the indicator's listener; flView is kept for the same reason.
   */
  private View indicatorView;

  private View flView;

  @UiThread
  public LiveManagementPagerFragment_ViewBinding(LiveManagementPagerFragment target,
      View source) {
    this.target = target;

    View view;
    target.mg_vp = Utils.findRequiredViewAsType(source, R.id.management_vp, "field 'mg_vp'", NoScrollViewPager.class);
    target.banned_tv = Utils.findRequiredViewAsType(source, R.id.banned_tv, "field 'banned_tv'", TextView.class);
    target.manage_tv = Utils.findRequiredViewAsType(source, R.id.manage_tv, "field 'manage_tv'", TextView.class);
    target.ba_title_tv = Utils.findRequiredView(source, R.id.ba_title_tv, "field 'ba_title_tv'");
    // The indicator is both a field and a click source, so it is found once and then cast to its
    // type.
    view = Utils.findRequiredView(source, R.id.mg_indicator, "field 'mg_indicator' and method 'onClickView'");
    target.mg_indicator = Utils.castView(view, R.id.mg_indicator, "field 'mg_indicator'", MagicIndicator.class);
    indicatorView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a fast double
    // tap calls onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // live_mg_fl has no field; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.live_mg_fl, "method 'onClickView'");
    flView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    LiveManagementPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mg_vp = null;
    target.banned_tv = null;
    target.manage_tv = null;
    target.ba_title_tv = null;
    target.mg_indicator = null;

    // The listeners are removed so these views no longer call into the released fragment.
    indicatorView.setOnClickListener(null);
    indicatorView = null;
    flView.setOnClickListener(null);
    flView = null;
  }
}
