/*
 * Assigns the fragment's five bound views from a given root view and nulls them on unbind.
 */
package cn.talvavel.seefm.ui.main.fragment;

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

public class AttentionFragment_ViewBinding implements Unbinder {
  private AttentionFragment target;

  /**
   * Each lookup throws if the id is missing from the source view or the view has another type, so
   * the layout must contain all five views.
   */
  @UiThread
  public AttentionFragment_ViewBinding(AttentionFragment target, View source) {
    this.target = target;

    target.tv_guess_you_like = Utils.findRequiredViewAsType(source, R.id.tv_guess_you_like, "field 'tv_guess_you_like'", TextView.class);
    target.top_view = Utils.findRequiredViewAsType(source, R.id.top_view, "field 'top_view'", LinearLayout.class);
    target.rc_host = Utils.findRequiredViewAsType(source, R.id.rc_host_list, "field 'rc_host'", RecyclerView.class);
    target.rc_program = Utils.findRequiredViewAsType(source, R.id.rc_program_list, "field 'rc_program'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    // After unbind, refreshLayout is null, so setUserVisibleHint returns early. A second unbind
    // throws because target is cleared first.
    AttentionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_guess_you_like = null;
    target.top_view = null;
    target.rc_host = null;
    target.rc_program = null;
    target.refreshLayout = null;
  }
}
