/*
 * Popup where the user enters a total amount in yuan and a number of packets, picks a payment
 * method, and sends a red packet in the current live room. Every edit and every change of payment
 * method reruns validation, which updates the error labels and enables the send button only when
 * the amount, the count and the per-packet average all pass. With the balance option, or any id
 * other than pay_wechat_rb or pay_alipay_rb, the packet is sent at once. With pay_wechat_rb or
 * pay_alipay_rb, a payment starts first, and the saved amount, count and room number are reused
 * when the payment-result event comes back through onEventMessage. show(type) has to run before
 * validation means anything, because it sets maxAmount, which starts at 0.
 */
package cn.talvavel.seefm.ui.live.play;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.DecimalInputFilter;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.BalanceBean;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.PayResultBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.live.base.BasePopupWindow;

import java.text.DecimalFormat;

/**
 * 发红包弹窗
 */

public class SendPacketPopupWindow extends BasePopupWindow {


    @BindView(R.id.send_title_rl)
    View send_title_rl;
    @BindView(R.id.money_et)
    EditText money_et;
    @BindView(R.id.packet_num_et)
    EditText packet_num_et;
    @BindView(R.id.my_bonus_tv)
    TextView my_bonus_tv;
    @BindView(R.id.money_erro_view)
    TextView money_erro_view;
    @BindView(R.id.num_erro_view)
    TextView num_erro_view;

    @BindView(R.id.send_packet_btn)
    Button send_packet_btn;
    @BindView(R.id.pay_type_rg)
    RadioGroup pay_type_rg;

    /**
     * Set by submitPacket and read by handlePayResult once an external payment reports back.
     * amountFen is the amount in fen (yuan × 100), held as a string.
     */
    private String packetNum;
    private String amountFen;
    private String liveNumber;
    /**
     * Set by the payment radio group. When true, validateMoney also checks the amount against the
     * cached balance.
     */
    private boolean useBalance;

    /**
     * Applied to the two inputs by showMoneyError and showNumError.
     */
    private int normalTextColor;
    private int errorTextColor;
    private SendPacketHistoryPopupWindow historyPopup;

    public SendPacketPopupWindow(View anchor) {
        super(anchor);
    }

    @Override
    protected void initViews() {
        normalTextColor = context.getResources().getColor(R.color.rgb333333);
        errorTextColor = context.getResources().getColor(R.color.rgbFF3333);

        money_et.addTextChangedListener(new TextSizeWatcher(0));
        packet_num_et.addTextChangedListener(new TextSizeWatcher(1));

        // The length filters cap the amount text at 9 characters and the count at 3, so the count
        // field can still hold up to 999. It is validateNum that enforces maxPacketCount.
        InputFilter[] moneyFilters = {new DecimalInputFilter(2, 6), new InputFilter.LengthFilter(9)};
        money_et.setFilters(moneyFilters);
        InputFilter[] packetNumFilters = {new DecimalInputFilter(0), new InputFilter.LengthFilter(3)};
        packet_num_et.setFilters(packetNumFilters);

        // The two external payment options act the same here. Only the balance option turns on the
        // balance check and shows the balance label.
        pay_type_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.pay_wechat_rb:
                        useBalance = false;
                        my_bonus_tv.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.pay_alipay_rb:
                        useBalance = false;
                        my_bonus_tv.setVisibility(View.INVISIBLE);
                        break;
                    case R.id.pay_balance_rb:
                        useBalance = true;
                        my_bonus_tv.setVisibility(View.VISIBLE);
                        break;
                }
                // The button state is recomputed because switching payment method can make the
                // balance rule pass or fail.
                updateSendButton();
            }
        });
    }

    /**
     * Limits in yuan: show(1) copies normalAmountLimit (200) into maxAmount, and show(2) copies
     * maxAmountLimit (9999).
     */
    private int maxPacketCount = 100;
    private double normalAmountLimit = 200;
    private double maxAmountLimit = 9999;
    private double maxAmountHardLimit = 1000000;

    //金额限制
    private double maxAmount = 0;
    //钱包里的钱
    private double balance;


    /**
     * Sends each event by code to the pay-result, send-result or balance handler, or to the
     * delayed dismiss. Whatever the code, the event is then passed on to the history popup if it
     * has ever been opened.
     */
    public void onEventMessage(EventMsg event) {
        switch (event.getCode()) {
            case 5057:
                handlePayResult(event);
                break;
            //调用发红包是否成功
            case 3024:
                handleSendResult(event);
                break;
            case 5034:
                handleBalanceResult(event);

                break;
            case 1002:
                // The event data must be a non-null Integer here, since it is cast and unboxed.
                hideKeyboardThenDismiss((Integer) event.getData());
                break;
        }

        if (historyPopup != null) {
            historyPopup.onEvent(event);
        }
    }

    private void handlePayResult(EventMsg event) {
        if (event == null) {
            return;
        }
        PayResultBean payResult = (PayResultBean) event.getData();
        // Payment results from other pages arrive with the same event code, so only those tagged
        // red_packet are acted on.
        if (payResult == null || !"red_packet".equals(payResult.getFromPage())) {
            return;
        }
        if (payResult.isOk()) {
            // These values come from the last submitPacket. If any of them is empty, the packet is
            // not sent even though the payment reported success.
            if (!StringUtils.isNotEmpty(amountFen) || !StringUtils.isNotEmpty(packetNum)
                    || !StringUtils.isNotEmpty(liveNumber)) {
                ToastUtils.showToast("发送失败");
                return;
            }
            // The last argument is 1 on this path and 0 on the direct paths in submitPacket.
            ModuleManager.getGiftRoomManager().sendRedPacket(amountFen, packetNum, liveNumber, 1);
        } else {
            ToastUtils.showError(event);
        }
    }

    /**
     * Only flag 2 leads to closing. dismissIfShowing then runs 500 ms after the keyboard hide
     * request rather than at once.
     */
    private void hideKeyboardThenDismiss(int flag) {
        if (flag != 2) {
            return;
        }
        ClickUtils.hideKeyboard(money_et);
        DelayUtils.postDelayed(500, new DelayUtils.DelayCallback() {
            @Override
            public void run() {
                dismissIfShowing();
            }
        });
    }

    private void handleSendResult(EventMsg event) {
        if (event == null) {
            return;
        }
        EmptyBean result = (EmptyBean) event.getData();
        if (result == null || !result.isOk()) {
            ToastUtils.showError(event);
            return;
        }

        ToastUtils.showToast("发送成功");

        // Inputs are cleared before closing so the next show starts with empty fields.
        clearInputs();

        dismissIfShowing();
    }

    /**
     * A successful response only makes showBalance re-read the balance from the login data. The
     * bean carried by the event is not displayed.
     */
    private void handleBalanceResult(EventMsg event) {
        if (event == null) {
            return;
        }
        BalanceBean balanceBean = (BalanceBean) event.getData();
        if (balanceBean == null || !balanceBean.isOk()) {
            return;
        }
        showBalance();
    }

    /**
     * Shows the cached balance at once, then asks for a fresh one; the reply arrives as event 5034
     * and refreshes the label again. If there is no live data, an empty room number is sent.
     */
    private void refreshLiveInfo() {
        showBalance();
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        String liveNum = "";
        if (liveData != null) {
            liveNum = liveData.getNumber();
        }
        ModuleManager.getGiftRoomManager().requestBalance(liveNum);
    }

    private void showBalance() {
        LoginData loginData = ModuleManager.getUserManager().getLoginData();
        if (loginData != null) {
            BalanceBean balanceBean = loginData.getBalance();
            if (balanceBean != null) {
                double plat = balanceBean.getPlat();
                // plat is in fen, so 12345 becomes 123.45. The value is also cached for
                // validateMoney. The "#0.00" format always shows two decimals, so 50 fen is shown
                // as 0.50.
                double balance = plat / 100.0;
                this.balance = balance;
                DecimalFormat df = new DecimalFormat("#0.00");
                my_bonus_tv.setText("可用余额: " + df.format(balance));
            }
        }
    }

    private void clearInputs() {
        // The views are null after unbind, so this guard keeps late calls from throwing.
        if (money_et == null || packet_num_et == null) {
            return;
        }
        money_et.setText("");
        packet_num_et.setText("");
    }

    public void show(int type) {
        String model = android.os.Build.BRAND;

        // The type must set maxAmount and the title before the balance is loaded and the popup is
        // shown.
        applyRedPacketType(type);
        refreshLiveInfo();

        super.showAtBottom();
    }

    private void applyRedPacketType(int type) {
        if (send_title_rl == null) {
            return;
        }
        // A type other than 1 or 2 keeps the previous maxAmount and background, but the hint and
        // the count message below are still set.
        if (type == 1) {
            maxAmount = normalAmountLimit;
            send_title_rl.setBackgroundResource(R.drawable.live_send_red_packet_bg_u);
        } else if (type == 2) {
            maxAmount = maxAmountLimit;
            send_title_rl.setBackgroundResource(R.drawable.live_send_red_packet_bg);
        }
        money_et.setHint("最多可发" + StringUtils.formatAmount(maxAmount));

        // This text only sets the label's content; whether it is visible is decided by
        // showNumError.
        num_erro_view.setText("单次最多发放" + String.valueOf(maxPacketCount) + "个福袋");
    }

    /**
     * Short-circuit evaluation means the count field's keyboard is checked only when the amount
     * field reported nothing to hide. Inputs are cleared only on the real close.
     */
    @Override
    public void dismiss() {
        // while the keyboard is open, the first dismiss only hides it
        if (ClickUtils.hideKeyboard(money_et)
                || ClickUtils.hideKeyboard(packet_num_et)
                ) {
            return;
        }
        clearInputs();
        super.dismiss();
    }

    /**
     * Mode 0 styles money_et and mode 1 styles packet_num_et. Non-empty text is 17sp bold, and
     * empty text goes back to 15sp normal, so the hint is shown smaller. Every change reruns
     * updateSendButton.
     */
    private class TextSizeWatcher implements TextWatcher {

        private final int mode;

        public TextSizeWatcher(int mode) {
            this.mode = mode;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s)) {
                if (mode == 0) {
                    money_et.setTextSize(17f);
                    money_et.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else if (mode == 1) {
                    packet_num_et.setTextSize(17f);
                    packet_num_et.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }

            } else {
                if (mode == 0) {
                    money_et.setTextSize(15f);
                    money_et.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                } else if (mode == 1) {
                    packet_num_et.setTextSize(15f);
                    packet_num_et.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }

            }
            updateSendButton();

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    protected boolean shouldInterceptBack() {
        return true;
    }

    /**
     * Sending is limited to one submit per 1000 ms and the history popup to one open per 500 ms,
     * on top of the binding's debouncing. send_ll and close_img both just close the popup.
     */
    @OnClick({R.id.close_img, R.id.send_ll, R.id.send_packet_btn, R.id.packet_history_tv})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.send_packet_btn:
                if (ClickUtils.isFastClick(1000)) {
                    return;
                }
                submitPacket();
                break;
            case R.id.send_ll:
            case R.id.close_img:
                dismissIfShowing();
                break;
            case R.id.packet_history_tv:
                if (ClickUtils.isFastClick(500)) {
                    return;
                }
                // Created on first use and reused after that. It also receives every event
                // forwarded from onEventMessage.
                if (historyPopup == null) {
                    historyPopup = new SendPacketHistoryPopupWindow(anchor);
                }
                historyPopup.showAtBottom();
                break;
        }
    }

    private void submitPacket() {

        // The checked radio id picks the payment path below. The keyboard is hidden before the
        // inputs are read.
        int checkedRadioButtonId = pay_type_rg.getCheckedRadioButtonId();
        ClickUtils.hideKeyboard(packet_num_et);
        String money = money_et.getText().toString();
        // packetNum is stored before any check, so it keeps the latest text even when a check
        // below rejects the submit. amountFen and liveNumber are replaced only after every check
        // passes.
        packetNum = packet_num_et.getText().toString();

        if (!StringUtils.isNotEmpty(money)) {
            ToastUtils.showToast("请输入金额");
            return;
        }
        if (!StringUtils.isNotEmpty(packetNum)) {
            ToastUtils.showToast("请输入福袋个数");
            return;
        }

        double moneyD = Double.parseDouble(money);
        if (moneyD < 0.00) {
            ToastUtils.showToast("请输入有效金额");
            return;
        }

        int packetCount = Integer.parseInt(packetNum);
        if (packetCount < 1) {
            ToastUtils.showToast("福袋个数最小1个");
            return;
        }
        // Balance payments check the amount again at submit time, against the balance in the login
        // data rather than the cached field. Any exception while doing so stops the submit with a
        // system-error toast.
        if (checkedRadioButtonId == R.id.pay_balance_rb) {
            try {
                LoginData loginData = ModuleManager.getUserManager().getLoginData();
                if (loginData == null || loginData.getBalance() == null) {
                    ToastUtils.showToast("系统错误，请稍后再试!");
                    return;
                }
                double plat = loginData.getBalance().getPlat();
                double totalMoney = plat / 100.0;

                double toPayMoney = Double.parseDouble(money);
                if (toPayMoney > totalMoney) {
                    ToastUtils.showToast("您的余额不足");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast("系统错误，请稍后再试!");
                return;
            }
        }
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveData == null) {
            ToastUtils.showToast("系统错误，请稍后再试!");
            return;
        }
        liveNumber = liveData.getNumber();

        // Rounded to whole fen. For example, 0.29 * 100 is 28.999999999999996 as a double;
        // Math.round gives 29, where a plain cast would give 28.
        amountFen = String.valueOf(Math.round(Double.parseDouble(money) * 100));

        if (checkedRadioButtonId == R.id.pay_wechat_rb) { // wechat
            // External payments take the amount as an int in fen. The packet itself is sent later
            // by handlePayResult, once the payment-result event reports success.
            ModuleManager.getUserManager().payByWeChat("0", "live", "red_packet", (int) Math.round(100 * Double.parseDouble(money)));
            dismissOnSamsung();
        } else if (checkedRadioButtonId == R.id.pay_alipay_rb) { // alipay
            ModuleManager.getUserManager().payByAlipay("0", "live", "red_packet", (int) Math.round(100 * Double.parseDouble(money)));
        } else if (checkedRadioButtonId == R.id.pay_balance_rb) {
            // Balance payments and any other checked id send at once with flag 0. The outcome
            // comes back as event 3024.
            ModuleManager.getGiftRoomManager().sendRedPacket(amountFen, packetNum, liveNumber, 0);
        } else {
            ModuleManager.getGiftRoomManager().sendRedPacket(amountFen, packetNum, liveNumber, 0);
        }

    }

    /**
     * Closes the popup only when Build.BRAND, lower-cased, equals the literal below. An empty
     * brand leaves the popup open.
     */
    private void dismissOnSamsung() {
        // on Samsung devices the popup is closed once WeChat pay has been started
        String model = android.os.Build.BRAND;
        if (!TextUtils.isEmpty(model) && TextUtils.equals(model.toLowerCase(), "samsung")) {
            dismissIfShowing();
        }
    }

    /**
     * There are four cases. When both fields are filled, validateInputs decides the button state.
     * When exactly one is filled, that field's error is shown, the other's is cleared, and the
     * button is disabled. When both are empty, both errors are cleared and the button is disabled.
     */
    private void updateSendButton() {
        if (money_et == null
                || packet_num_et == null
                ) {
            return;
        }
        String money = money_et.getText().toString();
        String packetCount = packet_num_et.getText().toString();

        if (StringUtils.isNotEmpty(money)
                && StringUtils.isNotEmpty(packetCount)) {
            send_packet_btn.setEnabled(validateInputs(money, packetCount));
        } else if (StringUtils.isNotEmpty(money) && !StringUtils.isNotEmpty(packetCount)) {
            validateMoney(money);
            showNumError("");
            send_packet_btn.setEnabled(false);
        } else if (!StringUtils.isNotEmpty(money) && StringUtils.isNotEmpty(packetCount)) {
            validateNum(packetCount);
            showMoneyError("");
            send_packet_btn.setEnabled(false);
        } else {
            showMoneyError("");
            showNumError("");
            send_packet_btn.setEnabled(false);
        }
    }

    /**
     * An empty message hides the label and restores the normal text color. Any other message shows
     * the label and switches the input to the error color.
     */
    private void showMoneyError(String errorMessage) {
        if (StringUtils.isNotEmpty(errorMessage)) {
            money_erro_view.setVisibility(View.VISIBLE);
            money_erro_view.setText(errorMessage);
            money_et.setTextColor(errorTextColor);
        } else {
            money_erro_view.setVisibility(View.GONE);
            money_et.setTextColor(normalTextColor);
        }
    }

    private void showNumError(String errorMessage) {
        if (StringUtils.isNotEmpty(errorMessage)) {
            num_erro_view.setVisibility(View.VISIBLE);
            num_erro_view.setText(errorMessage);
            packet_num_et.setTextColor(errorTextColor);
        } else {
            num_erro_view.setVisibility(View.GONE);
            packet_num_et.setTextColor(normalTextColor);
        }
    }

    /**
     * Both validators always run, so each field's error label gets updated, and only then is the
     * per-packet average checked. For example, 1.00 over 100 packets averages 0.01 and passes,
     * while 0.99 over 100 gives 0.0099 and fails with the average message.
     */
    private boolean validateInputs(String money, String packetCount) {
        boolean moneyValid = validateMoney(money);
        boolean numValid = validateNum(packetCount);
        boolean inputsValid = false;
        if (moneyValid && numValid) {
            double moneyAmount = 0;
            int packetNum = 0;
            if (StringUtils.isNotEmpty(money)) {
                moneyAmount = Double.parseDouble(money);
            }
            if (StringUtils.isNotEmpty(packetCount)) {
                packetNum = Integer.parseInt(packetCount);
            }
            boolean average = isAverageValid(moneyAmount, packetNum);
            if (!average) {
                showMoneyError("领取单个福袋不能低于0.01元");
            }
            inputsValid = average;
        }
        return inputsValid;
    }

    /**
     * Empty text counts as 0. The checks run in this order: not positive; above maxAmount (for
     * example, 250 after show(1) gets the 200-limit error); then, only for balance payments, above
     * the cached balance.
     */
    private boolean validateMoney(String money) {
        double moneyAmount = 0;

        if (StringUtils.isNotEmpty(money)) {
            moneyAmount = Double.parseDouble(money);
        }

        if (moneyAmount <= 0) {
            showMoneyError("发放金额不得低于0.01元");
            return false;
        } else if (moneyAmount > maxAmount) {
            showMoneyError("发放金额不能超过" + StringUtils.formatAmount(maxAmount) + "元");
            return false;
        } else if (useBalance) {
            if (moneyAmount > balance) {
                showMoneyError("余额不足，请使用其他支付方式");
                return false;
            }
        }

        showMoneyError("");
        return true;
    }

    /**
     * Empty text counts as 0 and fails. Any count above maxPacketCount (100) also fails, for
     * example 150, which the 3-character filter still lets through.
     */
    private boolean validateNum(String packetCount) {
        int packetNum = 0;
        if (StringUtils.isNotEmpty(packetCount)) {
            packetNum = Integer.parseInt(packetCount);
        }

        if (packetNum == 0) {
            showNumError("最少发出1个福袋");
            return false;
        } else if (packetNum > maxPacketCount) {
            showNumError("单次最多发放100个福袋");
            return false;
        }
        showNumError("");
        return true;
    }

    /**
     * Non-positive inputs are rejected before dividing, so a packetNum of 0 never reaches the
     * division.
     */
    private boolean isAverageValid(double moneyAmount, int packetNum) {
        if (moneyAmount <= 0) {
            return false;
        }

        if (packetNum <= 0) {
            return false;
        }

        double average = moneyAmount / packetNum;
        return average >= 0.01;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_send_packet_view;
    }
}
