/*
 * Binds the views of the EarnStatementFragment layout onto its fields, and sends clicks on the
 * year and month controls to the fragment's onClick. The constructor finds each required view
 * under the source view and fails if a view is missing or has the wrong type. It keeps the two
 * clickable views so that unbind can detach their listeners later. unbind clears every bound field
 * and listener, and it may run only once per binding.
 */
package cn.talvavel.seefm.ui.user.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class EarnStatementFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so it also records whether the bindings have already been cleared.
   */
  private EarnStatementFragment target;

  /**
   * Kept only so that unbind can remove the click listener installed on it.
   */
  private View viewLlYear;

  private View viewLlMonth;

  @UiThread
  public EarnStatementFragment_ViewBinding(final EarnStatementFragment target, View source) {
    this.target = target;

    View view;
    target.iv_month = Utils.findRequiredViewAsType(source, R.id.iv_month, "field 'iv_month'", ImageView.class);
    target.iv_year = Utils.findRequiredViewAsType(source, R.id.iv_year, "field 'iv_year'", ImageView.class);
    target.recyclerView_date = Utils.findRequiredViewAsType(source, R.id.recyclerView_date, "field 'recyclerView_date'", RecyclerView.class);
    target.rl_header = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rl_header'", RelativeLayout.class);
    target.wallet_record_title_view = Utils.findRequiredViewAsType(source, R.id.wallet_record_title_view, "field 'wallet_record_title_view'", ZGTitleBar.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_sum = Utils.findRequiredViewAsType(source, R.id.tv_sum, "field 'tv_sum'", TextView.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.record_srl, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.record_rv = Utils.findRequiredViewAsType(source, R.id.record_rv, "field 'record_rv'", RecyclerView.class);
    // The year and month views both call the fragment's single onClick, which has to tell them
    // apart by view id; the debouncing listener filters out rapid repeated taps.
    view = Utils.findRequiredView(source, R.id.ll_year, "method 'onClick'");
    viewLlYear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_month, "method 'onClick'");
    viewLlMonth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EarnStatementFragment target = this.target;
    // A second unbind throws instead of doing nothing, because target is already null after the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_month = null;
    target.iv_year = null;
    target.recyclerView_date = null;
    target.rl_header = null;
    target.wallet_record_title_view = null;
    target.tv_time = null;
    target.tv_sum = null;
    target.tv_month = null;
    target.tv_year = null;
    target.refreshLayout = null;
    target.record_rv = null;

    // Listeners are removed before the references are dropped, so the views no longer call into a
    // fragment whose bindings are gone.
    viewLlYear.setOnClickListener(null);
    viewLlYear = null;
    viewLlMonth.setOnClickListener(null);
    viewLlMonth = null;
  }
}
