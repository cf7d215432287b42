/*
 * Fills ActivityCenterFragment's refresh layout, list and title bar fields from the inflated view,
 * and clears them again in unbind. Unlike AboutFragment's binding, it attaches no click listeners.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityCenterFragment_ViewBinding implements Unbinder {
  private ActivityCenterFragment fragment;

  @UiThread
  public ActivityCenterFragment_ViewBinding(ActivityCenterFragment fragment, View source) {
    this.fragment = fragment;

    // Each lookup throws, using the quoted description, if the view is missing or is not of the
    // given type.
    fragment.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    fragment.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityCenterFragment fragment = this.fragment;
    // A second unbind throws, because the first one already set fragment to null.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.refreshLayout = null;
    fragment.recyclerView = null;
    fragment.title_view = null;
  }
}
