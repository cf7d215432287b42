/*
 * Connects HostShowListFragment's six view fields to views found in the given source, and routes
 * clicks on v_top to onCLick through a debouncing listener. vTopView keeps the clicked view so
 * that unbind can remove its listener. unbind nulls the fragment's fields and may run only once
 * for an instance.
 */
package cn.talvavel.seefm.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HostShowListFragment_ViewBinding implements Unbinder {
  private HostShowListFragment target;

  @UiThread
  public HostShowListFragment_ViewBinding(final HostShowListFragment target, View source) {
    this.target = target;

    View view;
    target.record_srl = Utils.findRequiredViewAsType(source, R.id.record_srl, "field 'record_srl'", SmartRefreshLayout.class);
    target.record_rv = Utils.findRequiredViewAsType(source, R.id.record_rv, "field 'record_rv'", RecyclerView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_no_data_content = Utils.findRequiredViewAsType(source, R.id.tv_no_data_content, "field 'tv_no_data_content'", TextView.class);
    target.ll_no_network = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'll_no_network'", LinearLayout.class);
    target.ll_no_wifi = Utils.findRequiredViewAsType(source, R.id.ll_no_wifi, "field 'll_no_wifi'", LinearLayout.class);
    // v_top is bound only for its click and has no field in the fragment. A layout without it
    // makes this lookup fail when the binding is created.
    view = Utils.findRequiredView(source, R.id.v_top, "method 'onCLick'");
    vTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HostShowListFragment target = this.target;
    // Clearing target before the view fields means a repeated unbind throws instead of nulling the
    // fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.record_srl = null;
    target.record_rv = null;
    target.tv_time = null;
    target.tv_no_data_content = null;
    target.ll_no_network = null;
    target.ll_no_wifi = null;

    vTopView.setOnClickListener(null);
    vTopView = null;
  }

  private View vTopView;
}
