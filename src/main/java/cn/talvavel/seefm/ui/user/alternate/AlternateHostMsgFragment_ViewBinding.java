/*
 * Binds the five views that AlternateHostMsgFragment uses from its inflated layout, and clears
 * them again on unbind. Butterknife's required-view helpers throw if an id is missing or has the
 * wrong type, so the layout must contain all five.
 */
package cn.talvavel.seefm.ui.user.alternate;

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

public class AlternateHostMsgFragment_ViewBinding implements Unbinder {
  private AlternateHostMsgFragment target;

  @UiThread
  public AlternateHostMsgFragment_ViewBinding(AlternateHostMsgFragment target, View source) {
    this.target = target;

    target.alternate_srl = Utils.findRequiredViewAsType(source, R.id.alternate_srl, "field 'alternate_srl'", SmartRefreshLayout.class);
    target.alternate_rv = Utils.findRequiredViewAsType(source, R.id.alternate_rv, "field 'alternate_rv'", RecyclerView.class);
    target.ll_no_network = Utils.findRequiredView(source, R.id.ll_no_network, "field 'll_no_network'");
    target.ll_no_wifi = Utils.findRequiredViewAsType(source, R.id.ll_no_wifi, "field 'll_no_wifi'", LinearLayout.class);
    target.tv_no_data_content = Utils.findRequiredViewAsType(source, R.id.tv_no_data_content, "field 'tv_no_data_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read and then cleared, so a second unbind throws. Nulling the fields leaves
    // the fragment with no references to the destroyed views.
    AlternateHostMsgFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.alternate_srl = null;
    target.alternate_rv = null;
    target.ll_no_network = null;
    target.ll_no_wifi = null;
    target.tv_no_data_content = null;
  }
}
