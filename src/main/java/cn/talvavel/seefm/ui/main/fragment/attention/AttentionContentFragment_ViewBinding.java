/*
 * Connects AttentionContentFragment's five view fields to views found by ID in the inflated
 * layout, and unbind sets them back to null. The constructor is marked for the UI thread and needs
 * the layout already inflated; unbind can succeed only once per binding.
 */
package cn.talvavel.seefm.ui.main.fragment.attention;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AttentionContentFragment_ViewBinding implements Unbinder {
  private AttentionContentFragment target;

  @UiThread
  public AttentionContentFragment_ViewBinding(AttentionContentFragment target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from source or the view has another type, so a
    // layout change shows up here when the fragment is bound.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_no_data_content = Utils.findRequiredViewAsType(source, R.id.tv_no_data_content, "field 'tv_no_data_content'", TextView.class);
    // Uses findRequiredView with no type check, since the field is a plain View.
    target.ll_no_network = Utils.findRequiredView(source, R.id.ll_no_network, "field 'll_no_network'");
    target.ll_no_wifi = Utils.findRequiredViewAsType(source, R.id.ll_no_wifi, "field 'll_no_wifi'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttentionContentFragment target = this.target;
    // A second unbind throws, because the target reference is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fields are null, so fragment code that runs later has to check them, as
    // autoRefreshList does.
    target.refreshLayout = null;
    target.recyclerView = null;
    target.tv_no_data_content = null;
    target.ll_no_network = null;
    target.ll_no_wifi = null;
  }
}
