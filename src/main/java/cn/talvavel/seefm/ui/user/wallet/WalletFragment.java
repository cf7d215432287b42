/*
 * Shows the user's account screen: a tabbed ViewPager of balance pages whose figures arrive as
 * events, with buttons that open the recharge, record, withdraw and exchange screens.
 * onViewCreated reads the login data, setupTitleBar sets up the title and asks the user manager
 * for balances, and initPages builds the pages, keeps their balance text views and links tab
 * highlighting to page changes. onReceiveEvent sends balance events, by code, to handlers that
 * write into those kept text views. The withdraw handler also caches withdrawAmount and
 * giftAmount, which the withdraw and exchange buttons pass on. The gift page and its tab appear
 * only for logins whose star value is 1.
 */
package cn.talvavel.seefm.ui.user.wallet;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.model.entity.BalanceBean;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.WalletPresenter;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.ViewListPagerAdapter;
import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.model.event.EventMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * describe:我的账户
 */

public class WalletFragment extends BaseFragment implements View.OnClickListener {


  /**
   * Supplies createPresenter's result and returns null, so this fragment runs without a presenter.
   */
  public WalletPresenter newPresenter() {
    return null;
  }

  @BindView(R.id.wallet_title_view)
  ZGTitleBar wallet_title_view;
  //vp
  @BindView(R.id.layout_vp)
  ViewPager layout_vp;

  @BindView(R.id.tv_earnings)
  TextView tv_earnings;
  @BindView(R.id.tv_gift)
  TextView tv_gift;
  @BindView(R.id.tv_play_bean)
  TextView tv_play_bean;
  /**
   * Shown or hidden together with tv_gift, depending on the star value of the login data.
   */
  @BindView(R.id.v_cash_gift)
  View v_cash_gift;

  //余额
  private TextView peasCountView;//欢逗
  /**
   * These page views are looked up in initPages rather than bound, and the event handlers write
   * into them; they stay null until initPages has run.
   */
  private TextView giftMoneyView;//礼物余额
  private TextView earningsView;//收入
  private TextView giftEarningsView;//礼物提现
  /**
   * Both amounts are raw integers in hundredths, shown divided by 100. They are cached by
   * handleWithdrawBalance for the withdraw and exchange buttons and are 0 until that event
   * succeeds.
   */
  private int withdrawAmount = 0;  //提现余额
  private int giftAmount = 0;   //礼物提现余额
  private LoginData loginData;

  /**
   * Underline drawables are created and sized once in initPages, and highlightTab shares them
   * across all tabs.
   */
  Drawable redLineDrawable; //红色线
  Drawable whiteLineDrawable;//白色线

  /**
   * Starts true and turns false the first time the fragment is hidden; after that, each return to
   * visibility reruns setupTitleBar to request fresh balances.
   */
  private boolean needsReload = true;

  public static WalletFragment newInstance() {
    return new WalletFragment();
  }

  @Override
  protected View createContentView(Bundle savedInstanceState) {
    return getLayoutInflater().inflate(R.layout.fragment_my_wallet, null, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // Read once here. The star checks in initPages and in onClick use this field rather than
    // rereading the user manager.
    loginData = ModuleManager.getUserManager().getLoginData();
    // Title setup also starts the balance requests, and it runs before the pages are built.
    setupTitleBar();
    initPages();
    // With null login data neither branch runs, so the gift tab keeps whatever visibility the
    // layout gives it.
    if (null != loginData) {
      if (loginData.getStar() == 1) {
        tv_gift.setVisibility(View.VISIBLE);
        v_cash_gift.setVisibility(View.VISIBLE);
      } else {
        tv_gift.setVisibility(View.GONE);
        v_cash_gift.setVisibility(View.GONE);
      }
    }
  }


  private void initPages() {
    // setCompoundDrawables draws a drawable within its own bounds, so the bounds are set to its
    // minimum size here; with empty bounds the underline would not appear.
    redLineDrawable = getResources().getDrawable(R.drawable.shape_red_line);
    redLineDrawable.setBounds(0, 0, redLineDrawable.getMinimumWidth(),
        redLineDrawable.getMinimumHeight());

    whiteLineDrawable = getResources().getDrawable(R.drawable.shape_white_line);
    whiteLineDrawable.setBounds(0, 0, whiteLineDrawable.getMinimumWidth(),
        whiteLineDrawable.getMinimumHeight());

    //播豆
    View playBeanPage = View.inflate(MainActivity.getInstance(), R.layout.layout_play_bean_layout, null);
    //收益
    View earningsPage = View.inflate(MainActivity.getInstance(), R.layout.layout_play_earnings_layout, null);
    //礼物
    View giftPage = View.inflate(MainActivity.getInstance(), R.layout.layout_play_gift_layout, null);
    //礼物页面控件
    giftMoneyView = (TextView) giftPage.findViewById(R.id.tv_earn_gift_money);
    LinearLayout ll_money_gift = (LinearLayout) giftPage.findViewById(R.id.ll_money_gift);

    //欢逗控件
    peasCountView = (TextView) playBeanPage.findViewById(R.id.peas_count_tv);
    Button btn_charge_money = (Button) playBeanPage.findViewById(R.id.btn_charge_money);
    RelativeLayout recharge_record_rl = (RelativeLayout) playBeanPage.findViewById(R.id.recharge_record_rl);
    RelativeLayout consume_record_rl = (RelativeLayout) playBeanPage.findViewById(R.id.consume_record_rl);
    // All page buttons and rows share this fragment's onClick, which tells them apart by view id.
    btn_charge_money.setOnClickListener(this);
    recharge_record_rl.setOnClickListener(this);
    consume_record_rl.setOnClickListener(this);

    //收益页面控件
    earningsView = (TextView) earningsPage.findViewById(R.id.tv_earn_money);
    giftEarningsView = (TextView) earningsPage.findViewById(R.id.tv_earn_money_gift);
    Button btn_withdrawal = (Button) earningsPage.findViewById(R.id.btn_withdrawal);
    Button btn_exchange = (Button) earningsPage.findViewById(R.id.btn_exchange);
    Button btn_withdrawal_gift = (Button) earningsPage.findViewById(R.id.btn_withdrawal_gift);//礼物提现
    // Used only to hide this row for logins whose star value is not 1.
    RelativeLayout my_gift_wallet_rl = (RelativeLayout) earningsPage.findViewById(R.id.my_gift_wallet);
    RelativeLayout rl_withdrawal_record = (RelativeLayout) earningsPage.findViewById(R.id.rl_withdrawal_record);
    RelativeLayout rl_exchange_record = (RelativeLayout) earningsPage.findViewById(R.id.rl_exchange_record);
    RelativeLayout rl_earnings_record = (RelativeLayout) earningsPage.findViewById(R.id.rl_earnings_record);
    btn_withdrawal_gift.setOnClickListener(this);
    btn_withdrawal.setOnClickListener(this);
    btn_exchange.setOnClickListener(this);
    rl_withdrawal_record.setOnClickListener(this);
    rl_exchange_record.setOnClickListener(this);
    rl_earnings_record.setOnClickListener(this);
    ll_money_gift.setOnClickListener(this);


    //补充page
    List<View> pages = new ArrayList<>();
    // The order here fixes the indexes used by highlightTab and onClickView: 0 is play bean, 1 is
    // earnings, 2 is gift.
    pages.add(playBeanPage); //  欢逗
    pages.add(earningsPage); //  收益
    // The gift page is appended only when star is 1; otherwise the pager has two pages, and the
    // gift tab is hidden in onViewCreated.
    if (loginData != null) {
      if (loginData.getStar() == 1) {  //            礼物达人
        pages.add(giftPage);         // 礼物基金
      } else {
        my_gift_wallet_rl.setVisibility(View.GONE);
      }
    }

    ViewListPagerAdapter adapter = new ViewListPagerAdapter(pages);
    layout_vp.setAdapter(adapter);
    // The limit equals the page count, so no page is destroyed when swiped away and the text views
    // held in fields stay on live pages.
    layout_vp.setOffscreenPageLimit(pages.size());
    layout_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // Tab styling follows swipes here, and it follows tab taps too, because onClickView also
        // goes through setCurrentItem.
        highlightTab(position);  //页面选中监听
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
  }

  /**
   * The selected tab gets the red underline and red text, and the other two get the white
   * underline and 222222 text; an index outside 0 to 2 changes nothing. Nothing calls this before
   * the first page change, so the starting style comes from the layout.
   */
  private void highlightTab(int index) {
    switch (index) {     // 欢逗
      case 0:
        tv_play_bean.setCompoundDrawables(null, null, null, redLineDrawable);
        tv_play_bean.setTextColor(App.getInstance().getResources().getColor(R.color.rgbFD1031));

        tv_earnings.setCompoundDrawables(null, null, null, whiteLineDrawable);
        tv_earnings.setTextColor(App.getInstance().getResources().getColor(R.color.text_color_222222));

        tv_gift.setCompoundDrawables(null, null, null, whiteLineDrawable);
        tv_gift.setTextColor(App.getInstance().getResources().getColor(R.color.text_color_222222));
        break;
      //收益
      case 1:
        tv_earnings.setCompoundDrawables(null, null, null, redLineDrawable);
        tv_earnings.setTextColor(App.getInstance().getResources().getColor(R.color.rgbFD1031));

        tv_play_bean.setCompoundDrawables(null, null, null, whiteLineDrawable);
        tv_play_bean.setTextColor(App.getInstance().getResources().getColor(R.color.text_color_222222));

        tv_gift.setCompoundDrawables(null, null, null, whiteLineDrawable);
        tv_gift.setTextColor(App.getInstance().getResources().getColor(R.color.text_color_222222));
        break;
      //礼物
      case 2:
        tv_gift.setCompoundDrawables(null, null, null, redLineDrawable);
        tv_gift.setTextColor(App.getInstance().getResources().getColor(R.color.rgbFD1031));

        tv_play_bean.setCompoundDrawables(null, null, null, whiteLineDrawable);
        tv_play_bean.setTextColor(App.getInstance().getResources().getColor(R.color.text_color_222222));

        tv_earnings.setCompoundDrawables(null, null, null, whiteLineDrawable);
        tv_earnings.setTextColor(App.getInstance().getResources().getColor(R.color.text_color_222222));
        break;
    }
  }

  //初始化标题
  private void setupTitleBar() {
    wallet_title_view.setTitle("我的账户");
    wallet_title_view.setLeftClickListener(new ZGTitleBar.LeftClickListener() {
      @Override
      public void onClick() {
        FragmentControl.getInstance().popFragment();
      }
    });
    // The help icon and its click handler are added only when DeviceInfo.problemSummaryOpen is 1.
    if (DeviceInfo.problemSummaryOpen == 1) {
      wallet_title_view.setRightImage(R.drawable.icon_common_problems);
      wallet_title_view.setRightClickListener(new ZGTitleBar.RightClickListener() {
        @Override
        public void onClick() {
          ClickUtils.openWebPage(4);
        }
      });
    }

    // These requests run on every setupTitleBar call, including reruns from onVisibilityChanged,
    // and the title listeners are set again each time. The answers come back as events handled in
    // onReceiveEvent.
    ModuleManager.getUserManager().refreshBalance();
    ModuleManager.getUserManager().requestBalance();
    ModuleManager.getUserManager().requestBalance(1);
  }

  @Override
  public void onReceiveEvent(EventMsg event) {
    // The base class sees every event first; this fragment ignores any code not listed below.
    super.onReceiveEvent(event);
    int type = event.getCode();
    // Each code goes to the handler that updates its own page, and each handler casts the event
    // data to a BalanceBean.
    switch (type) {
      case 3016:
        handlePeasBalance(event);
        break;
      case 5018:
        handleWithdrawBalance(event);
        break;
      case 5034:
        handlePlatBalance(event);
        break;
      default:
        break;
    }
  }

  //平台币余额 本地有存 --- 礼物基金
  private void handlePlatBalance(EventMsg event) {
    // The event only signals success; the figure shown comes from the balance stored on the login
    // data, which showPlatBalance reads.
    if (event == null) return;
    BalanceBean balanceBean = (BalanceBean) event.getData();
    if (balanceBean != null && balanceBean.isOk()) {
      showPlatBalance();
    }
  }

  /**
   * 显示平台币余额
   */
  private void showPlatBalance() {
    // Reads the login data afresh instead of using the field set in onViewCreated.
    LoginData loginData = ModuleManager.getUserManager().getLoginData();
    if (loginData != null) {
      BalanceBean balanceBean = loginData.getBalance();
      if (balanceBean != null) {
        // plat is scaled by 0.01, so 12345 becomes 123.45, formatted with 2 decimals. Nothing
        // changes if the login data or its balance is null.
        giftMoneyView.setText(StringUtils.formatDecimal(balanceBean.getPlat() * 0.01, 2));
      }
    }
  }

  //钱包余额--- 赋值 --- 提现（可转播币）
  private void handleWithdrawBalance(EventMsg event) {
    if (event == null) return;
    BalanceBean balanceBean = (BalanceBean) event.getData();
    if (balanceBean != null && balanceBean.isOk()) {
      // Caches both amounts unscaled for the buttons, then shows them divided by 100; for example,
      // 5000 is displayed as 50 with 2 decimals.
      withdrawAmount = balanceBean.getWithdraw();
      giftAmount = balanceBean.getGift();
      earningsView.setText(StringUtils.formatDecimal(withdrawAmount * 0.01, 2));
      giftEarningsView.setText(StringUtils.formatDecimal(giftAmount * 0.01, 2));
    } else {
      // A null or failed result leaves the cached amounts and the text unchanged and only shows a
      // toast.
      ToastUtils.showToast("网络异常");
    }
  }

  //钱包余额--- 赋值(播币余额) ---- 欢豆
  private void handlePeasBalance(EventMsg event) {
    if (event == null) return;
    BalanceBean balanceBean = (BalanceBean) event.getData();
    if (balanceBean != null && balanceBean.isOk()) {
      // This balance is wrapped in a Double and passed to formatBalance without the 0.01 scaling
      // used on the other pages.
      peasCountView.setText(StringUtils.formatBalance(Double.valueOf(balanceBean.getBalance()), true));
    } else {
      ToastUtils.showToast("网络异常");
    }
  }

  @Override
  protected View getTitleBar() {
    return wallet_title_view;
  }

  @Override
  public BaseClearScreenPresenter createPresenter() {
    return newPresenter();
  }

  /**
   * Tab taps only move the pager, and the highlighting then follows through onPageSelected.
   */
  @OnClick({R.id.tv_play_bean, R.id.tv_earnings, R.id.tv_gift})
  public void onClickView(View view) {
    switch (view.getId()) {
      //播豆
      case R.id.tv_play_bean:
        if (layout_vp != null)
          layout_vp.setCurrentItem(0);
        break;
      //收益
      case R.id.tv_earnings:
        if (layout_vp != null)
          layout_vp.setCurrentItem(1);
        break;
      //礼物
      case R.id.tv_gift:
        if (layout_vp != null)
          layout_vp.setCurrentItem(2);
        break;
    }
  }

  @Override
  public void onClick(View view) {
    // Handles clicks from the page controls wired in initPages, told apart by id.
    switch (view.getId()) {
      //播币充值
      case R.id.btn_charge_money:
        ClickUtils.openRecharge();
        break;
      //播豆记录
      case R.id.recharge_record_rl:
        ClickUtils.openRecord(0);
        break;
      //消费记录
      case R.id.consume_record_rl:
        ClickUtils.openRecord(1);
        break;
      //礼物基金
      case R.id.ll_money_gift:
        ClickUtils.openRecord(6);
        break;
      //提现记录
      case R.id.rl_withdrawal_record:
        // With null login data no record screen opens; star logins get the star record screen and
        // all others the plain one.
        if (loginData != null) {
          if (loginData.getStar() == 1) {
            //提现记录
            ClickUtils.openStarRecord(2);
          } else {
            ClickUtils.openRecord(2);
          }
        }
        break;
      //钱包兑换记录
      case R.id.rl_exchange_record:
        //金额转换记录
        ClickUtils.openRecord(3);
        break;
      //收益记录
      case R.id.rl_earnings_record:
        if (loginData != null) {
          if (loginData.getStar() == 1) {
            ClickUtils.openStarRecord(1);
          } else {
            ClickUtils.openRecord(5);
          }
        }
        break;
      //提现
      case R.id.btn_withdrawal:
        // Passes the unscaled cached amount, which is still 0 if the withdraw balance has not
        // arrived yet.
        ClickUtils.openWithdraw("withdraw", withdrawAmount);
        break;
      //礼物提现
      case R.id.btn_withdrawal_gift:
        ClickUtils.openWithdraw("gift", giftAmount);
        break;
      //兑换
      case R.id.btn_exchange:
        // Exchange uses the same cached withdraw amount as the withdraw button.
        ClickUtils.openExchange(withdrawAmount);
        break;
    }
  }

  @Override
  protected void onVisibilityChanged(boolean visible) {
    super.onVisibilityChanged(visible);
    if (visible) {
      // The first visible call is skipped because onViewCreated has already requested balances;
      // later returns reload only when the user-visible hint is also set.
      if (!needsReload && getUserVisibleHint()) {
        setupTitleBar();
      }
    } else {
      // Set on any hide, so every later return to visibility reloads.
      needsReload = false;

    }

  }

  @Override
  protected boolean isEventBusEnabled() {
    // Opts in to event delivery, which all three balance handlers rely on.
    return true;
  }

  @Override
  public Bundle getInitialArgs() {
    return null;
  }
}
