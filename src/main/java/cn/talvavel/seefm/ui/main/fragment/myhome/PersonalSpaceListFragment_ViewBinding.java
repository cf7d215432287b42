/*
 * Binds the five views of the list fragment's layout (the list, its container and the empty-state
 * views) to the fragment's fields when constructed, and nulls them on unbind(). Each lookup throws
 * if the id is missing or the view has the wrong type.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class PersonalSpaceListFragment_ViewBinding implements Unbinder {
  private PersonalSpaceListFragment target;

  @UiThread
  public PersonalSpaceListFragment_ViewBinding(PersonalSpaceListFragment target, View source) {
    this.target = target;

    // Every lookup here is required and has no click listener, so this binding keeps no views of
    // its own.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.fl_fragment = Utils.findRequiredViewAsType(source, R.id.fl_fragment, "field 'fl_fragment'", FrameLayout.class);
    target.tv_no_data_content = Utils.findRequiredViewAsType(source, R.id.tv_no_data_content, "field 'tv_no_data_content'", TextView.class);
    target.iv_no_data = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'iv_no_data'", ImageView.class);
    target.ll_no_network = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'll_no_network'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalSpaceListFragment target = this.target;
    // target is nulled before the fields are cleared, so a second unbind() throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.fl_fragment = null;
    target.tv_no_data_content = null;
    target.iv_no_data = null;
    target.ll_no_network = null;
  }
}
