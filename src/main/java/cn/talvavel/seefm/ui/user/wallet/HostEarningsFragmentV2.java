/*
 * Shows a host's unsettled balance and withdrawable balance, and opens the withdrawal record,
 * earnings record and withdrawal screens. Both balances are requested from the user manager when
 * the view is created and again on each pull to refresh. The replies come back as events to
 * onReceiveEvent, which routes them by code to updateBalance. updateBalance stops the refresh
 * animation and shows the amount, which arrives in hundredths, as yuan with two decimals. For the
 * withdrawable amount it also keeps the raw value, so the withdraw button can pass it on to the
 * extract screen.
 */
package cn.talvavel.seefm.ui.user.wallet;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.BalanceBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class HostEarningsFragmentV2 extends BaseFragment {

    @BindView(R.id.title_view)
    ZGTitleBar title_view;
    @BindView(R.id.refreshLayout)
    com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;

    @BindView(R.id.tv_no_settlement_balance)
    TextView tv_no_settlement_balance;        // 未结算金额
    @BindView(R.id.tv_time)
    TextView tv_time;                // 时间
    @BindView(R.id.tv_available_balance)
    TextView tv_available_balance;    // 可提现金额

    /**
     * Stays 0 until event 5045 arrives, so tapping withdraw before then passes 0 to the extract
     * screen.
     */
    private int withdrawableBalance;     // 可提现金额 单位分

    public static HostEarningsFragmentV2 newInstance() {
        return new HostEarningsFragmentV2();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.layout_account_host_earnings_layout, null, false);
    }

    @Override
    protected View getTitleBar() {
        return title_view;
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        // No presenter: requests go straight to the user manager and results return as events.
        return null;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Load-more is disabled, so pull to refresh is the only gesture that reloads.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The refresh indicator is stopped inside updateBalance, so it ends on whichever
                // of the two responses arrives first.
                requestBalances();
            }
        });
        requestBalances();
        title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
    }

    // 请求未结算金额和可提现金额
    private void requestBalances() {
        // Two independent requests; each reply is a separate event, so the two amounts update
        // separately and in no fixed order.
        ModuleManager.getUserManager().requestUnsettledBalance();
        ModuleManager.getUserManager().requestWithdrawableBalance();
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        // Codes other than 5044 and 5045 have no effect here after the base handler runs.
        switch (event.getCode())
        {
            case 5044:
                // 获取未结算账户余额
                updateBalance(event, 1);
                break;
            case 5045:
                // 获取可提现金额
                updateBalance(event, 2);
                break;
        }
    }

    private void updateBalance(EventMsg eventMsg, int flag)
    {
        // Runs before the success check, so the pull-to-refresh indicator also stops when the
        // response is an error.
        refreshLayout.finishRefresh();
        BalanceBean balanceBean = (BalanceBean) eventMsg.getData();
        if (balanceBean != null && balanceBean.isOk())
        {
            // Flag 1 is the unsettled amount and flag 2 the withdrawable one; for example, a
            // balance of 12345 is scaled by 0.01 to 123.45 before it is formatted to two decimals.
            if (flag == 1)
            {
                // 未结算金额
                tv_no_settlement_balance.setText(StringUtils.formatDecimal(Double.valueOf(balanceBean.getBalance() * 0.01), 2));
                tv_time.setText(balanceBean.getDate());
            }else if( flag == 2){
                // 可提现金额
                withdrawableBalance = (int) balanceBean.getBalance();
                // withdrawableBalance keeps the unscaled value in hundredths; only the displayed
                // text is converted to yuan.
                tv_available_balance.setText(StringUtils.formatDecimal(Double.valueOf(withdrawableBalance * 0.01), 2));
            }
        }else {
            // A null or failed response shows an error toast and leaves the previously shown
            // amount in place.
            ToastUtils.showError(eventMsg);
        }
    }

    @OnClick({R.id.rl_withdrawal_record, R.id.rl_earnings_record, R.id.btn_withdrawal})
    public void onClick(View view) {
        // Both record rows open the same wallet record screen, each with a different record type.
        switch (view.getId()) {
            case R.id.rl_withdrawal_record: // 提现记录
                Navigator.openWalletRecord(WalletRecordFragment.RECORD_TYPE_GIFT);
                break;
            case R.id.rl_earnings_record: // 收益记录
                Navigator.openWalletRecord(WalletRecordFragment.RECORD_TYPE_PROFIT_WQ);
                break;
            case R.id.btn_withdrawal:
                // Passes the last received withdrawable amount, still in hundredths, or 0 if it
                // has not loaded yet.
                Navigator.openHostExtract(withdrawableBalance); // 可提现
                break;
        }
    }
}
