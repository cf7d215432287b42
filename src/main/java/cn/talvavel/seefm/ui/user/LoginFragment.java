/*
 * Drives the login screen, where a user signs in by phone number plus SMS code, by phone number
 * plus password, or through the QQ, Sina or WeChat entry points. The codeMode flag picks which of
 * two input rows is visible, and it is read by every text watcher, the agreement checkbox listener
 * and submitLogin. Those listeners recompute whether the login button is red and clickable each
 * time an input changes. Taps validate the input and hand the request to LoginPresenter. Results
 * come back as event-bus messages in onReceiveEvent, which routes them to the presenter or the
 * user manager.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ClearEditText;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.login.LoginPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginFragment extends BaseFragment {

    @BindView(R.id.tv_forget_psw)
    TextView tv_forget_psw;//忘记密码
    @BindView(R.id.login_title_view)
    ZGTitleBar login_title_view;
    @BindView(R.id.btn_login)
    Button btn_login;//登录
    @BindView(R.id.btn_getSms)
    Button btn_getSms;//获取验证码
    @BindView(R.id.check_is_agree)
    CheckBox checkIsAgree;//同意

    @BindView(R.id.login_editText_pwd)
    ClearEditText editPwd;
    @BindView(R.id.iv_password_type)
    ImageView iv_password_type;

    @BindView(R.id.login_editText_phone)
    ClearEditText editPhone;//手机号码
    @BindView(R.id.login_code)
    EditText editCode;

    @BindView(R.id.tv_code_login)
    TextView tv_code_login;
    @BindView(R.id.tv_pwd_login)
    TextView tv_pwd_login;

    @BindView(R.id.rl_pwd)
    RelativeLayout rl_pwd;
    @BindView(R.id.rl_code)
    RelativeLayout rl_code;

    @BindView(R.id.tv_title)
    TextView tv_title;




    /**
     * true while the SMS-code row is shown and false while the password row is shown; only
     * showCodeLogin and showPwdLogin change it, and every enable rule and submitLogin branch on
     * it.
     */
    boolean codeMode = true;
    /**
     * Created on the first QQ or Sina tap and reused after that, so the share config is applied
     * once.
     */
    private UMShareAPI shareApi;
    /**
     * Grey text for the SMS button while it is not clickable; colorDark and colorWhite are the
     * login button's disabled and enabled text colours, and colorRed marks the SMS button as
     * usable.
     */
    private int colorDisabled = Color.parseColor("#aaaaaa");
    private int colorRed = Color.parseColor("#ff1d51");
    private int colorDark = Color.parseColor("#666660");
    private int colorWhite =  Color.parseColor("#ffffff");

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }


    public static LoginFragment newInstance() {
        return  new LoginFragment();
    }

    /**
     * Protected, so an override in a subclass changes the presenter that createPresenter hands to
     * the base class.
     */
    protected LoginPresenter newPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected View getTitleBar() {
        return login_title_view;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        // With a null root and attachToRoot false, the layout is inflated on its own, and the base
        // class decides where it is placed.
        return getLayoutInflater().inflate(R.layout.fragment_login, null, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initLoginViews dereferences the @BindView fields, so it runs only after
        // super.onViewCreated.
        initLoginViews();
    }

    private void initLoginViews() {
        // 标题栏
        login_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        // 注册
        login_title_view.setRightText("注册");
        login_title_view.setOnRightClickListener(new ZGTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // true opens the register flow; the forget-password link passes false to the same
                // navigator.
                Navigator.openRegisterOrForget(true);
            }
        });

        //手机号码
        String phone = AppPrefs.getString("mobile");
        if (StringUtils.isNotEmpty(phone)) {
            editPhone.setText(phone);
            // Both branches start in code mode; this runs before the watchers are attached, so the
            // setText calls here and in showCodeLogin fire no watcher.
            showCodeLogin();
            btn_getSms.setClickable(true);
            btn_getSms.setTextColor(colorRed);
        } else {
            showCodeLogin();
        }

        // Set before the checkbox listener exists, so this does not trigger onCheckedChanged; the
        // box simply starts ticked.
        checkIsAgree.setChecked(true);


        //手机号码的输入
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The null checks fall back to "", which counts as empty and keeps the login
                // button disabled.
                String code = editCode != null ? editCode.getText().toString() : "";
                String pwd = editPwd != null ? editPwd.getText().toString() : "";
                // The login button turns red and clickable only when the phone has exactly 11
                // characters, the field for the current mode is non-empty and the box is ticked.
                // For example, a 10-digit phone with a code still leaves it grey.
                if (s.length() == 11 && codeMode && code.length() > 0 && checkIsAgree.isChecked()) {
                    btn_login.setBackgroundResource(R.drawable.bg_round_red);
                    btn_login.setTextColor(colorWhite);
                    btn_login.setClickable(true);
                } else if (s.length() == 11 && !codeMode && pwd.length() > 0 && checkIsAgree.isChecked()) {
                    btn_login.setBackgroundResource(R.drawable.bg_round_red);
                    btn_login.setTextColor(colorWhite);
                    btn_login.setClickable(true);
                } else {
                    btn_login.setBackgroundResource(R.drawable.bg_round_e6e6e6);
                    btn_login.setTextColor(colorDark);
                    btn_login.setClickable(false);
                }


                // The SMS button re-enables only while its label is one of the two idle texts; any
                // other label keeps it grey and unclickable even with an 11-character phone.
                if (s.length() == 11 && (StringUtils.isEqual(btn_getSms.getText().toString(), "再次发送") || StringUtils.isEqual(btn_getSms.getText().toString(), "获取验证码"))) {
                    btn_getSms.setClickable(true);
                    btn_getSms.setTextColor(colorRed);
                } else {
                    btn_getSms.setClickable(false);
                    btn_getSms.setTextColor(colorDisabled);
                }


            }
        });

        //获取验证码的输入
        editCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = editPhone != null ? editPhone.getText().toString() : "";


                // This applies only in code mode; in password mode any edit to the code field
                // leaves the login button disabled.
                if (s.length() > 0 && codeMode && phone.length() == 11 && checkIsAgree.isChecked()) {
                    btn_login.setBackgroundResource(R.drawable.bg_round_red);
                    btn_login.setTextColor(colorWhite);
                    btn_login.setClickable(true);
                } else {
                    btn_login.setBackgroundResource(R.drawable.bg_round_e6e6e6);
                    btn_login.setTextColor(colorDark);
                    btn_login.setClickable(false);
                }
            }
        });

        //输入密码
        editPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = editPhone != null ? editPhone.getText().toString() : "";

                // The mirror of the code watcher: it can enable the button only while codeMode is
                // false.
                if (s.length() > 0 && !codeMode && phone.length() == 11 && checkIsAgree.isChecked()) {
                    btn_login.setBackgroundResource(R.drawable.bg_round_red);
                    btn_login.setTextColor(colorWhite);
                    btn_login.setClickable(true);
                } else {
                    btn_login.setBackgroundResource(R.drawable.bg_round_e6e6e6);
                    btn_login.setTextColor(colorDark);
                    btn_login.setClickable(false);
                }
            }
        });


        checkIsAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                String phone = editPhone.getText().toString();
                String code = editCode.getText().toString();
                String pwd = editPwd.getText().toString();
                // Unlike the text watchers, this needs only a non-empty phone, not 11 characters.
                // loginWithCode and loginWithPassword still reject numbers shorter than 11 before
                // anything is sent.
                if (isChecked) {
                    if (codeMode && phone.length() > 0 && code.length() > 0) {
                        btn_login.setBackgroundResource(R.drawable.bg_round_red);
                        btn_login.setTextColor(colorWhite);
                        btn_login.setClickable(true);
                    } else if (!codeMode && phone.length() > 0 && pwd.length() > 0) {
                        btn_login.setBackgroundResource(R.drawable.bg_round_red);
                        btn_login.setTextColor(colorWhite);
                        btn_login.setClickable(true);
                    } else {
                        btn_login.setBackgroundResource(R.drawable.bg_round_e6e6e6);
                        btn_login.setClickable(false);
                        btn_login.setTextColor(colorDark);
                    }
                } else {
                    // Unticking always disables login, whatever the fields hold.
                    btn_login.setBackgroundResource(R.drawable.bg_round_e6e6e6);
                    btn_login.setClickable(false);
                    btn_login.setTextColor(colorDark);
                }
            }
        });
    }


    @Override
    public void onReceiveEvent(EventMsg eventMsg) {
        // The base class sees every event first, and then only codes 4000, 4002 and 5024 are acted
        // on here.
        super.onReceiveEvent(eventMsg);
        int eventCode = eventMsg.getCode();
        switch (eventCode) {
            case 4000://获取短信验证码
                handleSmsCodeEvent(eventMsg);
                break;
            case 4002://登录
                handleLoginEvent(eventMsg);
                break;
            case 5024://登录的token
                onLoginTokenEvent(eventMsg);
                break;
            default:
                break;
        }
    }


    /**
     * A null event is ignored silently, but a null or empty token shows the failure toast.
     */
    private void onLoginTokenEvent(EventMsg eventMsg) {
        if (eventMsg == null) {
            return;
        }

        // The payload of a 5024 event must be a String, or this cast throws.
        String token = (String) eventMsg.getData();

        if (StringUtils.isNotEmpty(token)) {
            ModuleManager.getUserManager().loginWithWeChatCode(token);
        } else {
            ToastUtils.showToast("登录失败");
        }
    }

    private void handleSmsCodeEvent(EventMsg eventMsg) {
        // The SMS button is passed along so the presenter can change it directly in response to
        // the result.
        if (presenter != null) {
            ((LoginPresenter) presenter).handleSmsCodeResult(eventMsg,btn_getSms);
        }
    }



    private void handleLoginEvent(EventMsg eventMsg) {
        // Called before the null check, so the loading state is cleared for any 4002 event, even
        // an empty one.
        hideLoading();
        if (eventMsg == null) {
            return;
        }

        LoginData userVO = (LoginData) eventMsg.getData();
        // A null or failed LoginData shows the error carried by the event; only a successful one
        // reaches the presenter.
        if (userVO == null || !userVO.isOk()) {
            ToastUtils.showError(eventMsg);
            return;
        } else {
            if (presenter != null) {
                ((LoginPresenter) presenter).handleLoginResult(userVO);
            }
       }
    }

    @OnClick({R.id.login_qq_img, R.id.login_wx_img, R.id.login_wb_img,
            R.id.btn_getSms, R.id.btn_login, R.id.tv_forget_psw,
            R.id.tv_register_agreement, R.id.tv_privacy_agreement,
            R.id.tv_code_login, R.id.tv_pwd_login, R.id.iv_password_type})
    public void onClickView(View view) {
        // The SMS and login buttons skip the request when ClickUtils.isFastClick(1000) returns
        // true. The agreement and privacy links differ only in the number passed to openBlankWeb.
        switch (view.getId()) {
            case R.id.iv_password_type:
                //切换密码显示方式
                togglePasswordVisibility();
                break;
            case R.id.btn_getSms:
                //获取验证码
                if (!ClickUtils.isFastClick(1000)) {
                    requestSmsCode();
                }
                break;
            case R.id.btn_login:
                //登录
                if (!ClickUtils.isFastClick(1000)) {
                    submitLogin();
                }
                break;
            case R.id.tv_register_agreement:
                //用户协议
                Navigator.openBlankWeb(2);
                break;
            case R.id.tv_privacy_agreement:
                //隐私政策
                Navigator.openBlankWeb(5);
                break;
            case R.id.tv_forget_psw:
                //忘记密码
                Navigator.openRegisterOrForget(false);
                break;
            case R.id.tv_code_login:
                //切换到短信登录
                showCodeLogin();
                break;
            case R.id.tv_pwd_login:
                //切换到密码登录
                showPwdLogin();
                break;
            // The statistics event is logged before the fast-click check, so taps that are then
            // dropped are still counted; the QQ and Sina cases follow the same order.
            case R.id.login_wx_img:
                //微信登录
                StatisticsUtils.onEvent("Data_Login_Wx");
                // return and break behave the same here, since nothing follows the switch.
                if (ClickUtils.isFastClick(1000)) {
                    return;
                }
                boolean isChecked = isAgreementChecked();
                if (isChecked) {
                    loginWeChat();
                }
                break;
            case R.id.login_qq_img:
                //QQ登录
                StatisticsUtils.onEvent("Data_Login_Qq");
                if (ClickUtils.isFastClick(1000)) {
                    return;
                }
                boolean isChecked2 = isAgreementChecked();
                if (isChecked2) {
                    thirdPartyLogin(SHARE_MEDIA.QQ);
                }
                break;
            case R.id.login_wb_img:
                //微博登录
                StatisticsUtils.onEvent("Data_Login_Wb");
                if (ClickUtils.isFastClick(1000)) {
                    return;
                }
                boolean isChecked3 = isAgreementChecked();
                if (isChecked3) {
                    thirdPartyLogin(SHARE_MEDIA.SINA);
                }


                break;
            default:
                break;
        }
    }


    /**
     * It returns false and shows a toast when the box is unticked or not bound; each of the three
     * social-login buttons checks it before doing anything.
     */
    private boolean isAgreementChecked() {
        if (checkIsAgree != null && checkIsAgree.isChecked()) {
            return true;
        }
        ToastUtils.showToast("请勾选用户协议和隐私政策");
        return false;
    }

    private void thirdPartyLogin(SHARE_MEDIA share_media) {

        // isNeedAuthOnGetUserInfo(true) is set on the shared instance, so every getPlatformInfo
        // call below uses it.
        if (shareApi == null) {
            shareApi = UMShareAPI.get(MainActivity.getInstance());
            UMShareConfig config = new UMShareConfig();
            config.isNeedAuthOnGetUserInfo(true);
            shareApi.setShareConfig(config);
        }

        // Only QQ is checked for an installed client; Sina goes straight to getPlatformInfo.
        if (SHARE_MEDIA.QQ == share_media) {
            boolean isInstallQQ = shareApi.isInstall(MainActivity.getInstance(), share_media);
            if (!isInstallQQ) {
                ToastUtils.showToast("您还没有安装QQ，请先安装QQ客户端");
                return;
            }
        }

        // The callbacks may run after the user leaves the screen; each one only shows a toast or
        // calls the user manager.
        shareApi.getPlatformInfo(MainActivity.getInstance(), share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

                // The token is read only from the "accessToken" key, and a missing key gives the
                // same failure toast as an empty value.
                if (data == null || !data.containsKey("accessToken")) {
                    ToastUtils.showToast("登录失败");
                    return;
                }

                String token = data.get("accessToken");

                if (StringUtils.isNotEmpty(token)) {
                    // Only QQ and SINA are routed; a token from any other platform is dropped
                    // without a message.
                    if (platform == SHARE_MEDIA.QQ) {
                        ModuleManager.getUserManager().loginWithQQToken(token);
                    } else if (platform == SHARE_MEDIA.SINA) {
                        ModuleManager.getUserManager().loginWithSinaToken(token);
                    }

                } else {
                    ToastUtils.showToast("登录失败");
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
                // A null throwable ends the error path with no toast at all.
                if (throwable == null) {
                    return;
                }
                ToastUtils.showToast(throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int action) {
                ToastUtils.showToast("取消登录");
            }
        });
    }



    /**
     * This method does not check the agreement box itself; its only caller in onClickView checks
     * it first.
     */
    private void loginWeChat() {
        ModuleManager.getUserManager().loginWithWeChat();
    }


    /**
     * Called from initLoginViews before any watcher is attached, so the explicit disable below
     * sets the initial button state. Clearing the code field does not clear the password field,
     * and the button stays disabled until a watcher runs again.
     */
    private void showCodeLogin() {
        // codeMode is set before editCode is cleared, so a watcher fired by that setText already
        // sees code mode and leaves the button disabled.
        codeMode = true;
        rl_pwd.setVisibility(View.GONE);
        rl_code.setVisibility(View.VISIBLE);
        tv_code_login.setVisibility(View.GONE);
        tv_pwd_login.setVisibility(View.VISIBLE);
        tv_forget_psw.setVisibility(View.GONE);
        editCode.setText("");
        btn_login.setBackgroundResource(R.drawable.bg_round_e6e6e6);
        btn_login.setClickable(false);
        btn_login.setTextColor(colorDark);

    }

    private void showPwdLogin() {
        // As in showCodeLogin, the mode flips first, so clearing the password fires the password
        // watcher with codeMode false and an empty field, which disables login.
        codeMode = false;
        rl_pwd.setVisibility(View.VISIBLE);
        rl_code.setVisibility(View.GONE);
        tv_code_login.setVisibility(View.VISIBLE);
        tv_pwd_login.setVisibility(View.GONE);
        tv_forget_psw.setVisibility(View.VISIBLE);
        // Only the password field is cleared; a code typed earlier stays in the hidden code field.
        editPwd.setText("");
        btn_login.setBackgroundResource(R.drawable.bg_round_e6e6e6);
        btn_login.setClickable(false);
        btn_login.setTextColor(colorDark);

    }

    private void togglePasswordVisibility() {


        // The check compares instances, and both transformation classes return shared singletons.
        // Any other state, including one set by the layout, counts as hidden, so the first tap
        // shows plain text, and setSelection then puts the cursor back at the end of the text.
        if (editPwd.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            //如果选择的是密码明文的方式----->>设置为密码模式
            editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            //把按钮图标设置为"不可见"
            iv_password_type.setImageResource(R.drawable.icon_invisible);
        } else {
            //否则设置成明文显示
            editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            //把按钮图标设置为"可见"
            iv_password_type.setImageResource(R.drawable.icon_visible);
        }
        //把光标重新设置到内容的后面
        editPwd.setSelection(editPwd.getText().length());

    }

    /**
     * The check rejects empty input and numbers shorter than 11 characters or not starting with
     * "1". A number like "1380013800" (10 digits) fails, while longer numbers pass, because only
     * the minimum length and the first digit are tested here.
     */
    public void requestSmsCode() {


        // 手机号码
        String mPhone = editPhone.getText().toString();
        if (TextUtils.isEmpty(mPhone)) {
            showMessage("请输入手机号");
            return;
        } else if (mPhone.length() < 11 || !mPhone.startsWith("1")) {
            showMessage("请输入正确的手机号");
            return;
        } else {
            ((LoginPresenter) presenter).sendSmsCode(mPhone);
        }

    }

    public  void submitLogin() {

        // The statistics event is logged before validation, so a rejected attempt is still
        // counted.
        if (codeMode) {
            //验证码登录
            StatisticsUtils.onEvent("Data_Login_Code");
            loginWithCode();
        } else {
            //密码登录
            StatisticsUtils.onEvent("Data_Login_Pwd");
            loginWithPassword();
        }
    }

    private void loginWithPassword() {

        // The phone must be non-empty, at least 11 characters and pass StringUtils.isMobileNumber;
        // the password only has to be non-empty.
        String phone = editPhone.getText().toString();
        String pwd = editPwd.getText().toString();

        // 手机号码
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入手机号");
            return;
        } else if (phone.length() < 11 || !StringUtils.isMobileNumber(phone)) {
            showMessage("请输入正确的手机号");
            return;
        }

        if (TextUtils.isEmpty(pwd)) {
            showMessage("请输入密码");
            return;
        }
        // The login_ing resource is shown before the request; handleLoginEvent clears the loading
        // state when the 4002 result arrives.
        showErrorCode(R.string.login_ing);
        ((LoginPresenter) presenter).loginWithPassword(phone, pwd);

    }


    public void loginWithCode() {
        // 手机号码
        String mPhone = editPhone.getText().toString();
        String mCode = editCode.getText().toString();

        // The phone is checked the same way as for password login; the code must then have at
        // least 6 characters, so "12345" is rejected while "123456" or anything longer is sent.
        if (TextUtils.isEmpty(mPhone)) {
            showMessage("请输入手机号");
            return;
        } else if (mPhone.length() < 11 || !StringUtils.isMobileNumber(mPhone)) {
            showMessage("请输入正确的手机号");
            return;
        }

        // 验证码
        if (TextUtils.isEmpty(mCode)) {
            showMessage("请输入验证码");
            return;
        } else if (mCode.length() < 6) {
            showMessage("请输入正确的验证码");
            return;
        }
        // This follows the same order as password login: show login_ing, then ask the presenter to
        // log in with the phone and the code.
        showErrorCode(R.string.login_ing);
        ((LoginPresenter) presenter).login(mPhone, mCode);
    }


    @Override
    public void onDestroyView() {
        // Runs before super.onDestroyView so the keyboard is dismissed while editPhone is still
        // set.
        if (editPhone != null) {
            //关闭输入法
            ClickUtils.hideSoftInput(editPhone);
        }

        super.onDestroyView();
    }

}
