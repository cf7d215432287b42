/*
 * Connects SquareFragmentV2 to its layout: the constructor looks up the list and refresh views by
 * id in the given root and assigns them to the fragment's fields, and unbind nulls them. A second
 * unbind call throws because the target reference is already cleared.
 */
package cn.talvavel.seefm.ui.main.fragment.square;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.FeedRootRecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SquareFragmentV2_ViewBinding implements Unbinder {
  private SquareFragmentV2 target;

  @UiThread
  public SquareFragmentV2_ViewBinding(SquareFragmentV2 target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the root or the view is of another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", FeedRootRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SquareFragmentV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
