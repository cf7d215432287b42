/*
 * Binds the views of DynamicDetailsFragment and routes clicks on the input view to its onClickView
 * method. The constructor looks up each required view in the inflated source, assigns it to the
 * fragment's fields and attaches a debounced click listener. unbind undoes this, and it may be
 * called only once per binding.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DynamicDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the fields. Setting it to null marks this binding as cleared.
   */
  private DynamicDetailsFragment target;

  /**
   * Held only so unbind can detach the listener from the same view.
   */
  private View inputView;

  @UiThread
  public DynamicDetailsFragment_ViewBinding(final DynamicDetailsFragment target, View source) {
    this.target = target;

    target.comment_srl = Utils.findRequiredViewAsType(source, R.id.comment_srl, "field 'comment_srl'", SmartRefreshLayout.class);
    target.comment_rv = Utils.findRequiredViewAsType(source, R.id.comment_rv, "field 'comment_rv'", RecyclerView.class);
    target.ll_no_network = Utils.findRequiredView(source, R.id.ll_no_network, "field 'll_no_network'");
    target.ll_no_wifi = Utils.findRequiredView(source, R.id.ll_no_wifi, "field 'll_no_wifi'");
    target.comment_title_view = Utils.findRequiredViewAsType(source, R.id.comment_title_view, "field 'comment_title_view'", ZGTitleBar.class);
    target.comment_input_view = Utils.findRequiredView(source, R.id.comment_input_view, "field 'comment_input_view'");
    target.iv_no_data = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'iv_no_data'", ImageView.class);
    target.tv_no_data_content = Utils.findRequiredViewAsType(source, R.id.tv_no_data_content, "field 'tv_no_data_content'", TextView.class);
    inputView = Utils.findRequiredView(source, R.id.input_view, "method 'onClickView'");
    // Debouncing drops extra clicks that come right after one another, so a quick double tap calls
    // onClickView only once.
    inputView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicDetailsFragment target = this.target;
    // A second call fails here, because the target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.comment_srl = null;
    target.comment_rv = null;
    target.ll_no_network = null;
    target.ll_no_wifi = null;
    target.comment_title_view = null;
    target.comment_input_view = null;
    target.iv_no_data = null;
    target.tv_no_data_content = null;

    // Removing the listener ends the closure's hold on the fragment, together with nulling the
    // fields.
    inputView.setOnClickListener(null);
    inputView = null;
  }
}
