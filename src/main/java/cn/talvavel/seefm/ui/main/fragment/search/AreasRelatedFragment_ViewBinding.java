/*
 * Connects AreasRelatedFragment to its views. The constructor finds the refresh layout, the
 * RecyclerView and the title bar in the inflated source view by id and assigns them to the
 * fragment's fields. unbind sets those fields back to null.
 */
package cn.talvavel.seefm.ui.main.fragment.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AreasRelatedFragment_ViewBinding implements Unbinder {
  private AreasRelatedFragment target;

  @UiThread
  public AreasRelatedFragment_ViewBinding(AreasRelatedFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with that id is missing or has another type. The
    // string names the field in that error.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AreasRelatedFragment target = this.target;
    // target is cleared on the first unbind, so any later call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.title_view = null;
  }
}
