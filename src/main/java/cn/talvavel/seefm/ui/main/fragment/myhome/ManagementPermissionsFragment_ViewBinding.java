/*
 * Connects ManagementPermissionsFragment's bound fields to the title bar, the two tab labels,
 * their underline views and the pager. Clicks on both tab labels go to OnClick through debouncing
 * listeners. unbind clears every bound field and detaches both listeners; the fragment still
 * builds the per-page lists and refresh layouts itself.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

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

public class ManagementPermissionsFragment_ViewBinding implements Unbinder {
  private ManagementPermissionsFragment target;

  /**
   * The two tab views are kept here so unbind can detach their listeners after the target's fields
   * are null.
   */
  private View banTabView;

  private View adminTabView;

  @UiThread
  public ManagementPermissionsFragment_ViewBinding(final ManagementPermissionsFragment target,
      View source) {
    this.target = target;

    View view;
    target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
    view = Utils.findRequiredView(source, R.id.tv_ban, "field 'tv_ban' and method 'OnClick'");
    // castView fails with an exception that names the field if the view found under this id is not
    // a TextView.
    target.tv_ban = Utils.castView(view, R.id.tv_ban, "field 'tv_ban'", TextView.class);
    banTabView = view;
    // Both tabs share OnClick, which tells them apart by view id. Debouncing drops rapid repeat
    // taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_administrator, "field 'tv_administrator' and method 'OnClick'");
    target.tv_administrator = Utils.castView(view, R.id.tv_administrator, "field 'tv_administrator'", TextView.class);
    adminTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The underline views are bound as plain Views because updateTabStyle only sets their
    // background colour.
    target.v_ban = Utils.findRequiredView(source, R.id.v_ban, "field 'v_ban'");
    target.v_administrator = Utils.findRequiredView(source, R.id.v_administrator, "field 'v_administrator'");
    target.layout_vp = Utils.findRequiredViewAsType(source, R.id.layout_vp, "field 'layout_vp'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagementPermissionsFragment target = this.target;
    // Calling unbind a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_view = null;
    target.tv_ban = null;
    target.tv_administrator = null;
    target.v_ban = null;
    target.v_administrator = null;
    target.layout_vp = null;

    // The listeners are removed through the kept references, since the target's tab fields were
    // already set to null above.
    banTabView.setOnClickListener(null);
    banTabView = null;
    adminTabView.setOnClickListener(null);
    adminTabView = null;
  }
}
