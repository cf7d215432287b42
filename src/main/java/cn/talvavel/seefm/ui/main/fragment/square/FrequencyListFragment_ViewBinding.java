/*
 * Connects FrequencyListFragment's three view fields to views in its inflated layout. The
 * constructor looks up each view by id and type, and it fails if any view is missing or has a
 * different type. unbind sets the fields back to null and can run only once for each binding.
 */
package cn.talvavel.seefm.ui.main.fragment.square;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FrequencyListFragment_ViewBinding implements Unbinder {
  private FrequencyListFragment target;

  @UiThread
  public FrequencyListFragment_ViewBinding(FrequencyListFragment target, View source) {
    this.target = target;

    target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FrequencyListFragment target = this.target;
    // A second call throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_view = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
