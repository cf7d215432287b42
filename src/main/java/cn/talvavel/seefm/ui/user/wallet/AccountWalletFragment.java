/*
 * Shows the user's wallet as a two-page pager. The first page holds the bean balance with top-up
 * and record links, and the second holds earnings with withdrawal, exchange and record links.
 * Setting up the title bar asks the user manager to refresh and request balances. Replies arrive
 * as events, which onReceiveEvent routes into updateBalance to fill the two balance labels and to
 * cache the earnings amount in balance. The withdrawal and exchange buttons pass that cached
 * amount on, so it stays 0 until an earnings event succeeds. Header taps and swipes both reach
 * updateTabColors through the pager's page listener.
 */
package cn.talvavel.seefm.ui.user.wallet;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.model.entity.BalanceBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.WalletPresenter;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.ViewListPagerAdapter;
import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包
 */

public class AccountWalletFragment extends BaseFragment implements View.OnClickListener{

/**
 * Header label for the bean page; updateTabColors switches its color and the underline below it.
 */
@BindView(R.id.tv_play_bean)
    TextView tv_play_bean;
    @BindView(R.id.v_earnings_line)
    View v_earnings_line;
    @BindView(R.id.tv_earnings)
    TextView tv_earnings;

    @BindView(R.id.v_play_bean_line)
    View v_play_bean_line;
    @BindView(R.id.wallet_title_view)
    ZGTitleBar wallet_title_view;
    @BindView(R.id.layout_vp)
    ViewPager layout_vp;


    /**
     * Cleared the first time connectivity is lost and never set back. From then on, every
     * reconnect while the fragment is visible re-runs initTitleBar and so re-requests balances.
     */
    private boolean needReload = true;


    /**
     * 用户 播豆充值余额
     */
    private TextView peasCountTv;

    /**
     * Earnings label on the second page. Like peasCountTv, it is found by hand in initViewPager
     * rather than bound, so unbind never clears it.
     */
    private TextView earnMoneyTv;

    /**
     * Earnings amount in the raw units of BalanceBean.getBalance, truncated to int. It is shown
     * multiplied by 0.01 and passed unchanged to the withdrawal and exchange actions.
     */
    private int balance = 0;


    /**
     * Delegates to createPresenter, which returns null in this class.
     */
    public BaseClearScreenPresenter initPresenter() {
        return createPresenter();
    }


    public static AccountWalletFragment newInstance() {
        return new AccountWalletFragment();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_my_wallet, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // initViewPager assigns peasCountTv and earnMoneyTv, which updateBalance dereferences, so
        // a balance event handled before it finishes would reach null labels.
        initTitleBar();
        initViewPager();
    }

    @Override
    protected View getTitleBar() {
        return wallet_title_view;
    }

    @OnClick({R.id.ll_play_bean, R.id.ll_earnings})
    public void onClickView(View view) {
        // Header taps only move the pager; the tab colors then change through onPageSelected.
        // layout_vp is null once unbind has run, hence the checks.
        switch (view.getId()) {
            case R.id.ll_play_bean:
                if (layout_vp != null) {
                    layout_vp.setCurrentItem(0);
                }
                break;
            case R.id.ll_earnings:
                if (layout_vp != null) {
                    layout_vp.setCurrentItem(1);
                }
                break;
        }
    }

    private void initTitleBar() {
        // 头部栏
        wallet_title_view.setTitle("我的账户");
        // The back arrow pops the current fragment through FragmentControl.
        wallet_title_view.setOnLeftClickListener(new ZGTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                FragmentControl.getInstance().popFragment();
            }
        });

        // The help icon and its handler are added only when the device flag equals 1; otherwise
        // the right side of the bar is left untouched.
        if(DeviceInfo.problemSummaryOpen == 1) {
            wallet_title_view.setRightImage(R.drawable.icon_common_problems);
            wallet_title_view.setOnRightClickListener(new ZGTitleBar.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    Navigator.openBlankWeb(4);
                }
            });
        }

        // Nothing is returned here; the balance labels are filled only when matching events later
        // reach onReceiveEvent.
        ModuleManager.getUserManager().refreshBalance();
        ModuleManager.getUserManager().requestBalance(1);
    }

    private void initViewPager() {
        List<View> list = new ArrayList<>();
        // Both pages are inflated with the MainActivity instance as context and no parent view.
        View playBeanView = View.inflate(MainActivity.getInstance(), R.layout.layout_play_bean_layout, null);

        peasCountTv = (TextView) playBeanView.findViewById(R.id.peas_count_tv);
        Button chargeMoneyBtn = (Button) playBeanView.findViewById(R.id.btn_charge_money);

        RelativeLayout chargeRecordRL = (RelativeLayout) playBeanView.findViewById(R.id.recharge_record_rl);
        RelativeLayout consumeRecordRl = (RelativeLayout) playBeanView.findViewById(R.id.consume_record_rl);

        // Every page button shares this fragment's onClick, which tells them apart by view id.
        chargeMoneyBtn.setOnClickListener(this);
        chargeRecordRL.setOnClickListener(this);
        consumeRecordRl.setOnClickListener(this);

        View earningsView = View.inflate(MainActivity.getInstance(), R.layout.layout_play_earnings_layout, null);

        earnMoneyTv = (TextView) earningsView.findViewById(R.id.tv_earn_money);
        Button withdrawalBtn = (Button) earningsView.findViewById(R.id.btn_withdrawal);
        Button exchangeBtn = (Button) earningsView.findViewById(R.id.btn_exchange);

        RelativeLayout earningsRecord = (RelativeLayout) earningsView.findViewById(R.id.rl_earnings_record);
        RelativeLayout withdrawalRecord = (RelativeLayout) earningsView.findViewById(R.id.rl_withdrawal_record);
        RelativeLayout exchangeRecord = (RelativeLayout) earningsView.findViewById(R.id.rl_exchange_record);

        withdrawalBtn.setOnClickListener(this);
        exchangeBtn.setOnClickListener(this);

        withdrawalRecord.setOnClickListener(this);
        exchangeRecord.setOnClickListener(this);
        earningsRecord.setOnClickListener(this);

        // List order sets the page index: 0 is beans and 1 is earnings, matching the positions
        // used in onClickView and updateTabColors.
        list.add(playBeanView);
        list.add(earningsView);

        ViewListPagerAdapter adapter = new ViewListPagerAdapter(list);
        layout_vp.setAdapter(adapter);
        // A limit of 2 with two pages means neither page is ever destroyed while off screen, so
        // the views held in peasCountTv and earnMoneyTv stay in the pager.
        layout_vp.setOffscreenPageLimit(list.size());

        // The pager does not call onPageSelected for the starting page, so the tab colors shown
        // first come from the layout, not from updateTabColors.
        layout_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabColors(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void updateTabColors(int position) {
        // The selected tab gets white text and a white underline; the other tab gets grey text and
        // a transparent underline.
        switch (position) {
            case 0:
                tv_play_bean.setTextColor(App.getInstance().getResources().getColor(R.color.white));
                tv_earnings.setTextColor(App.getInstance().getResources().getColor(R.color.text_color_aaaaaa));
                v_play_bean_line.setBackgroundColor(App.getInstance().getResources().getColor(R.color.white));
                v_earnings_line.setBackgroundColor(App.getInstance().getResources().getColor(R.color.transparent));
                break;
            case 1:
                tv_earnings.setTextColor(App.getInstance().getResources().getColor(R.color.white));
                tv_play_bean.setTextColor(App.getInstance().getResources().getColor(R.color.text_color_aaaaaa));
                v_earnings_line.setBackgroundColor(App.getInstance().getResources().getColor(R.color.white));
                v_play_bean_line.setBackgroundColor(App.getInstance().getResources().getColor(R.color.transparent));
                break;
            case 2:
                tv_play_bean.setTextColor(App.getInstance().getResources().getColor(R.color.text_color_aaaaaa));
                tv_earnings.setTextColor(App.getInstance().getResources().getColor(R.color.text_color_aaaaaa));
                v_play_bean_line.setBackgroundColor(App.getInstance().getResources().getColor(R.color.transparent));
                v_earnings_line.setBackgroundColor(App.getInstance().getResources().getColor(R.color.transparent));
                break;
            default:
                break;
        }
    }

    /**
     * 接收并处理事件消息
     */
    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        // Any other code is handled only by the super call above.
        switch (event.getCode()) {
            // 钱包 查询播豆
            case 5042:
                updateBalance(event, 1);
                break;
            // 钱包 查询收益
            case 5043:
                updateBalance(event, 2);
                break;
        }
    }

    /**
     * @param type  1，查询播豆  2，查询收益
     */
    private void updateBalance(EventMsg event, int type) {
        if (event == null) {
            return;
        }
        // The payload is cast without a check. A null or not-ok bean only shows a toast and leaves
        // the previous label text and cached balance as they were.
        BalanceBean bean = (BalanceBean) event.getData();
        if (bean != null && bean.isOk()) {
            if (type == 1) {
                this.peasCountTv.setText(StringUtils.formatBalance(bean.getBalance(), true));
            } else {
                // Example: getBalance 12345 stores 12345 in balance, and formatDecimal receives
                // 123.45 with 2 as its second argument.
                this.balance = (int) bean.getBalance();
                earnMoneyTv.setText(StringUtils.formatDecimal(bean.getBalance() * 0.01, 2));
            }
        } else {
            ToastUtils.showToast("网络异常");
        }

    }

    @Override
    public void onClick(View v) {
        // These ids belong to views on the two pager pages registered in initViewPager; header
        // taps go to onClickView instead.
        switch (v.getId()) {
            case R.id.btn_charge_money:
                // The analytics event is logged before navigating to top-up.
                StatisticsUtils.onEvent("Me_Pay");
                Navigator.openCharge();
                break;
            case R.id.recharge_record_rl:
                Navigator.openWalletRecord(WalletRecordFragment.RECORD_TYPE_ORDER);
                break;
            case R.id.consume_record_rl:
                Navigator.openWalletRecord(WalletRecordFragment.RECORD_TYPE_CONSUME);
                break;
            case R.id.btn_withdrawal:
                // Withdrawal and exchange receive the cached earnings amount, which is still 0 if
                // no earnings event has succeeded.
                Navigator.openHostExtract((balance));
                break;
            case R.id.btn_exchange:
                ClickUtils.openExchange(balance);
                break;
            case R.id.rl_earnings_record:
                Navigator.openWalletRecord(WalletRecordFragment.RECORD_TYPE_PROFIT);
                break;
            case R.id.rl_withdrawal_record:
                Navigator.openWalletRecord(WalletRecordFragment.RECORD_TYPE_WITHDRAW);
                break;
            case R.id.rl_exchange_record:
                Navigator.openWalletRecord(WalletRecordFragment.RECORD_TYPE_EXCHANGE);
                break;

        }
    }

    @Override
    protected void onBackGestureChanged(boolean isConnected) {
        super.onBackGestureChanged(isConnected);
        // On reconnect, balances are re-requested only if a loss was seen earlier and the fragment
        // is marked visible to the user. A loss clears needReload and shows a toast.
        if (isConnected) {
            if (!needReload && getUserVisibleHint()) {
                initTitleBar();
            }
        } else {
            needReload = false;
            //显示网络异常
            ToastUtils.showToast("网络异常");
        }
    }

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    public WalletPresenter createPresenter() {
        return null;
    }
}
