/*
 * Connects DiscoverFragment to its inflated layout: the constructor looks up each view by id,
 * stores it in the fragment's matching field and routes clicks on not_login_btn to onClickView.
 * unbind undoes all of it.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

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

public class DiscoverFragment_ViewBinding implements Unbinder {
  private DiscoverFragment target;

  private View notLoginBtnView;

  @UiThread
  public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted text
    // names the field in that error.
    target.discover_srl = Utils.findRequiredViewAsType(source, R.id.discover_srl, "field 'discover_srl'", SmartRefreshLayout.class);
    target.discover_rv = Utils.findRequiredViewAsType(source, R.id.discover_rv, "field 'discover_rv'", RecyclerView.class);
    target.ll_no_network = Utils.findRequiredView(source, R.id.ll_no_network, "field 'll_no_network'");
    target.ll_no_login = Utils.findRequiredView(source, R.id.ll_no_login, "field 'll_no_login'");
    target.ll_no_wifi = Utils.findRequiredViewAsType(source, R.id.ll_no_wifi, "field 'll_no_wifi'", LinearLayout.class);
    target.tv_no_data_content = Utils.findRequiredViewAsType(source, R.id.tv_no_data_content, "field 'tv_no_data_content'", TextView.class);
    view = Utils.findRequiredView(source, R.id.not_login_btn, "method 'onClickView'");
    // The button is kept here only so unbind can remove its listener, since the fragment has no
    // field for it.
    notLoginBtnView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.discover_srl = null;
    target.discover_rv = null;
    target.ll_no_network = null;
    target.ll_no_login = null;
    target.ll_no_wifi = null;
    target.tv_no_data_content = null;

    notLoginBtnView.setOnClickListener(null);
    notLoginBtnView = null;
  }
}
