/*
 * Runs a two-stage phone flow for either registration or password reset, chosen by the
 * "isRegister" argument read in initRegisterViews. In the first stage the user enters a phone
 * number and an SMS code, and text watchers make the main button red and clickable only when the
 * inputs are complete. onClickView sends taps to requestSmsCode or submitSmsCode, which validate
 * the input and call LoginPresenter. Replies arrive as EventMsg codes in onReceiveEvent. An
 * accepted code-check reply runs showPasswordStage, which sets isPwdStage and swaps the code row
 * for the password row, after which the same button leads to submitNewPassword; a successful reset
 * closes fragments back to LoginFragment.
 */
package cn.talvavel.seefm.ui.user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ClearEditText;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.login.LoginPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;

public class RegisterOrForgetFragment extends BaseFragment {

    @BindView(R.id.forget_pwd_title_view)
    ZGTitleBar forget_pwd_title_view;

    @BindView(R.id.register_editText_phone)
    ClearEditText register_editText_phone;               // 手机号
    @BindView(R.id.ll_code)
    View ll_code;
    @BindView(R.id.register_code)
    EditText register_code;                             // 验证码
    @BindView(R.id.et_set_pwd)
    EditText et_set_pwd;

    @BindView(R.id.btn_register_or_forget)
    Button btn_register_or_forget;
    @BindView(R.id.v_line_id)
    View v_line_id;
    @BindView(R.id.tv_def_forget)
    TextView tv_def_forget;                             // 标题

    @BindView(R.id.btn_getSms)
    Button btn_getSms;
    /**
     * Read only from the "isRegister" argument. With no arguments it stays false, which selects
     * the non-register branch in requestSmsCode and submitSmsCode.
     */
    private boolean isRegister;

    @BindView(R.id.iv_password_type)
    ImageView iv_password_type;
    @BindView(R.id.ll_et_set_pwd)
    LinearLayout ll_et_set_pwd;
    /**
     * False during the phone-and-code stage. Only showPasswordStage sets it to true and nothing
     * resets it, so the watchers use it to decide which inputs may enable the main button.
     */
    private boolean isPwdStage = false;
    /**
     * Text colors for btn_getSms: hintColor while the phone field is not exactly 11 characters
     * long, activeColor once it is.
     */
    private int hintColor = Color.parseColor("#666666");
    private int activeColor = Color.parseColor("#ff1d51");

    public static RegisterOrForgetFragment newInstance(){
        return new RegisterOrForgetFragment();
    }

    /**
     * Every presenter call in this class casts presenter to LoginPresenter, so whatever
     * newPresenter returns must be one.
     */
    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }

    protected LoginPresenter newPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    /**
     * Returns true; the presenter replies this screen acts on are handled in onReceiveEvent.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }


    /**
     * Inflates without a parent, so the layout root's own layout_ attributes are not applied at
     * inflation time.
     */
    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_register_or_forget, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRegisterViews();
    }

    /**
     * Sets the mode text from the arguments, then installs three watchers that share one rule: the
     * main button is red and clickable only while the inputs needed for the current stage are
     * filled in.
     */
    private void initRegisterViews() {
        forget_pwd_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        // With no arguments, isRegister stays false, and the button text and header visibility
        // keep whatever the layout defines.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isRegister = bundle.getBoolean("isRegister");
            if (isRegister) {
                btn_register_or_forget.setText("注册");
                tv_def_forget.setVisibility(View.GONE);
            } else {
                btn_register_or_forget.setText("下一步");
                tv_def_forget.setVisibility(View.VISIBLE);
            }
        }

        register_editText_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String codeNum = register_code.getText().toString();
                String pwdNum = et_set_pwd.getText().toString();
                // Before the password stage, an 11-character phone number plus any code enables
                // the button; for example, 11 digits with code "1" passes this test.
                if (s.length() == 11 && !isPwdStage && codeNum.length() > 0) {
                    btn_register_or_forget.setBackgroundResource(R.drawable.bg_round_red);
                    btn_register_or_forget.setClickable(true);
                } else if (s.length() == 11 && pwdNum.length() > 0) {
                    btn_register_or_forget.setBackgroundResource(R.drawable.bg_round_red);
                    btn_register_or_forget.setClickable(true);
                } else {
                    btn_register_or_forget.setBackgroundResource(R.drawable.bg_round_e6e6e6);
                    btn_register_or_forget.setClickable(false);
                }

                // Whatever the stage, the SMS button is enabled only at exactly 11 characters;
                // typing a twelfth character greys it out again.
                if (s.length() == 11) {
                    btn_getSms.setTextColor(activeColor);
                    btn_getSms.setClickable(true);
                } else {
                    btn_getSms.setTextColor(hintColor);
                    btn_getSms.setClickable(false);
                }
            }
        });

        // Enables the button only before the password stage; once isPwdStage is true, any edit
        // here disables it.
        register_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phoneNum = register_editText_phone.getText().toString();
                if (s.length() > 0 && !isPwdStage && phoneNum.length() == 11) {
                    btn_register_or_forget.setBackgroundResource(R.drawable.bg_round_red);
                    btn_register_or_forget.setClickable(true);
                } else {
                    btn_register_or_forget.setBackgroundResource(R.drawable.bg_round_e6e6e6);
                    btn_register_or_forget.setClickable(false);
                }
            }
        });

        // The reverse of the code watcher: it enables the button only in the password stage, so
        // text typed here earlier leaves the button disabled.
        et_set_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0 && isPwdStage) {
                    btn_register_or_forget.setBackgroundResource(R.drawable.bg_round_red);
                    btn_register_or_forget.setClickable(true);
                } else {
                    btn_register_or_forget.setBackgroundResource(R.drawable.bg_round_e6e6e6);
                    btn_register_or_forget.setClickable(false);
                }
            }
        });
    }

    @Override
    protected View getTitleBar() {
        return forget_pwd_title_view;
    }

    /**
     * The base handler runs first, and codes not listed fall through untouched. 3999 and 4000
     * share the SMS handler.
     */
    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        switch (msg.getCode()) {
            case 3999:
            case 4000:
                // 获取验证码的回调
                handleSmsResult(msg);
                break;
            case 4010:
                // 验证码校验的回调
                showPasswordStage(msg);
                break;
            case 4002:
                // 登录的回调
                handleLoginSuccess((LoginData) msg.getData());
                break;
            case 5006:
                // 设置新密码的回调
                handleResetResult(msg);
                break;
        }
    }

    private void showPasswordStage(EventMsg msg) {
        // Runs before the null check, so it happens even when msg is null.
        hideLoading();
        if (msg == null) {
            return;
        }
        EmptyBean model = (EmptyBean) msg.getData();
        // Switches stage only when the reply carries an EmptyBean whose isOk() is true; otherwise
        // the error is shown and the code stage stays.
        if (model != null && model.isOk()) {
            ll_code.setVisibility(View.GONE);
            ll_et_set_pwd.setVisibility(View.VISIBLE);
            btn_register_or_forget.setText("确认");
            isPwdStage = true;
            tv_def_forget.setText("设置新密码");
            // The phone field is hidden but keeps its text, which submitNewPassword still reads.
            register_editText_phone.setVisibility(View.GONE);
            v_line_id.setVisibility(View.GONE);
            // Starts disabled; only the password watcher can enable it once isPwdStage is set.
            btn_register_or_forget.setBackgroundResource(R.drawable.bg_round_e6e6e6);
            btn_register_or_forget.setClickable(false);
        } else {
            ToastUtils.showError(msg);
        }
    }


    /**
     * Passes the reply and btn_getSms to the presenter, which decides how to update that button;
     * this is skipped if there is no presenter.
     */
    private void handleSmsResult(EventMsg msg) {
        hideLoading();
        if (presenter != null) {
            ((LoginPresenter) presenter).handleSmsCodeResult(msg, btn_getSms);
        }
    }

    private void handleLoginSuccess(LoginData model) {
        // Acts only when the login data reports isOk(). The user and gift-room refreshes then run
        // even if presenter is null.
        if (model != null && model.isOk()) {
            if (presenter != null) {
                ((LoginPresenter) presenter).handleLoginResult(model);
            }
            ModuleManager.getUserManager().refreshUserInfo();
            ModuleManager.getGiftRoomManager().syncAfterLogin();
        }
    }

    /**
     * One handler for four views. The view binding routes each click here, and the view id picks
     * the action.
     */
    @OnClick({R.id.btn_getSms, R.id.btn_register_or_forget, R.id.tv_account_appeal, R.id.iv_password_type})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.btn_getSms:
                requestSmsCode();
                break;
            case R.id.btn_register_or_forget:
                // Chooses by visibility rather than by isPwdStage. isShown is true only when
                // et_set_pwd and all its ancestors are visible, so the branch follows what is on
                // screen.
                if (et_set_pwd.isShown()) {
                    // 点击“确认”
                    submitNewPassword();
                } else {
                    //点击“注册”，“下一步”
                    submitSmsCode();
                }
                break;
            case R.id.tv_account_appeal:
                Navigator.openAccountAppeal();//  账号申诉
                break;
            case R.id.iv_password_type:
                togglePasswordVisible();
                break;
        }
    }

    /**
     * Same shape as showPasswordStage: hide loading, ignore a null message, then act on isOk().
     */
    private void handleResetResult(EventMsg msg) {
        hideLoading();
        if (msg == null) {
            return;
        }
        EmptyBean model = (EmptyBean) msg.getData();
        if (model != null && model.isOk()) {
            ToastUtils.showToast("修改成功");
            // Passes LoginFragment's class name so that FragmentControl closes fragments up to it.
            FragmentControl.getInstance().closeFragmentUpTo(LoginFragment.class.getName());
        } else {
            ToastUtils.showError(msg);
        }
    }

    /**
     * codeNum here holds the new password. The phone number is re-validated from the hidden field,
     * which still holds the stage-one number. Checks stop at the first failure, phone before
     * password.
     */
    private void submitNewPassword() {
        String codeNum = et_set_pwd.getText().toString();
        String phoneNum = register_editText_phone.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            showMessage("请输入手机号");
            return;
        } else if (phoneNum.length() < 11 || !StringUtils.isPhoneNumber(phoneNum)) {
            showMessage("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(codeNum)) {
            showMessage("请输入密码");
            return;
        } else if (!StringUtils.isValidPassword(codeNum)) {
            showMessage("请输入长度为6-16位密码");
            return;
        }
        // Reached only after every check passes, right before the reset request.
        showErrorCode(R.string.later);
        ((LoginPresenter) presenter).resetPassword(phoneNum, codeNum);
    }

    /**
     * Rejects an empty phone number, then a short one such as "12345" by length alone, then any
     * number StringUtils.isPhoneNumber refuses. After that it requests a register code or a reset
     * code depending on isRegister.
     */
    public void requestSmsCode() {
        String phoneNum = register_editText_phone.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            showMessage("请输入手机号");
            return;
        } else if (phoneNum.length() < 11 || !StringUtils.isPhoneNumber(phoneNum)) {
            showMessage("请输入正确的手机号");
            return;
        }
        if (isRegister) {
            ((LoginPresenter) presenter).sendSmsCode(phoneNum);
        } else {
            ((LoginPresenter) presenter).sendForgetCode(phoneNum);
        }
    }

    /**
     * Validates phone and code. In register mode it submits them through login, whose reply is
     * handled by handleLoginSuccess; otherwise it asks for a code check, whose accepted reply
     * leads to showPasswordStage.
     */
    public void submitSmsCode() {
        String phoneNum = register_editText_phone.getText().toString();
        String codeNum = register_code.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            showMessage("请输入手机号");
            return;
        } else if (phoneNum.length() < 11 || !phoneNum.startsWith("1")) {
            showMessage("请输入正确的手机号");
            return;
        }
        if (TextUtils.isEmpty(codeNum)) {
            showMessage("请输入验证码");
            return;
        } else if (codeNum.length() < 6) {
            showMessage("请输入正确的验证码");
            return;
        }
        if (isRegister) {
            showErrorCode(R.string.later);
            ((LoginPresenter) presenter).login(phoneNum, codeNum);   // 提交
        } else { // forget password
            showErrorCode(R.string.later);
            ((LoginPresenter) presenter).checkSmsCode(phoneNum, codeNum);
        }
    }

    private void togglePasswordVisible() {
        // Compares against the shared HideReturnsTransformationMethod instance. Any other current
        // method, including none, counts as hidden, so the first tap shows the text.
        if (et_set_pwd.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            et_set_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            iv_password_type.setImageResource(R.drawable.icon_invisible);
        } else {
            et_set_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            iv_password_type.setImageResource(R.drawable.icon_visible);
        }
        // Changing the transformation method can move the cursor, so the cursor is put back at the
        // end of the text.
        et_set_pwd.setSelection(et_set_pwd.getText().length());
    }
}
