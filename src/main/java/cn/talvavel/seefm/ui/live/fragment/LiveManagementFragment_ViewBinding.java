/*
 * ButterKnife binding for LiveManagementFragment. The constructor looks up the five views by id in
 * the inflated layout and writes them into the fragment's fields, and unbind clears those fields
 * again.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LiveManagementFragment_ViewBinding implements Unbinder {
  private LiveManagementFragment target;

  @UiThread
  public LiveManagementFragment_ViewBinding(LiveManagementFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, so a layout change
    // fails at bind time rather than at first use.
    target.live_mg_srl = Utils.findRequiredViewAsType(source, R.id.live_mg_srl, "field 'live_mg_srl'", SmartRefreshLayout.class);
    target.live_mg_rv = Utils.findRequiredViewAsType(source, R.id.live_mg_rv, "field 'live_mg_rv'", RecyclerView.class);
    target.ll_no_network = Utils.findRequiredView(source, R.id.ll_no_network, "field 'll_no_network'");
    target.iv_no_data = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'iv_no_data'", ImageView.class);
    target.tv_no_data_content = Utils.findRequiredViewAsType(source, R.id.tv_no_data_content, "field 'tv_no_data_content'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    LiveManagementFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.live_mg_srl = null;
    target.live_mg_rv = null;
    target.ll_no_network = null;
    target.iv_no_data = null;
    target.tv_no_data_content = null;
  }
}
