/*
 * Lets the user buy 播豆 by picking an amount from a grid of RechargeRatioBean items and a pay
 * method (WeChat, Alipay or account balance), then submitting. initRechargeViews() sets up the
 * grid and the pay-method listener and asks the user manager for the amount list, the balance and
 * the WeChat account. Those answers, the pay result and a status result all arrive later through
 * onReceiveEvent, keyed by event code. The item click handler and the radio-group listener share
 * the selected amount, platBalance and the balanceInsufficient flag, and together they decide
 * whether submit is enabled. Success on either payment path refreshes the balance, shows a toast
 * and pops the screen.
 */
package cn.talvavel.seefm.ui.user.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.BalanceBean;
import cn.talvavel.seefm.model.entity.PayResultBean;
import cn.talvavel.seefm.model.entity.RechargeRatioBean;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.entity.WeiChatAccount;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.ReportPresenter;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.user.adapter.RechargeRatioAdapter;

import java.util.List;

/**
 * Module：购买界面
 *
 */
public class BuyPlayBeansFragment extends BaseFragment implements OnItemClickListener {
    @BindView(R.id.wallet_recharge_title_view)
    ZGTitleBar wallet_recharge_title_view;
    @BindView(R.id.recharge_rv)
    RecyclerView recharge_rv;
    @BindView(R.id.rg_pay_way)
    RadioGroup rgPayWay;
    // 微信支付说明
    @BindView(R.id.tv_instructions)
    TextView tv_instructions;
    @BindView(R.id.rb_wei_chat)
    RadioButton rbWeiChat;
    @BindView(R.id.rb_ali_pay)
    RadioButton rbAliPay;
    @BindView(R.id.rb_balance)
    RadioButton rbBalance;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.recharge_agreement_tv)
    TextView recharge_agreement_tv;
    /**
     * Built in initRechargeViews() with this fragment passed in; the fragment implements
     * OnItemClickListener, and onItemClick() reads items back through getItem().
     */
    private RechargeRatioAdapter rechargeAdapter;

    /**
     * Passed as the account argument to both the WeChat and Alipay calls; nothing here changes it.
     */
    private String payAccount = "account";
    // 保存当前选中的金额比例，提交订单时使用
    private RechargeRatioBean selectedRatio;
    // 账户余额
    private int platBalance = 0;
    // 余额不足
    private boolean balanceInsufficient = false;

    @Override
    public BaseClearScreenPresenter createPresenter() {
        // Goes through newPresenter(), which returns null, so this screen has no presenter.
        return newPresenter();
    }

    public static BuyPlayBeansFragment newInstance() {
        return new BuyPlayBeansFragment();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_wallet_recharge, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRechargeViews();
    }

    /**
     * This method wires back navigation, the amount grid and the pay-method
     * listener. It also starts the loads whose results arrive later in onReceiveEvent.
     */
    private void initRechargeViews() {
        wallet_recharge_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        rechargeAdapter = new RechargeRatioAdapter(R.layout.item_wallet_recharge_ratio,this);
        // Three columns, so the amount list is laid out three items per row.
        recharge_rv.setLayoutManager(new GridLayoutManager(MainActivity.getInstance(),3));
        recharge_rv.setAdapter(rechargeAdapter);

        ModuleManager.getUserManager().loadRechargeRatios();
        // 刷新数据
        ModuleManager.getUserManager().requestBalance(2);
        ModuleManager.getUserManager().loadWeChatAccount();

        rgPayWay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Submit is enabled only when a pay method is checked and an amount passes
                // checkSelectedRatio(). checkSelectedRatio() shows a toast when it fails, so choosing a method
                // before an amount shows a prompt.
                if (!rbWeiChat.isChecked() && !rbAliPay.isChecked() && !rbBalance.isChecked()) {
                    btnSubmit.setEnabled(false);
                } else {
                    btnSubmit.setEnabled(checkSelectedRatio());
                }
                // Choosing WeChat or Alipay clears balanceInsufficient. A later affordable amount
                // then no longer switches the choice back to balance.
                if (rbWeiChat.isChecked() || rbAliPay.isChecked()) {
                    balanceInsufficient = false;
                }
            }
        });
    }

    @Override
    protected View getTitleBar() {
        return wallet_recharge_title_view;
    }

    @Override public void onReceiveEvent(EventMsg evt) {
        super.onReceiveEvent(evt);
        int code = evt.getCode();
        switch (code) {
            // The account's exchange text is parsed as HTML into the instructions view; an empty
            // text clears the view instead.
            case 5019:
                if (evt.getData() != null) {
                    WeiChatAccount account = (WeiChatAccount) evt.getData();
                    if (account != null) {
                        if (StringUtils.isNotEmpty(account.getExchange())) {
                            tv_instructions.setText(Html.fromHtml(account.getExchange()));
                        } else {
                            tv_instructions.setText("");
                        }
                    }
                }
                break;
            case 5012:
                handleRatioList(evt);
                break;
            case 5057:
                handlePayResult(evt);
                break;
            case 5059:
                handleBalanceEvent(evt);
                break;
            case 5015:
                handleStatusEvent(evt);
                break;
            default:
                break;
        }
    }

    private void handleBalanceEvent(EventMsg evt) {
        BalanceBean bb = (BalanceBean) evt.getData();
        if (bb != null && bb.isOk()) {
            // platBalance keeps the raw value from getPlat(), and onItemClick() compares each
            // amount's getMoney() against it. For display it is scaled by 0.01, so 1250 shows as
            // 12.50.
            platBalance = (int)bb.getPlat();
            // A zero or negative balance disables the balance option. A positive one enables it
            // here, although onItemClick() can disable it again for a larger amount.
            if (platBalance > 0) {
                rbBalance.setEnabled(true);
                rbBalance.setText("余额（当前可用余额" + StringUtils.formatDecimal(bb.getPlat() * 0.01, 2) + "元）");
            } else {
                rbBalance.setEnabled(false);
                rbBalance.setText("余额（0.00元）");
            }
        } else {
            ToastUtils.showError(evt);
        }
    }

    private void handleStatusEvent(EventMsg evt) {
        StatusBean sb = (StatusBean) evt.getData();
        // Only a status string equal to "1" counts as success. A null bean or any other value
        // shows the event's error.
        if (sb != null && StringUtils.isEqual("1", sb.getStatus())) {
            handlePurchaseSuccess();
        } else {
            ToastUtils.showError(evt);
        }
    }

    /**
     * Common success path for handlePayResult and handleStatusEvent: it requests fresh balance
     * data, shows a toast and leaves the screen.
     */
    private void handlePurchaseSuccess() {
        // 更新余额
        ModuleManager.getUserManager().refreshBalance();
        ModuleManager.getUserManager().requestBalance(1);
        ToastUtils.showToast("购买成功");
        FragmentControl.getInstance().popFragment();
    }

    /**
     * 获取充值结果
     */
    private void handlePayResult(EventMsg evt) {
        if (evt == null) return;
        PayResultBean result = (PayResultBean) evt.getData();
        // A null result, or one whose isOk() is false, shows the event's error. Only an OK result
        // counts as a purchase.
        if (result == null || !result.isOk()) {
            ToastUtils.showError(evt);
        } else {
            handlePurchaseSuccess();
        }
    }

    @OnClick({R.id.btn_submit,R.id.recharge_agreement_tv})
    public void onClickView(View v){
        // default is listed first but runs only for ids that match neither case, so its position
        // has no effect.
        switch (v.getId()){
            default:
                break;
            case R.id.recharge_agreement_tv:
                Navigator.openBlankWeb(3);
                break;
            case R.id.btn_submit:
                // 防止重复点击时提交订单
                if (!checkSelectedRatio() || !ClickUtils.isClickAllowed()){
                    return;
                }
                // At most one branch runs per click, and if no method is checked nothing is sent.
                // WeChat is attempted only when the client is installed.
                if (rbWeiChat.isChecked()) {
                    if (DeviceInfo.isWeChatInstalled()) {
                        ModuleManager.getUserManager().payByWeChat(selectedRatio.getId(),payAccount,"charge",0);
                    } else {
                        ToastUtils.showToast("您还没有安装微信，请先安装微信客户端");
                    }
                } else if (rbAliPay.isChecked()) {
                    ModuleManager.getUserManager().payByAlipay(selectedRatio.getId(),payAccount,"charge",0);
                } else if (rbBalance.isChecked()) {
                    // 用余额支付
                    ModuleManager.getUserManager().payByBalance(selectedRatio.getMoney());
                }
                break;
        }
    }

    /**
     * Returns true only for a selected amount with a non-empty id and a non-zero money value. Each
     * false case shows its own toast, so the radio listener that uses this for button state also
     * prompts the user.
     */
    private boolean checkSelectedRatio() {
        if (selectedRatio == null) {
            ToastUtils.showToast("请选择购买金额");
            return false;
        }
        if (!StringUtils.isNotEmpty(selectedRatio.getId()) || selectedRatio.getMoney() == 0) {
            ToastUtils.showToast("系统错误,请稍后重试");
            return false;
        }
        return true;
    }

    /**
     * 获取金额比例列表
     */
    private void handleRatioList(EventMsg evt) {
        if (evt == null) return;
        // The cast expects a 5012 event to carry a list of RechargeRatioBean. A null or empty list
        // is reported as an error and leaves the grid as it was.
        List<RechargeRatioBean> list = (List<RechargeRatioBean>) evt.getData();
        if (list != null && list.size() > 0) {
            rechargeAdapter.setData(list);
        } else {
            ToastUtils.showError(evt);
        }
    }

    /**
     * Example: with platBalance 1000, picking an amount whose getMoney() is 2000 disables the
     * balance option; if balance was checked, it is unchecked and balanceInsufficient is set.
     * Picking a 500 amount afterwards re-enables the option and checks it again.
     */
    @Override public void onItemClick(View view, int position) {
        RechargeRatioBean item = (RechargeRatioBean) rechargeAdapter.getItem(position);
        if (item != null) {
            rechargeAdapter.setSelected(item);
            selectedRatio = item;
            if (item.getMoney() > platBalance) {
                rbBalance.setEnabled(false);
                // 如果选择了余额支付，并且所选的金额大于余额，清空选择的支付方式，并将余额按钮disable
                if (rbBalance.isChecked()) {
                    // clearCheck() fires the radio-group listener, which disables submit because
                    // no method is checked any more.
                    rgPayWay.clearCheck();
                    balanceInsufficient = true;
                }
            } else {
                rbBalance.setEnabled(true);
                // 余额足够时恢复之前被清空的余额支付选择
                if (balanceInsufficient) {
                    // setChecked(true) also fires the radio-group listener, which re-runs
                    // checkSelectedRatio() against the newly selected amount.
                    rbBalance.setChecked(true);
                }
            }
            // 任意支付方式都没有选，直接返回
            if (!rbBalance.isChecked() && !rbAliPay.isChecked() && !rbWeiChat.isChecked()) {
                btnSubmit.setEnabled(false);
                return;
            }
            // This path enables submit without calling checkSelectedRatio(); the submit click
            // handler still checks the selection before paying.
            btnSubmit.setEnabled(true);
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onItemChildClick(View view, int childViewId) {
    }

    public ReportPresenter newPresenter() {
        return null;
    }

    @Override protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public Bundle getInitialArgs() {
        return null;
    }
}
