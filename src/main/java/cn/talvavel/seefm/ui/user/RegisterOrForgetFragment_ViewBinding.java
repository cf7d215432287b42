/*
 * Connects a RegisterOrForgetFragment to its layout. The constructor finds each required view by
 * id, fills the fragment's eleven @BindView fields and puts a debouncing click listener on four
 * views, all of which call onClickView. The four clickable views are kept here so unbind can
 * detach their listeners after nulling the fragment's fields; unbind is meant to be called once.
 */
package cn.talvavel.seefm.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ClearEditText;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class RegisterOrForgetFragment_ViewBinding implements Unbinder {
  /**
   * Cleared first in unbind; a null here means the fields were already released.
   */
  private RegisterOrForgetFragment target;

  private View viewRegisterOrForget;

  private View viewGetSms;

  private View viewPasswordType;

  /**
   * tv_account_appeal has no field on the fragment, so this is the only reference unbind has for
   * detaching its listener.
   */
  private View viewAccountAppeal;

  /**
   * Any id missing from source, or bound to a view of another type, throws IllegalStateException
   * here. ll_code and v_line_id are stored as plain View, so they skip the cast.
   */
  @UiThread
  public RegisterOrForgetFragment_ViewBinding(final RegisterOrForgetFragment target, View source) {
    this.target = target;

    View view;
    target.forget_pwd_title_view = Utils.findRequiredViewAsType(source, R.id.forget_pwd_title_view, "field 'forget_pwd_title_view'", ZGTitleBar.class);
    target.register_editText_phone = Utils.findRequiredViewAsType(source, R.id.register_editText_phone, "field 'register_editText_phone'", ClearEditText.class);
    target.ll_code = Utils.findRequiredView(source, R.id.ll_code, "field 'll_code'");
    target.register_code = Utils.findRequiredViewAsType(source, R.id.register_code, "field 'register_code'", EditText.class);
    target.et_set_pwd = Utils.findRequiredViewAsType(source, R.id.et_set_pwd, "field 'et_set_pwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_register_or_forget, "field 'btn_register_or_forget' and method 'onClickView'");
    target.btn_register_or_forget = Utils.castView(view, R.id.btn_register_or_forget, "field 'btn_register_or_forget'", Button.class);
    viewRegisterOrForget = view;
    // Forwards to onClickView, which switches on the view id. DebouncingOnClickListener drops a
    // second tap that arrives before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.v_line_id = Utils.findRequiredView(source, R.id.v_line_id, "field 'v_line_id'");
    target.tv_def_forget = Utils.findRequiredViewAsType(source, R.id.tv_def_forget, "field 'tv_def_forget'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_getSms, "field 'btn_getSms' and method 'onClickView'");
    target.btn_getSms = Utils.castView(view, R.id.btn_getSms, "field 'btn_getSms'", Button.class);
    viewGetSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_password_type, "field 'iv_password_type' and method 'onClickView'");
    target.iv_password_type = Utils.castView(view, R.id.iv_password_type, "field 'iv_password_type'", ImageView.class);
    viewPasswordType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.ll_et_set_pwd = Utils.findRequiredViewAsType(source, R.id.ll_et_set_pwd, "field 'll_et_set_pwd'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_account_appeal, "method 'onClickView'");
    viewAccountAppeal = view;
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
    RegisterOrForgetFragment target = this.target;
    // Throws on a second call instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.forget_pwd_title_view = null;
    target.register_editText_phone = null;
    target.ll_code = null;
    target.register_code = null;
    target.et_set_pwd = null;
    target.btn_register_or_forget = null;
    target.v_line_id = null;
    target.tv_def_forget = null;
    target.btn_getSms = null;
    target.iv_password_type = null;
    target.ll_et_set_pwd = null;

    // Each listener captures the fragment, so the listeners are removed before the view references
    // are dropped.
    viewRegisterOrForget.setOnClickListener(null);
    viewRegisterOrForget = null;
    viewGetSms.setOnClickListener(null);
    viewGetSms = null;
    viewPasswordType.setOnClickListener(null);
    viewPasswordType = null;
    viewAccountAppeal.setOnClickListener(null);
    viewAccountAppeal = null;
  }
}
