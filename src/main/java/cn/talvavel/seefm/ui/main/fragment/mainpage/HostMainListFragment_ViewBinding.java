/*
 * Binds the fragment's view fields to views found by id in the inflated layout. The constructor
 * assigns the list, empty-state text, image and panel views; the ButterKnife lookup helpers fail
 * with an exception if a required view is missing or has the wrong type. unbind nulls the same
 * four fields.
 */
package cn.talvavel.seefm.ui.main.fragment.mainpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class HostMainListFragment_ViewBinding implements Unbinder {
  private HostMainListFragment target;

  @UiThread
  public HostMainListFragment_ViewBinding(HostMainListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.tv_no_data_content = Utils.findRequiredViewAsType(source, R.id.tv_no_network_content, "field 'tv_no_data_content'", TextView.class);
    target.iv_no_data = Utils.findRequiredViewAsType(source, R.id.iv_no_network, "field 'iv_no_data'", ImageView.class);
    target.ll_no_network = Utils.findRequiredView(source, R.id.ll_no_wifi, "field 'll_no_network'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before its fields are nulled, so a second unbind call hits the null
    // check and throws instead of running twice.
    HostMainListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.tv_no_data_content = null;
    target.iv_no_data = null;
    target.ll_no_network = null;
  }
}
