/*
 * Binds the gift panel's views to its fields after the layout is inflated, and routes clicks on
 * four views to its onClick(). The constructor looks up each view by id and fails if one is
 * missing or has the wrong type; unbind() clears those fields and listeners, and it may run only
 * once.
 */
package cn.talvavel.seefm.ui.chat.gift;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.view.ArcProgressStackView;

public class LiveGiftPopupWindow_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a second unbind() is detected.
   */
  private LiveGiftPopupWindow target;

  /**
   * Clickable views are kept here so unbind() can remove their listeners after the target's fields
   * are cleared.
   */
  private View doubleHitView;

  private View sendGiftView;

  private View topSpaceView;

  private View rechargeView;

  @UiThread
  public LiveGiftPopupWindow_ViewBinding(final LiveGiftPopupWindow target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is not in the inflated layout or the view is not of
    // the stated class.
    target.mArcProgressStackView = Utils.findRequiredViewAsType(source, R.id.double_hit_apsv, "field 'mArcProgressStackView'", ArcProgressStackView.class);
    target.points_ll = Utils.findRequiredViewAsType(source, R.id.points_ll, "field 'points_ll'", LinearLayout.class);
    target.gift_vp = Utils.findRequiredViewAsType(source, R.id.gift_vp, "field 'gift_vp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.double_hit_fl, "field 'double_hit_fl' and method 'onClick'");
    target.double_hit_fl = view;
    doubleHitView = view;
    // ButterKnife's debouncing listener ignores rapid repeat clicks before handing the view to
    // onClick(), which then branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.double_hit_tv = Utils.findRequiredViewAsType(source, R.id.double_hit_tv, "field 'double_hit_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_gift_img, "field 'send_gift_img' and method 'onClick'");
    target.send_gift_img = view;
    sendGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.balance_tv = Utils.findRequiredViewAsType(source, R.id.balance_tv, "field 'balance_tv'", TextView.class);
    // The top space and the recharge button have only a click handler and no field in the target.
    view = Utils.findRequiredView(source, R.id.gift_page_top_space, "method 'onClick'");
    topSpaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.gift_page_racharge_img, "method 'onClick'");
    rechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    LiveGiftPopupWindow target = this.target;
    // A second call throws because the target reference is already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArcProgressStackView = null;
    target.points_ll = null;
    target.gift_vp = null;
    target.double_hit_fl = null;
    target.double_hit_tv = null;
    target.send_gift_img = null;
    target.balance_tv = null;

    // Removing the listeners keeps the views from holding on to the panel after unbinding.
    doubleHitView.setOnClickListener(null);
    doubleHitView = null;
    sendGiftView.setOnClickListener(null);
    sendGiftView = null;
    topSpaceView.setOnClickListener(null);
    topSpaceView = null;
    rechargeView.setOnClickListener(null);
    rechargeView = null;
  }
}
