/*
 * Assigns each of MoreHostFragment's six view fields from the inflated layout by id. Each view is
 * cast to the type its field declares, so a missing view or a view of another type throws while
 * the screen is being bound. No click listeners are set up here, because the fragment handles its
 * own interactions in code. unbind sets every field back to null and clears the target, so calling
 * it a second time throws.
 */
package cn.talvavel.seefm.ui.main.fragment.attention;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MoreHostFragment_ViewBinding implements Unbinder {
  private MoreHostFragment target;

  @UiThread
  public MoreHostFragment_ViewBinding(MoreHostFragment target, View source) {
    this.target = target;

    target.ll_no_network = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'll_no_network'", LinearLayout.class);
    target.tv_no_data_content = Utils.findRequiredViewAsType(source, R.id.tv_no_data_content, "field 'tv_no_data_content'", TextView.class);
    target.iv_no_data = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'iv_no_data'", ImageView.class);
    target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreHostFragment target = this.target;
    // The target is cleared first, so any later call to unbind fails at this check instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_no_network = null;
    target.tv_no_data_content = null;
    target.iv_no_data = null;
    target.title_view = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
