/*
 * Fills the dropdown's item_rv from the popup's inflated content and clears it again on unbind.
 * findRequiredViewAsType throws if the id is missing or is not a RecyclerView.
 */
package cn.talvavel.seefm.base.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class ZGDropDownListView_ViewBinding implements Unbinder {
  private ZGDropDownListView target;

  @UiThread
  public ZGDropDownListView_ViewBinding(ZGDropDownListView target, View source) {
    this.target = target;

    target.item_rv = Utils.findRequiredViewAsType(source, R.id.item_rv, "field 'item_rv'", RecyclerView.class);
  }

  /**
   * A second call throws IllegalStateException; otherwise item_rv on the dropdown is reset to
   * null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ZGDropDownListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item_rv = null;
  }
}
