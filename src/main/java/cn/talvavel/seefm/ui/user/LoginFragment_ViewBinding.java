/*
 * Connects a LoginFragment to its inflated layout. The constructor looks up each required view
 * under source by id, stores fourteen of them in the fragment's fields, and attaches a debouncing
 * click listener to eleven views. Every one of those listeners calls target.onClickView, so that
 * method must tell the views apart by id. The eleven clickable views are also kept here, so that
 * unbind can detach their listeners, null the fragment's view fields and drop its own reference to
 * the target. Construct one binding per view hierarchy and call unbind once, because a second call
 * throws.
 */
package cn.talvavel.seefm.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ClearEditText;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null first, and that null is what makes a repeated
   * unbind fail.
   */
  private LoginFragment target;

  /**
   * Holds the password-type view so unbind can remove its click listener; each View field below
   * plays the same role for one clickable view.
   */
  private View viewPasswordType;

  private View viewForgetPsw;

  private View viewPwdLogin;

  private View viewCodeLogin;

  private View viewGetSms;

  private View viewLogin;

  /**
   * This view is bound only to the click method and has no field on the fragment, like the three
   * social-image views below. This reference is therefore the only way unbind can reach it.
   */
  private View viewRegisterAgreement;

  private View viewPrivacyAgreement;

  private View viewWxImg;

  private View viewQqImg;

  private View viewWbImg;

  /**
   * Must run on the UI thread. Each lookup throws IllegalStateException if the id is absent under
   * source, and castView or findRequiredViewAsType throws if the view has the wrong type, so a
   * layout missing any of these views fails here rather than at first use.
   */
  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.login_title_view = Utils.findRequiredViewAsType(source, R.id.login_title_view, "field 'login_title_view'", ZGTitleBar.class);
    // The description string only feeds the exception message. The view is looked up once and then
    // cast, because the same instance is both stored on the fragment and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_password_type, "field 'iv_password_type' and method 'onClickView'");
    target.iv_password_type = Utils.castView(view, R.id.iv_password_type, "field 'iv_password_type'", ImageView.class);
    viewPasswordType = view;
    // DebouncingOnClickListener drops a tap that arrives while another debounced click is still
    // pending and forwards the rest to onClickView, so a rapid double tap reaches the fragment
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.rl_code = Utils.findRequiredViewAsType(source, R.id.rl_code, "field 'rl_code'", RelativeLayout.class);
    target.rl_pwd = Utils.findRequiredViewAsType(source, R.id.rl_pwd, "field 'rl_pwd'", RelativeLayout.class);
    target.editPwd = Utils.findRequiredViewAsType(source, R.id.login_editText_pwd, "field 'editPwd'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.tv_pwd_login, "field 'tv_pwd_login' and method 'onClickView'");
    target.tv_pwd_login = Utils.castView(view, R.id.tv_pwd_login, "field 'tv_pwd_login'", TextView.class);
    viewPwdLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_code_login, "field 'tv_code_login' and method 'onClickView'");
    target.tv_code_login = Utils.castView(view, R.id.tv_code_login, "field 'tv_code_login'", TextView.class);
    viewCodeLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.checkIsAgree = Utils.findRequiredViewAsType(source, R.id.check_is_agree, "field 'checkIsAgree'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_psw, "field 'tv_forget_psw' and method 'onClickView'");
    target.tv_forget_psw = Utils.castView(view, R.id.tv_forget_psw, "field 'tv_forget_psw'", TextView.class);
    viewForgetPsw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.login_editText_phone, "field 'editPhone'", ClearEditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.login_code, "field 'editCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_getSms, "field 'btn_getSms' and method 'onClickView'");
    target.btn_getSms = Utils.castView(view, R.id.btn_getSms, "field 'btn_getSms'", Button.class);
    viewGetSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClickView'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_agreement, "method 'onClickView'");
    viewRegisterAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy_agreement, "method 'onClickView'");
    viewPrivacyAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wx_img, "method 'onClickView'");
    viewWxImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_qq_img, "method 'onClickView'");
    viewQqImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wb_img, "method 'onClickView'");
    viewWbImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A second call finds target null and throws instead of touching fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login_title_view = null;
    target.iv_password_type = null;
    target.rl_code = null;
    target.rl_pwd = null;
    target.editPwd = null;
    target.tv_pwd_login = null;
    target.tv_title = null;
    target.tv_code_login = null;
    target.checkIsAgree = null;
    target.tv_forget_psw = null;
    target.editPhone = null;
    target.editCode = null;
    target.btn_getSms = null;
    target.btn_login = null;

    // Removing the listener matters beyond nulling the field: each anonymous listener captures the
    // fragment, so a view still holding one would keep the fragment reachable.
    viewPasswordType.setOnClickListener(null);
    viewPasswordType = null;
    viewPwdLogin.setOnClickListener(null);
    viewPwdLogin = null;
    viewCodeLogin.setOnClickListener(null);
    viewCodeLogin = null;
    viewForgetPsw.setOnClickListener(null);
    viewForgetPsw = null;
    viewGetSms.setOnClickListener(null);
    viewGetSms = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewRegisterAgreement.setOnClickListener(null);
    viewRegisterAgreement = null;
    viewPrivacyAgreement.setOnClickListener(null);
    viewPrivacyAgreement = null;
    viewWxImg.setOnClickListener(null);
    viewWxImg = null;
    viewQqImg.setOnClickListener(null);
    viewQqImg = null;
    viewWbImg.setOnClickListener(null);
    viewWbImg = null;
  }
}
