/*
 * Binds HostEarningsFragmentV2's title bar, refresh layout and three balance labels, and sends
 * clicks on the earnings record row, the withdrawal record row and the withdraw button to the
 * fragment's single onClick. Each lookup fails if the view is missing or has the wrong type. The
 * three clickable views are kept in fields so that unbind can remove their listeners after it
 * clears the fragment's fields, and unbind may be called only once.
 */
package cn.talvavel.seefm.ui.user.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HostEarningsFragmentV2_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also serves as the already-cleared check on a second call.
   */
  private HostEarningsFragmentV2 target;

  private View viewEarningsRecord;

  private View viewWithdrawalRecord;

  private View viewWithdrawal;

  @UiThread
  public HostEarningsFragmentV2_ViewBinding(final HostEarningsFragmentV2 target, View source) {
    this.target = target;

    View view;
    target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tv_no_settlement_balance = Utils.findRequiredViewAsType(source, R.id.tv_no_settlement_balance, "field 'tv_no_settlement_balance'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_available_balance = Utils.findRequiredViewAsType(source, R.id.tv_available_balance, "field 'tv_available_balance'", TextView.class);
    // All three listeners call the same onClick, which switches on the clicked view's id; the
    // debouncing listener filters out rapid repeated taps.
    view = Utils.findRequiredView(source, R.id.rl_earnings_record, "method 'onClick'");
    viewEarningsRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_withdrawal_record, "method 'onClick'");
    viewWithdrawalRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_withdrawal, "method 'onClick'");
    viewWithdrawal = view;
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
    HostEarningsFragmentV2 target = this.target;
    // Throws on a repeated unbind instead of clearing fields on a fragment that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_view = null;
    target.refreshLayout = null;
    target.tv_no_settlement_balance = null;
    target.tv_time = null;
    target.tv_available_balance = null;

    // Each listener is removed before its reference is dropped, so the kept views stop calling
    // into the unbound fragment.
    viewEarningsRecord.setOnClickListener(null);
    viewEarningsRecord = null;
    viewWithdrawalRecord.setOnClickListener(null);
    viewWithdrawalRecord = null;
    viewWithdrawal.setOnClickListener(null);
    viewWithdrawal = null;
  }
}
