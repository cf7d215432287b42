/*
 * Shows a two-tab account screen: a MagicIndicator tab strip tied to a ViewPager. The first page
 * shows the available and unsettled balances plus click targets for withdrawing and for the two
 * record screens; the second page shows one balance figure. loadBalance sends two user-manager
 * requests on start and on each pull-to-refresh. Replies arrive as events: code 5041 fills the
 * first page and ends the refresh, and code 5034 fills the second page from the stored login data.
 * Amounts arrive as integers and are multiplied by 0.01 before formatting, and the last billable
 * amount is kept for the withdraw button.
 */
package cn.talvavel.seefm.ui.user.wallet.unused;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.model.entity.BalanceBean;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.ViewListPagerAdapter;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.base.utils.StringUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 主播账户
 **/
public class HostEarningsFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    /**
     * These are not ButterKnife-bound; initViews assigns them from the inflated pager pages, so
     * they are null until it has run.
     */
    TextView availableBalanceView;
    TextView noSettlementBalanceView;
    TextView giftMoneyView;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    /**
     * The navigator's tab count comes from this array, so it must match the number of pages
     * initViews adds.
     */
    String[] tabTitles = {"\u6536\u76ca", "\u793c\u91d1"};
    /**
     * Last total_billable from a successful 5041 reply, in the integer unit received. It stays 0
     * until one arrives and is passed unchanged to the withdraw screen.
     */
    private int billableBalance;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    public static HostEarningsFragment newInstance() {
        return new HostEarningsFragment();
    }

    @Override
    protected View createContentView(Bundle bundle) {
        return getLayoutInflater().inflate(R.layout.fragment_host_account_layout, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Load-more is off because the screen has no paged list; pull-to-refresh only reloads the
        // balances.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                loadBalance();
            }
        });
        // initViews runs before loadBalance so the text views exist by the time the reply events
        // are handled.
        initViews();
        loadBalance();
    }

    /**
     * 加载账户余额
     */
    private void loadBalance() {
        // Both requests go out on every refresh; only the 5041 handler stops the refresh spinner.
        ModuleManager.getUserManager().refreshBalance();
        ModuleManager.getUserManager().requestBalance();
    }

    /**
     * 初始化indicator
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the tabs evenly across the strip's width instead of scrolling them.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView blends between the normal and selected colours as
                // the pager scrolls.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(App.getInstance().getResources().getColor(R.color.text_color_ff666666));
                simplePagerTitleView.setSelectedColor(App.getInstance().getResources().getColor(R.color.indicator_color));
                simplePagerTitleView.setText(tabTitles[index]);
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final, so each tab's handler jumps to its own page.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setColors(App.getInstance().getResources().getColor(R.color.indicator_color));
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    //初始化控件
    private void initViews() {
        initMagicIndicator();
        List<View> viewList = new ArrayList<>();

        // Page 0 holds the two balance figures and three click targets, all routed to this
        // fragment's onClick.
        View balanceView = View.inflate(MainActivity.getInstance(), R.layout.layout_account_host_earnings_layout, null);
        availableBalanceView = balanceView.findViewById(R.id.tv_available_balance);
        noSettlementBalanceView = balanceView.findViewById(R.id.tv_no_settlement_balance);
        Button withdrawalButton = balanceView.findViewById(R.id.btn_withdrawal);
        RelativeLayout earningsRecordLayout = balanceView.findViewById(R.id.rl_earnings_record);
        RelativeLayout withdrawRecordLayout = balanceView.findViewById(R.id.rl_withdrawal_record);
        withdrawalButton.setOnClickListener(this);
        earningsRecordLayout.setOnClickListener(this);
        withdrawRecordLayout.setOnClickListener(this);


        // The local giftMoneyView is the inflated page root, while this.giftMoneyView is the
        // TextView inside it. The page root is what goes into the pager list.
        View giftMoneyView = View.inflate(MainActivity.getInstance(), R.layout.layout_account_host_gift_layout, null);
        this.giftMoneyView = giftMoneyView.findViewById(R.id.tv_earn_gift_money);
        RelativeLayout earnGiftRecordLayout = giftMoneyView.findViewById(R.id.rl_money_gift);
        earnGiftRecordLayout.setOnClickListener(this);


        viewList.add(balanceView);
        viewList.add(giftMoneyView);
        ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(viewList);
        // Setting the offscreen limit to the page count keeps both pages alive.
        // ViewPagerHelper.bind lets the indicator follow the pager's scrolling and selection.
        if (mViewPager != null) {
            mViewPager.setAdapter(pagerAdapter);
            mViewPager.setOffscreenPageLimit(viewList.size());
            ViewPagerHelper.bind(magicIndicator, mViewPager);
        }
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        // 5034 and 5041 are the only codes this screen handles; others are left to the base class.
        switch (event.getCode()) {
            case 5034://账户余额
                handleBalanceEvent(event);
                break;
            case 5041://账户余额
                handleWithdrawBalanceEvent(event);
                break;
            default:
                break;
        }
    }


    /**
     * The payload only decides whether to update, by being non-null and isOk. The figure itself
     * comes from the login data's stored balance. Example: getPlat() of 2500 becomes 25.0 and is
     * formatted with precision 2. Without login data or a stored balance, the text stays as it
     * was.
     */
    private void handleBalanceEvent(EventMsg event) {
        if (event == null) {
            return;
        }
        BalanceBean bean = (BalanceBean) event.getData();
        if (bean != null && bean.isOk()) {
            LoginData loginData;
            loginData = ModuleManager.getUserManager().getLoginData();
            if (loginData != null) {
                BalanceBean plat = loginData.getBalance();
                if (plat != null) {
                    giftMoneyView.setText(StringUtils.format(plat.getPlat() * 0.01, 2));
                }
            }
        }
    }

    private void handleWithdrawBalanceEvent(EventMsg event) {
        // The spinner is stopped before any check, so it also ends on a null event or a failed
        // reply.
        refreshLayout.finishRefresh();
        if (event == null) {
            return;
        }
        BalanceBean bean = (BalanceBean) event.getData();
        if (bean != null && bean.isOk()) {
            // Example: total_unsettled 1050 is shown from 10.5 and total_billable 20000 from
            // 200.0, both formatted with precision 2. billableBalance keeps the raw 20000.
            int total_unsettled = bean.getTotal_unsettled();
            billableBalance = bean.getTotal_billable();

            noSettlementBalanceView.setText(StringUtils.format(total_unsettled * 0.01, 2));
            availableBalanceView.setText(StringUtils.format(billableBalance * 0.01, 2));
        } else {
            // A missing or not-ok reply shows a toast and leaves the previous figures and
            // billableBalance unchanged.
            ToastUtils.showToast("\u7f51\u7edc\u5f02\u5e38");
        }
    }

    @Override
    public void onClick(View v) {
        // The record screens open with 1 or 2, the only record_type values EarningsDetailFragment
        // handles.
        switch (v.getId()) {
            case R.id.btn_withdrawal://提现
                // Passes the last cached billable amount, still in the integer unit received, so
                // it is 0 before any successful reply.
                Navigator.openHostExtract(billableBalance);
                break;
            case R.id.rl_earnings_record://收益记录
                Navigator.openEarningsDetail(1);
                break;
            case R.id.rl_withdrawal_record://提现记录
                Navigator.openEarningsDetail(2);
                break;
            default:
                break;
        }
    }
}
