/*
 * Shows a three-column grid of recharge options, lets the user pick one, and starts an Alipay or
 * WeChat payment for it, reacting to results that arrive as event messages. initViews asks the
 * user manager for the option list, which comes back later through onReceiveEvent and fills the
 * adapter. A tap stores the chosen option in selectedRatio, which both pay buttons read once
 * isRechargeValid accepts it. Each pay request returns an order event that hands the signed string
 * or PayBean to the matching SDK launcher, and the result event refreshes the balance and closes
 * the fragment.
 */
package cn.talvavel.seefm.ui.user.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.PayBean;
import cn.talvavel.seefm.model.entity.RechargeRatioBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.WalletPresenter;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.user.adapter.RechargeRatioAdapter;
import cn.talvavel.seefm.base.utils.DeviceInfo;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.base.utils.StringUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

public class WalletRechargeFragment extends BaseFragment implements OnItemClickListener {
    @BindView(R.id.wallet_recharge_title_view)
    ZGTitleBar wallet_recharge_title_view;
    @BindView(R.id.recharge_rv)
    RecyclerView recharge_rv;
    @BindView(R.id.recharge_agreement_tv)
    TextView recharge_agreement_tv;
    private RechargeRatioAdapter rechargeAdapter;

    /**
     * Null until the first tap on a loaded item, and it keeps the last tapped option;
     * isRechargeValid is the only guard before its id is sent to a pay call.
     */
    private RechargeRatioBean selectedRatio;
    public static WalletRechargeFragment newInstance() {
        WalletRechargeFragment walletRechargeFragment = new WalletRechargeFragment();
        return walletRechargeFragment;
    }

    public BaseClearScreenPresenter providePresenter() {
        return createPresenter();
    }

    public WalletPresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Returning true opts this fragment in to onReceiveEvent; the option list, order data and
        // payment results all reach it only that way.
        return true;
    }

    @Override
    public Bundle getInitialArgs() {
        return null;
    }
    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_wallet_recharge, null, false);
    }

    @Override
    protected View getTitleBar() {
        return wallet_recharge_title_view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    private void initViews() {
        wallet_recharge_title_view.setTitle("购买播豆");
        wallet_recharge_title_view.setOnLeftClickListener(new ZGTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        rechargeAdapter = new RechargeRatioAdapter(R.layout.item_wallet_recharge_ratio, this);
        // Three options per row; the adapter supplies the cells.
        recharge_rv.setLayoutManager(new GridLayoutManager(MainActivity.getInstance(), 3));
        recharge_rv.setAdapter(rechargeAdapter);

        // Only sends the request; the grid stays empty until the matching event reaches
        // handleRatioList.
        ModuleManager.getUserManager().loadRechargeRatios();//初始话数据
        // Created here, before any pay click, because handleWeChatOrder passes this instance to
        // startWeiChatPay when the order event arrives.
        wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onItemClick(View view, int position) {
        // getItem may yield null, in which case the tap changes nothing.
        RechargeRatioBean ratioBean = rechargeAdapter.getItem(position);
        if (ratioBean != null) {
            // The adapter marks the item for display, while selectedRatio keeps it for the pay
            // buttons.
            rechargeAdapter.setSelected(ratioBean);
            selectedRatio = ratioBean;
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onItemChildClick(View view, int position) {

    }

    @OnClick({R.id.wei_chat_btn, R.id.ali_pay_btn, R.id.recharge_agreement_tv})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.recharge_agreement_tv://跳转到充值协议
                Navigator.openBlankWeb(3);
                break;
            case R.id.ali_pay_btn://支付宝
                if (isRechargeValid()) {
                    // Only requests an order; the signed data comes back as the Alipay order event
                    // handled by handleAlipayOrder.
                    ModuleManager.getUserManager().payByAlipay(selectedRatio.getId(), "account", "charge", 0);
                }
                break;
            case R.id.wei_chat_btn://微信
                // The install check comes before validation, so without WeChat the user sees the
                // install toast even when no amount is selected.
                if (DeviceInfo.isWeChatInstalled()) {
                    if (isRechargeValid()) {
                        ModuleManager.getUserManager().payByWeChat(selectedRatio.getId(), "account", "charge", 0);
                    }
                } else {
                    ToastUtils.showToast("您还没有安装微信，请先安装微信客户端");
                }
                break;
        }

    }

    /**
     * True only when an item is selected, its id passes StringUtils.isNotEmpty and its money is
     * non-zero. Each failure shows its own toast.
     */
    private boolean isRechargeValid() {
        if (selectedRatio == null) {
            ToastUtils.showToast("请选择购买金额");
            return false;
        } else if (!StringUtils.isNotEmpty(selectedRatio.getId()) || selectedRatio.getMoney() == 0) {
            ToastUtils.showToast("系统错误,请稍后重试");
            return false;
        } else {
            return true;
        }

    }

    /**
     * Set in initViews and read only by handleWeChatOrder.
     */
    IWXAPI wxApi;

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        // Codes without a case are handled only by the base class call above.
        switch (event.getCode()) {
            case 5012://充值比例列表
                handleRatioList(event);
                break;
            case 5016://请求微信支付
                handleWeChatOrder(event);
                break;
            case 5017://支付结果
                handlePayResult(event);
                break;
            case 5015://请求阿里支付
                handleAlipayOrder(event);
                break;
            case 5014://支付宝支付结果
                handleAlipayResult(event);
                break;
        }
    }

    /**
     * Data is cast to int: 0 refreshes the balance and toasts success, -1 and -2 toast failure or
     * cancellation, any other value shows nothing. The fragment is popped in every case, including
     * null data.
     */
    private void handlePayResult(EventMsg event) {
        if (event.getData() != null) {
            int status = (int) event.getData();
            if (status == 0) {
                ModuleManager.getUserManager().refreshBalance();
                ToastUtils.showToast("支付成功");
            } else if (status == -1) {
                ToastUtils.showToast("支付失败");
            } else if (status == -2) {
                ToastUtils.showToast("支付已取消");
            }
        }
        FragmentControl.getInstance().popFragment();
    }

    private void handleAlipayResult(EventMsg event) {
        if (event == null || event.getData() == null) {
            return;
        }
        // Only "9000" acts, refreshing the balance and closing the page; every other status,
        // including unknown ones, leaves the fragment open with no message.
        Map<String, String> result = (Map<String, String>) event.getData();
        String resultStatus = result.get("resultStatus");
        switch (resultStatus) {
            case "9000"://支付成功
                ModuleManager.getUserManager().refreshBalance();
                FragmentControl.getInstance().popFragment();
                break;
            case "8000"://支付结果确认中
                break;
            case "4000"://系统异常失败
                break;
            case "5000"://重复请求
                break;
            case "6001"://用户中途取消
                break;
            case "6002"://网络连接出错
                break;
            case "6004"://用户支付结果未知
                break;
            default:
                break;
        }
    }

    /**
     * Null data shows the event's error; otherwise the signed string is handed with the host
     * activity to startAliPay, whose outcome comes back as the Alipay result event.
     */
    private void handleAlipayOrder(EventMsg event) {
        if (event.getData() != null) {
            PayBean payBean = (PayBean) event.getData();
            if (payBean != null) {
                String signedStr = payBean.getSignedStr();
                ModuleManager.getUserManager().startAliPay(signedStr, true, getActivity());
            }
        } else {
            ToastUtils.showError(event);
        }
    }

    /**
     * Null data shows the event's error; otherwise the PayBean is logged and passed, with the
     * WeChat API created in initViews, to startWeiChatPay, whose outcome comes back as the
     * pay-result event.
     */
    private void handleWeChatOrder(EventMsg event) {

        if (event.getData() != null) {
            PayBean payBean = (PayBean) event.getData();
            if (payBean != null) {
                LogUtils.debug("handlerWeiChatPay", payBean.toString());
                ModuleManager.getUserManager().startWeiChatPay(wxApi, payBean, getActivity());
            }
        } else {
            ToastUtils.showError(event);
        }
    }


    /**
     * A null event is ignored; a non-empty list replaces the adapter's data, while a null or empty
     * list only shows the event's error, leaving any earlier options in place.
     */
    private void handleRatioList(EventMsg event) {
        if (event == null) {
            return;
        }
        List<RechargeRatioBean> data = (List<RechargeRatioBean>) event.getData();
        if (data != null && data.size() > 0) {
            rechargeAdapter.setData(data);
        } else {
            ToastUtils.showError(event);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
