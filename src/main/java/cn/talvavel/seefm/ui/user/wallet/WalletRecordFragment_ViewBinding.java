/*
 * Binds the fragment's annotated fields and click handler to views in its inflated layout. The
 * constructor looks up each required view by id and sets it into the fragment. The ll_year and
 * ll_month views get debouncing listeners that forward to onClick. unbind nulls those fields and
 * removes both listeners.
 */
package cn.talvavel.seefm.ui.user.wallet;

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

public class WalletRecordFragment_ViewBinding implements Unbinder {
  private WalletRecordFragment target;

  /**
   * These are kept only so that unbind can remove their click listeners.
   */
  private View viewYear;

  private View viewMonth;

  @UiThread
  public WalletRecordFragment_ViewBinding(final WalletRecordFragment target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type, and the quoted text names the
    // field in the lookup's error message.
    target.iv_month = Utils.findRequiredViewAsType(source, R.id.iv_month, "field 'iv_month'", ImageView.class);
    target.iv_year = Utils.findRequiredViewAsType(source, R.id.iv_year, "field 'iv_year'", ImageView.class);
    target.recyclerView_date = Utils.findRequiredViewAsType(source, R.id.recyclerView_date, "field 'recyclerView_date'", RecyclerView.class);
    target.wallet_record_title_view = Utils.findRequiredViewAsType(source, R.id.wallet_record_title_view, "field 'wallet_record_title_view'", ZGTitleBar.class);
    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.tv_year = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tv_year'", TextView.class);
    target.record_srl = Utils.findRequiredViewAsType(source, R.id.record_srl, "field 'record_srl'", SmartRefreshLayout.class);
    target.record_rv = Utils.findRequiredViewAsType(source, R.id.record_rv, "field 'record_rv'", RecyclerView.class);
    viewYear = Utils.findRequiredView(source, R.id.ll_year, "method 'onClick'");
    // Both fields route to the same onClick, which tells them apart by view id.
    viewYear.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    viewMonth = Utils.findRequiredView(source, R.id.ll_month, "method 'onClick'");
    viewMonth.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletRecordFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_month = null;
    target.iv_year = null;
    target.recyclerView_date = null;
    target.wallet_record_title_view = null;
    target.tv_month = null;
    target.tv_year = null;
    target.record_srl = null;
    target.record_rv = null;

    // The listeners are removed so that these views no longer call back into the fragment after
    // unbinding.
    viewYear.setOnClickListener(null);
    viewYear = null;
    viewMonth.setOnClickListener(null);
    viewMonth = null;
  }
}
