/*
 * Binds WelcomeActivity's view fields to views found by id under a root view, and wires the skip
 * button's click to skip2MainActivity. The constructor fills every field at once. unbind later
 * nulls them, detaches the click listener and may run only once per binding.
 */
package cn.talvavel.seefm.ui.main;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.view.ArcProgressStackView;

import com.facebook.drawee.view.SimpleDraweeView;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View viewSkip;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // are found. The layout must already be set, since every lookup below is required.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent under source or the view has another type.
    // The quoted text names the field in that error.
    target.circle_bar_apsv = Utils.findRequiredViewAsType(source, R.id.circle_bar_apsv, "field 'circle_bar_apsv'", ArcProgressStackView.class);
    target.circle_tv = Utils.findRequiredViewAsType(source, R.id.circle_tv, "field 'circle_tv'", TextView.class);
    target.ll_top_skip = Utils.findRequiredView(source, R.id.ll_top_skip, "field 'll_top_skip'");
    target.rl_welcome = Utils.findRequiredViewAsType(source, R.id.rl_welcome, "field 'rl_welcome'", RelativeLayout.class);
    target.viewpager_guide = Utils.findRequiredViewAsType(source, R.id.viewpager_guide, "field 'viewpager_guide'", ViewPager.class);
    target.ll_points = Utils.findRequiredViewAsType(source, R.id.ll_points, "field 'll_points'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btn_skip' and method 'skip2MainActivity'");
    target.btn_skip = view;
    // Kept separately so unbind can still remove the listener after target.btn_skip has been
    // nulled.
    viewSkip = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so a double tap
    // does not run skip2MainActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.skip2MainActivity();
      }
    });
    target.rl_view_pager = Utils.findRequiredViewAsType(source, R.id.rl_view_pager, "field 'rl_view_pager'", RelativeLayout.class);
    target.iv_welcome_ad = Utils.findRequiredViewAsType(source, R.id.iv_welcome_ad, "field 'iv_welcome_ad'", SimpleDraweeView.class);
  }

  @CallSuper
  @Override
  public void unbind(){
    WelcomeActivity target = this.target;
    // A second unbind finds target null and throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circle_bar_apsv = null;
    target.circle_tv = null;
    target.ll_top_skip = null;
    target.rl_welcome = null;
    target.viewpager_guide = null;
    target.ll_points = null;
    target.btn_skip = null;
    target.rl_view_pager = null;
    target.iv_welcome_ad = null;

    viewSkip.setOnClickListener(null);
    viewSkip = null;
  }
}
