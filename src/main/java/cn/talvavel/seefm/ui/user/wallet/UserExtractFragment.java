/*
 * Runs a withdrawal screen. The user types an amount in yuan, which is checked against the balance
 * (kept in cents) and against a multiple-of-50 rule, and a WeChat account must be bound before the
 * confirm button turns on. After the view is created it asks the user manager for the withdraw
 * account and the balance. The replies arrive as event-bus messages that onReceiveEvent sorts by
 * code. The text watcher, the event handler and the click handler share the fields money, balance,
 * maxMoney and account. updateConfirmButton reads the current view state after each change and
 * sets the button from it.
 */
package cn.talvavel.seefm.ui.user.wallet;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ClearEditText;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.BalanceBean;
import cn.talvavel.seefm.model.entity.WalletRecordBean;
import cn.talvavel.seefm.model.entity.WeiChatAccount;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.ReportPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;

/**
 * 我的-提现
 */

public class UserExtractFragment extends BaseFragment  {

    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.tv_remind)
    TextView tv_remind;
    @BindView(R.id.et_money_num)
    ClearEditText et_money_num;
    @BindView(R.id.tv_can_use_money)
    TextView tv_can_use_money;
    @BindView(R.id.rb_wei_chat)
    RadioButton rbWeiChat;
    @BindView(R.id.wallet_withdraw_title_view)
    ZGTitleBar titleView;
    @BindView(R.id.btn_affirm_withdraw)
    Button btnAffirmWithdraw;
    @BindView(R.id.sv_content)
    View sv_content;
    @BindView(R.id.ll_review)
    View ll_review;

    /**
     * Amount last parsed from the input, in yuan. It is set to 0 when the text does not parse, and
     * multiplied by 100 when sent to withdraw.
     */
    private double money = 0;
    /**
     * Balance in cents from the last 5041 event. It stays 0 until that event arrives, so before
     * that any positive input is clamped.
     */
    private double balance;
    /**
     * Largest whole multiple of 50 yuan that fits in balance. It is used as the clamp value for
     * the input.
     */
    private int maxMoney;
    /**
     * Bound WeChat account taken from 5023 or 5025 events. Empty means none is bound: the radio
     * button then starts a WeChat login, and the confirm button stays off.
     */
    private String account = "";
    /**
     * The same value goes to both the account request and withdraw, so both calls refer to one
     * withdraw kind.
     */
    private String withdrawType="withdraw";

    /**
     * Delegates to the protected newPresenter, so a subclass can return a different
     * ReportPresenter by overriding only that method.
     */
    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }

    protected ReportPresenter newPresenter() {
        return new ReportPresenter();
    }

    public static UserExtractFragment newInstance() {
        return new UserExtractFragment();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_wallet_withdraw_user, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Input handling is set up first. The balance and account replies then arrive as events
        // and update the views it prepared.
        initMoneyInput();
        requestAccountAndBalance();
    }

    private void initMoneyInput() {
        ClickUtils.requestInput(et_money_num);
        titleView.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        et_money_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty text only hides the reminder and leaves money unchanged. The button still
                // ends up disabled, because updateConfirmButton requires non-empty text.
                if (editable != null && editable.length() > 0) {
                    try {
                        money = Double.parseDouble(editable.toString());
                        // balance is in cents, the input in yuan
                        if (money * 100 > balance) {
                            // Example: balance 12345 cents and input 200 gives 20000 > 12345, so
                            // the text becomes "100". setText re-enters this method with 100,
                            // which passes, and the outer call then continues with money already
                            // set to 100.
                            et_money_num.setText(maxMoney + "");
                            // Moves the cursor to the end of the replaced digits.
                            et_money_num.setSelection((maxMoney + "").length());
                        }
                        // Example: 120 % 50 = 20 shows the reminder, while 150 % 50 = 0 hides it.
                        // A fractional value such as 50.5 also shows it. updateConfirmButton reads
                        // this visibility.
                        if (money % 50 != 0) {
                            tv_remind.setVisibility(View.VISIBLE);
                            tv_remind.setText("⾦额请输⼊50的倍数");
                        } else {
                            tv_remind.setVisibility(View.INVISIBLE);
                            tv_remind.setText("");
                        }
                    } catch (NumberFormatException e) {
                        // Text such as "." fails to parse. money drops to 0, and the reminder
                        // keeps whatever state it had.
                        e.printStackTrace();
                        money = 0;
                    }
                } else {
                    tv_remind.setVisibility(View.INVISIBLE);
                }

                // Also runs for the nested call caused by the clamping setText above.
                updateConfirmButton();
            }
        });
    }

    private void requestAccountAndBalance() {
        // Nothing is returned here. The screen is filled only when onReceiveEvent handles the
        // replies.
        ModuleManager.getUserManager().requestWithdrawAccount(withdrawType);
        ModuleManager.getUserManager().requestBalance();
    }


    @OnClick({R.id.rb_wei_chat, R.id.btn_affirm_withdraw, R.id.recharge_agreement_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_agreement_tv:
                Navigator.openBlankWeb(1);
                break;
            case R.id.rb_wei_chat:
                // With no bound account, the tap unchecks the radio button again and starts a
                // WeChat login. The button becomes checked only after an event supplies a
                // non-empty account.
                if (TextUtils.isEmpty(account)) {
                    rbWeiChat.setChecked(false);
                    ModuleManager.getUserManager().loginWithWeChat();
                } else {
                    ToastUtils.showToast("已绑定微信");
                }
                break;
            case R.id.btn_affirm_withdraw:
                // Taps refused by isClickAllowed send nothing. The amount is converted to cents,
                // so 150 yuan is sent as 15000.0.
                if (ClickUtils.isClickAllowed()) {
                    ModuleManager.getUserManager().withdraw(money * 100, account, withdrawType);
                }
                break;
        }
    }

    @Override
    public void onReceiveEvent(EventMsg message) {
        super.onReceiveEvent(message);
        // Codes not matched below are ignored.
        if (message != null) {
            switch (message.getCode()) {
                case 5041:
                    if (message.getData() != null) {
                        BalanceBean betBean = (BalanceBean) message.getData();
                        if (betBean != null) {
                            balance = betBean.getBalance();
                            // Example: balance 12345 gives 123.45 / 50 = 2.469, which the int cast
                            // truncates to 2, times 50 gives 100 yuan.
                            maxMoney = (int) (balance * 0.01 / 50) * 50;
                            // Shows the balance converted to yuan, so 12345 cents is formatted to
                            // two decimals.
                            tv_can_use_money.setText(StringUtils.formatDecimal(balance * 0.01, 2));
                            // The check is strict: a balance of exactly 5000 cents (50 yuan) still
                            // disables the input.
                            if (betBean.getBalance() > 5000) {
                                et_money_num.setEnabled(true);
                                tv_remind.setText("");
                                tv_remind.setVisibility(View.INVISIBLE);
                            } else {
                                et_money_num.setEnabled(false);
                                // A visible reminder keeps the confirm button off the next time
                                // updateConfirmButton runs.
                                tv_remind.setText("可提现余额不⾜，⽆法提现");
                                tv_remind.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                case 5023:
                    if (message.getData() != null) {
                        WeiChatAccount weiChatAccount = (WeiChatAccount) message.getData();
                        if (weiChatAccount != null) {
                            account = weiChatAccount.getAccount();
                            if (StringUtils.isNotEmpty(account)) {
                                rbWeiChat.setChecked(true);
                            } else {
                                rbWeiChat.setChecked(false);
                            }
                            // The ins value is rendered as HTML into the agreement text; when it
                            // is empty the text is cleared.
                            if (StringUtils.isNotEmpty(weiChatAccount.getIns())) {
                                tv_agreement.setText(Html.fromHtml(weiChatAccount.getIns()));
                            } else {
                                tv_agreement.setText("");
                            }
                            updateConfirmButton();
                        }
                    }
                    break;
                // Same account handling as 5023, but the agreement text is left unchanged.
                case 5025:
                    if (message.getData() != null) {
                        WeiChatAccount weiChatAccount = (WeiChatAccount) message.getData();
                        if (weiChatAccount != null) {
                            account = weiChatAccount.getAccount();
                            if (StringUtils.isNotEmpty(account)) {
                                rbWeiChat.setChecked(true);
                            } else {
                                rbWeiChat.setChecked(false);
                            }
                            updateConfirmButton();
                        }
                    }
                    break;
                case 5024:
                    if (message.getData() != null) {
                        String withdrawMsg = (String) message.getData();
                        if (withdrawMsg != null) {
                            // The string is passed unchanged to bindWeChatAccount.
                            ModuleManager.getUserManager().bindWeChatAccount(withdrawMsg);
                        }
                    }
                    break;
                case 5026:
                    // The cast runs before the null check. Status "1" is the only success: the
                    // balance is refreshed and the form is swapped for the review panel. Any other
                    // result shows an error taken from the message.
                    WalletRecordBean walletRecordBean = (WalletRecordBean) message.getData();
                    if (walletRecordBean != null&&StringUtils.isEqual(walletRecordBean.getStatus(),"1")) {
                        ModuleManager.getUserManager().requestBalance();
                        sv_content.setVisibility(View.GONE);
                        ll_review.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.showError(message);
                    }
                    break;
            }
        }
    }

    private void updateConfirmButton() {
        // The button is enabled only when the text is non-empty, the reminder is hidden (valid
        // multiple and sufficient balance) and the WeChat radio button is checked.
        if (et_money_num != null && et_money_num.getText() != null && et_money_num.getText().length() > 0 && tv_remind.getVisibility() != View.VISIBLE&&rbWeiChat.isChecked()) {
            btnAffirmWithdraw.setEnabled(true);
        } else {
            btnAffirmWithdraw.setEnabled(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the input focus requested on et_money_num in initMoneyInput, before
        // super.onDestroyView runs.
        ClickUtils.releaseInput(MainActivity.getInstance(), et_money_num);
        super.onDestroyView();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected View getTitleBar() {
        return titleView;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

}
