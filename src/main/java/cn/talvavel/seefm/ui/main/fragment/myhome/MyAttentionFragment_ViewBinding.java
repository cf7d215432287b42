/*
 * Binds MyAttentionFragment's six view fields to the views with matching ids in the inflated
 * layout, looking them all up at once in the constructor. Unlike the reply screen's binding, it
 * wires no click handlers, so unbind only has to null the fields. A second unbind is rejected.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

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

public class MyAttentionFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind and nulled there, which is how a repeated unbind is recognised.
   */
  private MyAttentionFragment target;

  @UiThread public MyAttentionFragment_ViewBinding(MyAttentionFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of a different type, so binding fails
    // fast on a mismatched layout.
    target.ll_no_network = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'll_no_network'", LinearLayout.class);
    target.tv_no_data_content =
        Utils.findRequiredViewAsType(source, R.id.tv_no_data_content, "field 'tv_no_data_content'", TextView.class);
    target.iv_no_data = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'iv_no_data'", ImageView.class);
    target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout =
        Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override @CallSuper public void unbind() {
    MyAttentionFragment target = this.target;
    // A second call throws instead of nulling fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so any of its code that touches them must
    // run only while bound.
    target.ll_no_network = null;
    target.tv_no_data_content = null;
    target.iv_no_data = null;
    target.title_view = null;
    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
