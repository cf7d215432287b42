/*
 * Shows the user's wallet as a two-page ViewPager: a bean-balance page at index 0 and an earnings
 * page at index 1, each inflated in code from its own layout. Balance replies from the user
 * manager arrive through the event bus and are written into the text views those pages hold. Taps
 * on the two tab headers above the pager switch pages, and every page change recolours the
 * headers. The earnings reply also stores a raw amount that the withdrawal button later passes on,
 * so that button depends on the 5043 event having arrived first.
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
import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.BalanceBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.ReportPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.ViewListPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包主界面
 */

public class MyAccountWalletFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.layout_vp)
    ViewPager layout_vp;
    @BindView(R.id.wallet_title_view)
    ZGTitleBar wallet_title_view;

    /**
     * newPresenter returns null, so this fragment supplies no presenter to the base class.
     */
    @Override
    public BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }

    public static MyAccountWalletFragment newInstance() {
        MyAccountWalletFragment fragment = new MyAccountWalletFragment();
        return fragment;
    }

    /**
     * The layout is inflated with a null root and attachToRoot false, so it is not attached here
     * and its root layout params are not resolved against a parent.
     */
    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_my_wallet, null, false);
    }

    /**
     * Both text views are created in initWalletPages. They stay null until onViewCreated has run,
     * and updateBalance writes to them.
     */
    private TextView peasCountText;
    private TextView earnMoneyText;
    /**
     * Holds the raw plat value from the last successful 5043 reply, not the displayed figure. For
     * example, plat 12345 is shown as 123.45 but stored as 12345. It stays 0 until that reply
     * arrives.
     */
    private int withdrawAmount = 0;
    private boolean isFirstLoad = true;


    /**
     * Returning true opts this fragment into the events handled by onReceiveEvent.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * The title bar and balance requests are set up before the pager pages are built. Replies
     * arrive as events 5042 and 5043 and write into text views that initWalletPages creates.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initTitleAndRequestBalance();
        initWalletPages();
    }

    /**
     * Page order sets the tab indices used by onClickView and updateTabColors: beans is 0 and
     * earnings is 1. Every button and record row on both pages uses this fragment as its listener,
     * so all their clicks land in onClick.
     */
    private void initWalletPages() {
        View pb = View.inflate(MainActivity.getInstance(), R.layout.layout_play_bean_layout, null);
        peasCountText = (TextView) pb.findViewById(R.id.peas_count_tv);
        Button charge_money_btn = (Button) pb.findViewById(R.id.btn_charge_money);
        RelativeLayout recharge_record_rl = (RelativeLayout) pb.findViewById(R.id.recharge_record_rl);
        RelativeLayout consume_record_rl = (RelativeLayout) pb.findViewById(R.id.consume_record_rl);
        charge_money_btn.setOnClickListener(this);
        recharge_record_rl.setOnClickListener(this);
        consume_record_rl.setOnClickListener(this);

        View pe = View.inflate(MainActivity.getInstance(), R.layout.layout_play_earnings_layout, null);
        earnMoneyText = (TextView) pe.findViewById(R.id.tv_earn_money);
        Button withdrawal_btn = (Button) pe.findViewById(R.id.btn_withdrawal);
        Button exchange_btn = (Button) pe.findViewById(R.id.btn_exchange);
        RelativeLayout rl_money_bag_record = (RelativeLayout) pe.findViewById(R.id.rl_money_bag_record);
        withdrawal_btn.setOnClickListener(this);
        exchange_btn.setOnClickListener(this);
        rl_money_bag_record.setOnClickListener(this);
        List<View> viewList = new ArrayList<View>();
        viewList.add(pb);
        viewList.add(pe);

        ViewListPagerAdapter viewAdapter = new ViewListPagerAdapter(viewList);
        layout_vp.setAdapter(viewAdapter);
        // With two pages and a limit of 2, neither page is destroyed when off screen, so balance
        // updates reach the hidden page's text view too.
        layout_vp.setOffscreenPageLimit(viewList.size());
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
    @BindView(R.id.tv_play_bean)
    TextView tv_play_bean;
    @BindView(R.id.tv_earnings)
    TextView tv_earnings;
    @BindView(R.id.v_play_bean_line)
    View v_play_bean_line;
    @BindView(R.id.v_earnings_line)
    View v_earnings_line;
    /**
     * The selected tab gets white text and a white underline, and the other tab gets grey text and
     * a transparent underline. Position 2 greys both tabs, and any other position changes nothing.
     */
    private void updateTabColors(int position) {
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
        }
    }

    /**
     * The back arrow pops this fragment off FragmentControl's stack.
     */
    private void initTitleAndRequestBalance() {
        // 标题部分 普通状态
        wallet_title_view.setTitle("我的账户");

        wallet_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // 关闭页面
                FragmentControl.getInstance().popFragment();
            }
        });
        // The help icon and its web link appear only when problemSummaryOpen is exactly 1.
        if (DeviceInfo.problemSummaryOpen == 1){
            wallet_title_view.setRightIcon(R.drawable.icon_common_problems);
            wallet_title_view.setOnRightClickListener(new ZGTitleBar.OnRightClickListener() {
                @Override
                public void onRightClick() {
                    Navigator.openBlankWeb(4);
                }
            });
        }

        // Both requests go out before initWalletPages runs. The results only appear once the
        // matching events are delivered to onReceiveEvent.
        ModuleManager.getUserManager().refreshBalance();
        ModuleManager.getUserManager().requestBalance(1);
    }


    /**
     * super handles the event first. Codes other than 5042 and 5043 are ignored here.
     */
    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        switch (msg.getCode()) {
            case 5042: {
                updateBalance(msg,1);
                break;
            }
            case 5043: {
                updateBalance(msg,2);
                break;
            }
        }
    }


    /**
     * A null bean or a bean that is not ok shows the error carried by msg and leaves both the text
     * and withdrawAmount unchanged.
     */
    private void updateBalance(EventMsg msg,int type) {
        // 1: 豆余额 2: 收益
        BalanceBean balanceBean = (BalanceBean) msg.getData();
        if (balanceBean != null && balanceBean.isOk()) {
            if (type == 1){
              peasCountText.setText(StringUtils.format(balanceBean.getBalance(), true));
            }else{
                withdrawAmount = (int) balanceBean.getPlat();
                // Plat is multiplied by 0.01 before formatting with 2 as the second argument, so
                // plat 12345 is formatted from 123.45.
                earnMoneyText.setText(StringUtils.format(balanceBean.getPlat() * 0.01, 2));
            }
        } else {
            ToastUtils.showError(msg);
        }
    }


    /**
     * Gives the base class the title bar view of this screen.
     */
    @Override
    protected View getTitleBar() {
        return wallet_title_view;
    }


    /**
     * The null checks guard against clicks arriving after unbind has cleared layout_vp. Selecting
     * the page then triggers updateTabColors through the page listener.
     */
    @OnClick({R.id.ll_play_bean, R.id.ll_earnings})
    public void onClickView(View v) {
        switch (v.getId()) {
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


    /**
     * Handles the buttons and rows created in initWalletPages.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_charge_money:
                StatisticsUtils.trackEvent("Me_Pay");
                Navigator.openBuyPlayBeans();
                break;
            case R.id.recharge_record_rl:
                Navigator.openWalletRecord(WalletRecordFragment.RECORD_TYPE_ORDER);
                break;
            case R.id.consume_record_rl:
                Navigator.openWalletRecord(WalletRecordFragment.RECORD_TYPE_CONSUME);
                break;
            case R.id.btn_withdrawal:
                // Passes the raw plat amount, which is 0 if no earnings reply has been received
                // yet.
                Navigator.openUserExtract(withdrawAmount);
                break;
            case R.id.btn_exchange:
                Navigator.openCharge();
                break;
            case R.id.rl_money_bag_record:
                Navigator.openWalletRecord(WalletRecordFragment.RECORD_TYPE_WALLET);
            default:
                break;
        }
    }



    /**
     * This screen takes no initial arguments.
     */
    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    public ReportPresenter newPresenter() {
        return null;
    }
}
