/*
 * Lets the user bind a mobile number once it has been checked by an SMS code. Two text watchers
 * keep btn_bind red and clickable only while both the number and code fields are non-empty and
 * isBound is false. Clicks reach onClickView, which checks the input and calls the LoginPresenter
 * made by newPresenter. Results come back through onReceiveEvent: 4000 passes the SMS outcome and
 * the send button to the presenter, and 4002 completes the binding. After a successful bind the
 * code row is hidden, and isBound keeps the bind button disabled from then on.
 */
package cn.talvavel.seefm.ui.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ClearEditText;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.login.LoginPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;

/**
 * Binds a mobile number to the account. It validates the number and SMS code, asks LoginPresenter
 * to send a code or store the binding, and reacts to the results as event codes 4000 and 4002.
 */
public class BindMobileFragment extends BaseFragment {

    @BindView(R.id.bind_editText_phone)
    ClearEditText bind_editText_phone;
    @BindView(R.id.ll_code)
    View ll_code;
    @BindView(R.id.bind_code)
    EditText bind_code;
    @BindView(R.id.btn_bind)
    Button btn_bind;
    @BindView(R.id.btn_getSms)
    Button button;

    /**
     * Taken from the "account" argument. It stays null when the fragment has no arguments, and it
     * is passed unchanged to bindAccount.
     */
    private String account;
    /**
     * Set only by a successful bind result. Once it is true, both watchers and handleBindResult
     * keep btn_bind grey and unclickable, whatever the fields hold.
     */
    private boolean isBound = false;

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        // Delegates to newPresenter, which is protected and can be overridden. The casts to
        // LoginPresenter in the handlers and validators depend on this returning a LoginPresenter.
        return newPresenter();
    }

    public static BindMobileFragment newInstance() {
        return new BindMobileFragment();
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    protected LoginPresenter newPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Must stay true, because the 4000 and 4002 results only reach this fragment through
        // onReceiveEvent; without them hideLoading is never called and the bind never completes on
        // screen.
        return true;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_bind_mobile, null, false);

    }

    @Override
    protected View getTitleBar() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initBindInputs();

    }

    private void initBindInputs() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            // When arguments exist but have no "account" key, account becomes the empty string
            // rather than null.
            account = arguments.getString("account", "");
        }

        bind_editText_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button state depends on both fields, so each watcher reads the other field.
                // For example, a typed number with an empty code field lands in the inner else and
                // stays grey until the code watcher sees a character.
                String s1 = bind_code.getText().toString();
                if (editable.length() > 0 && !isBound) {
                    if (s1.length() > 0) {
                        btn_bind.setBackgroundResource(R.drawable.bg_round_red);
                        btn_bind.setClickable(true);
                    }else {
                        btn_bind.setBackgroundResource(R.drawable.bg_round_e6e6e6);
                        btn_bind.setClickable(false);
                    }
                }else {
                    btn_bind.setBackgroundResource(R.drawable.bg_round_e6e6e6);
                    btn_bind.setClickable(false);
                }
            }
        });
        // Mirrors the number watcher with the two fields swapped, so any change to the enabling
        // rule has to be made in both watchers.
        bind_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s1 = bind_editText_phone.getText().toString();
                if (editable.length() > 0 && !isBound) {
                    if (s1.length() > 0) {
                        btn_bind.setBackgroundResource(R.drawable.bg_round_red);
                        btn_bind.setClickable(true);
                    }else {
                        btn_bind.setBackgroundResource(R.drawable.bg_round_e6e6e6);
                        btn_bind.setClickable(false);
                    }
                }else {
                    btn_bind.setBackgroundResource(R.drawable.bg_round_e6e6e6);
                    btn_bind.setClickable(false);
                }
            }
        });
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        // Codes other than 4000 and 4002 fall through the switch; they get only the base class
        // handling.
        super.onReceiveEvent(msg);
        switch (msg.getCode()) {
            case 4000:
                // sms send result
                handleSmsResult(msg);
                break;
            case 4002:
                handleBindResult(msg);
                break;
        }
    }

    private void handleBindResult(EventMsg msg) {
        // Runs first, so loading ends on both success and failure.
        hideLoading();
        if (null == msg) {
            return;
        }
        // The bind result arrives as the login event 4002 with the LoginData.
        LoginData loginData = (LoginData) msg.getData();
        if (null != loginData && loginData.isOk()) {
            // A null payload, or one whose isOk is false, only shows an error and leaves the
            // inputs as they are so the user can retry; success hides the code row instead.
            ll_code.setVisibility(View.GONE);
            isBound = true;
            btn_bind.setBackgroundResource(R.drawable.bg_round_e6e6e6);
            btn_bind.setClickable(false);
        } else {
            ToastUtils.showError(msg);
        }

    }


    private void handleSmsResult(EventMsg msg) {
        hideLoading();
        // The presenter receives the send button together with the event, so any change to that
        // button after a send is made by the presenter, not here.
        if (null != presenter) {
            ((LoginPresenter) presenter).handleSmsCodeResult(msg, button);
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_getSms, R.id.btn_bind})
    public void onClickView(View view) {
        // iv_back pops this fragment through FragmentControl; the two buttons run their own
        // validation methods before any request is sent.
        switch (view.getId()) {
            case R.id.iv_back:
                FragmentControl.getInstance().popFragment();
                break;
            case R.id.btn_getSms:
                requestSmsCode();
                break;
            case R.id.btn_bind:
                bindMobile();
                break;
            default:
                break;
        }
    }

    /**
     * Runs before sending an SMS. An empty number, one shorter than 11 characters, or one rejected
     * by isMobileNumber shows a message; only a passing number reaches sendSmsCode. For
     * example, a 10-digit "1380013800" fails the length check.
     */
    public void requestSmsCode() {
        String mobile = bind_editText_phone.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showMessage("请输入手机号");
        } else if (mobile.length() < 11 || !StringUtils.isMobileNumber(mobile)) {
            showMessage("请输入正确的手机号");
        } else {
            ((LoginPresenter) presenter).sendSmsCode(mobile);
        }
    }

    /**
     * Checks in order: number present, at least 11 characters and starting with "1", code present,
     * code at least 6 characters. A code of "12345" is rejected. This check does not call
     * isMobileNumber. The argument order for bindAccount is code, mobile, account.
     */
    public void bindMobile() {
        String mobile = bind_editText_phone.getText().toString();
        String code = bind_code.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            showMessage("请输入手机号");
        } else if (mobile.length() < 11 || !mobile.startsWith("1")) {
            showMessage("请输入正确的手机号");
        } else if (TextUtils.isEmpty(code)) {
            showMessage("请输入验证码");
        } else if (code.length() < 6) {
            showMessage("请输入正确的验证码");
        } else {
            showErrorCode(R.string.later);
            ((LoginPresenter) presenter).bindAccount(code, mobile, account);
        }
    }

}
