/*
 * Lets the user top up a wallet by typing an amount, choosing WeChat or Alipay and submitting. The
 * amount field is checked in fen against a limit of 1 to 2000 yuan. The text watcher and the
 * radio-group listener both read the same views to decide whether the submit button is enabled.
 * Submit turns the text into fen and starts the chosen payment through the user manager. Results
 * come back as bus events: code 5019 fills the payment instructions, and code 5057 is a pay result
 * that, on success, refreshes the balance and closes the screen.
 */
package cn.talvavel.seefm.ui.user.wallet;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ClearEditText;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.DecimalInputFilter;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.PayResultBean;
import cn.talvavel.seefm.model.entity.WeiChatAccount;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;

public class ChargeFragment extends BaseFragment {

    @BindView(R.id.rg_pay_way)
    RadioGroup rgPayWay;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    @BindView(R.id.title_view)
    ZGTitleBar titleView;
    @BindView(R.id.et_money_num)
    ClearEditText et_money_num;
    @BindView(R.id.tv_remind)
    TextView tv_remind;
    @BindView(R.id.pay_instructions)
    TextView pay_instructions;
    @BindView(R.id.rb_wei_chat)
    RadioButton rbWeiChat;
    @BindView(R.id.rb_ali_pay)
    RadioButton rbAliPay;

    /**
     * Passed to DecimalInputFilter together with decimalPlaces to limit what the amount field
     * accepts.
     */
    private int integerDigits = 6;
    private int decimalPlaces = 2;
    /**
     * Sent unchanged as the second argument of both payByWeChat and payByAlipay.
     */
    private String accountType = "account";

    public ChargeFragment() {
    }

    public static ChargeFragment newInstance() {
        return new ChargeFragment();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_charge, null, false);
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //获取充值信息
        ModuleManager.getUserManager().loadWeChatAccount();
        titleView.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        // The checked-change listener can only turn the button on, and only when a method is
        // checked, the field has text and no warning is showing. Turning it off for a bad amount
        // is left to the text watcher.
        rgPayWay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (!rbWeiChat.isChecked() && !rbAliPay.isChecked()) {
                    btnSubmit.setEnabled(false);
                } else {
                    if (et_money_num.getText() != null && !tv_remind.isShown()) {
                        if (StringUtils.isNotEmpty(et_money_num.getText().toString())) {
                            btnSubmit.setEnabled(true);
                        }
                    }
                }
            }
        });

        // The filter limits the format of typed text, and the watcher below checks the value
        // range, so a well-formed amount outside 1 to 2000 yuan can still be typed.
        et_money_num.setFilters(new InputFilter[]{new DecimalInputFilter(decimalPlaces, integerDigits)});
        et_money_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The limits are in fen, where 2000 yuan is 200000 fen. For example, "2000.01"
                // gives 200001, which shows the over-limit warning, and "0.5" gives 50, which
                // shows the minimum warning. An empty field gives 0, but it shows no warning
                // because of the length check.
                int amountFen = getAmountInFen();
                if (amountFen > 2 * 1000 * 100) {
                    tv_remind.setVisibility(View.VISIBLE);
                    tv_remind.setText("单笔充值金额不能超过2000元");
                } else {
                    if (amountFen < 100 && editable.length() > 0) {
                        tv_remind.setVisibility(View.VISIBLE);
                        tv_remind.setText("最⼩单笔充值⾦额1元");
                    } else {
                        tv_remind.setText("");
                        tv_remind.setVisibility(View.INVISIBLE);
                    }
                }
                // Visibility was set just above, so isShown() tells whether a warning is showing.
                // The button is enabled only for non-empty, in-range text with a payment method
                // checked.
                if (editable.length() == 0 || tv_remind.isShown()) {
                    btnSubmit.setEnabled(false);
                } else {
                    if (rbWeiChat.isChecked() || rbAliPay.isChecked()) {
                        btnSubmit.setEnabled(true);
                    }
                }
            }
        });
        ClickUtils.showSoftInput(et_money_num);
    }

    @OnClick({R.id.btn_submit, R.id.pay_agreement_tv})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.pay_agreement_tv:
                Navigator.openBlankWeb(13);
                break;
            case R.id.btn_submit:
                // Taps that ClickUtils treats as too fast are ignored, so one tap cannot start two
                // payment requests.
                if (!ClickUtils.isNotFastClick()) {
                    return;
                }
                int amountInFen = getAmountInFen();
                // A zero amount comes from empty or unparsable text, since getAmountInFen returns
                // 0 in both cases. It gets a toast instead of a request.
                if (amountInFen == 0) {
                    ToastUtils.showToast("请输入充值金额");
                } else {
                    // If neither radio button is checked, nothing is sent. The text watcher
                    // normally keeps the button disabled in that state.
                    if (rbWeiChat.isChecked()) {
                        ModuleManager.getUserManager().payByWeChat("0", accountType, "lucky_charge", amountInFen);
                    } else if (rbAliPay.isChecked()) {
                        ModuleManager.getUserManager().payByAlipay("0", accountType, "lucky_charge", amountInFen);
                    }
                }
                break;
            default:
                break;
        }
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
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        switch (event.getCode()) {
            case 5057:
                handlePayResult(event);
                break;
            case 5019:
                // The event data is cast to WeiChatAccount, and its getRecharg text is rendered as
                // HTML. An empty value clears the instructions.
                if (event.getData() != null) {
                    WeiChatAccount weiChatAccount = (WeiChatAccount) event.getData();
                    if (weiChatAccount != null) {
                        if (StringUtils.isNotEmpty(weiChatAccount.getRecharg())) {
                            pay_instructions.setText(Html.fromHtml(weiChatAccount.getRecharg()));
                        } else {
                            pay_instructions.setText("");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected View getTitleBar() {
        return titleView;
    }

    @Override
    public void onDestroyView() {
        ClickUtils.hideSoftInput(MainActivity.getInstance(), et_money_num);
        super.onDestroyView();
    }

    //微信和支付宝页面回调处理
    private void handlePayResult(EventMsg dataEvent) {
        // On success the balance is requested again before the fragment is popped, so the screen
        // below can show the new amount. Any other result, including null data, goes to
        // ToastUtils.showError.
        if (dataEvent == null) {
            return;
        }
        PayResultBean payResultBean = (PayResultBean) dataEvent.getData();
        if (payResultBean != null && payResultBean.isOk()) {
            ModuleManager.getUserManager().requestBalance(1);
            FragmentControl.getInstance().popFragment();
        } else {
            ToastUtils.showError(dataEvent);
        }
    }

    /**
     * Returns 0 when the field is unbound, has no text or does not parse. For example,
     * Double.parseDouble("") throws and is caught here.
     */
    private int getAmountInFen() {
        if (et_money_num == null) {
            return 0;
        }
        if (et_money_num.getText() == null) {
            return 0;
        }
        String amount = et_money_num.getText().toString();
        try {
            // The yuan value is multiplied by 100 and rounded, rather than truncated, so tiny
            // errors in the double do not lose a fen. For example, "12.5" gives 1250.0, which
            // becomes 1250.
            final double money = Double.parseDouble(amount) * 100;
            return (int) Math.round(money);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
