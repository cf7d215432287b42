/*
 * Implements Butter Knife's Unbinder for ChargeFragment. The constructor finds each required view
 * by id in the inflated layout and assigns it to the fragment's fields. It also routes clicks on
 * btn_submit and pay_agreement_tv to the fragment's OnClick through debouncing listeners. unbind()
 * undoes all of this.
 */
package cn.talvavel.seefm.ui.user.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ClearEditText;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class ChargeFragment_ViewBinding implements Unbinder {
  private ChargeFragment target;

  private View payAgreementView;

  private View submitView;

  @UiThread
  public ChargeFragment_ViewBinding(final ChargeFragment target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", ZGTitleBar.class);
    target.rgPayWay = Utils.findRequiredViewAsType(source, R.id.rg_pay_way, "field 'rgPayWay'", RadioGroup.class);
    // btn_submit is looked up once with findRequiredView and then cast, because the same view
    // serves both as the btnSubmit field and as a click source.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'OnClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    // The clickable views are kept in fields so that unbind can detach their listeners.
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    target.et_money_num = Utils.findRequiredViewAsType(source, R.id.et_money_num, "field 'et_money_num'", ClearEditText.class);
    target.tv_remind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tv_remind'", TextView.class);
    target.pay_instructions = Utils.findRequiredViewAsType(source, R.id.pay_instructions, "field 'pay_instructions'", TextView.class);
    target.rbWeiChat = Utils.findRequiredViewAsType(source, R.id.rb_wei_chat, "field 'rbWeiChat'", RadioButton.class);
    target.rbAliPay = Utils.findRequiredViewAsType(source, R.id.rb_ali_pay, "field 'rbAliPay'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.pay_agreement_tv, "method 'OnClick'");
    payAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeFragment target = this.target;
    // A second unbind fails loudly. The target reference is cleared before its fields, so every
    // later call meets the null check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.rgPayWay = null;
    target.btnSubmit = null;
    target.et_money_num = null;
    target.tv_remind = null;
    target.pay_instructions = null;
    target.rbWeiChat = null;
    target.rbAliPay = null;

    // Removing the listeners stops them from holding the fragment through the anonymous classes
    // after the view is torn down.
    submitView.setOnClickListener(null);
    submitView = null;
    payAgreementView.setOnClickListener(null);
    payAgreementView = null;
  }
}
