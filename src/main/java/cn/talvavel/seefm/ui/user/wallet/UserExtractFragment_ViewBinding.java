/*
 * Connects UserExtractFragment's annotated fields to views in its layout and sends clicks on the
 * WeChat radio button, the confirm button and the agreement link to the fragment's onClick. The
 * constructor has to run before the fragment uses any of those fields. unbind reverses it exactly
 * once: it nulls every field set here and detaches the three listeners through this class's own
 * view references.
 */
package cn.talvavel.seefm.ui.user.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ClearEditText;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class UserExtractFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call throws.
   */
  private UserExtractFragment target;

  /**
   * These three fields keep the listener-bearing views, so their listeners can still be removed
   * after the fragment's fields are nulled.
   */
  private View viewRbWeiChat;

  private View viewBtnAffirmWithdraw;

  private View viewRechargeAgreementTv;

  @UiThread
  public UserExtractFragment_ViewBinding(final UserExtractFragment target, View source) {
    this.target = target;

    View view;
    target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    target.tv_remind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tv_remind'", TextView.class);
    target.et_money_num = Utils.findRequiredViewAsType(source, R.id.et_money_num, "field 'et_money_num'", ClearEditText.class);
    target.tv_can_use_money = Utils.findRequiredViewAsType(source, R.id.tv_can_use_money, "field 'tv_can_use_money'", TextView.class);
    // The view is looked up once and used twice: castView checks that it is a RadioButton for the
    // field, and the same view gets the click listener.
    view = Utils.findRequiredView(source, R.id.rb_wei_chat, "field 'rbWeiChat' and method 'onClick'");
    target.rbWeiChat = Utils.castView(view, R.id.rb_wei_chat, "field 'rbWeiChat'", RadioButton.class);
    viewRbWeiChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleView = Utils.findRequiredViewAsType(source, R.id.wallet_withdraw_title_view, "field 'titleView'", ZGTitleBar.class);
    view = Utils.findRequiredView(source, R.id.btn_affirm_withdraw, "field 'btnAffirmWithdraw' and method 'onClick'");
    target.btnAffirmWithdraw = Utils.castView(view, R.id.btn_affirm_withdraw, "field 'btnAffirmWithdraw'", Button.class);
    viewBtnAffirmWithdraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These two are bound as plain Views, so no type check is made.
    target.sv_content = Utils.findRequiredView(source, R.id.sv_content, "field 'sv_content'");
    target.ll_review = Utils.findRequiredView(source, R.id.ll_review, "field 'll_review'");
    // This view only gets a listener; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.recharge_agreement_tv, "method 'onClick'");
    viewRechargeAgreementTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserExtractFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_agreement = null;
    target.tv_remind = null;
    target.et_money_num = null;
    target.tv_can_use_money = null;
    target.rbWeiChat = null;
    target.titleView = null;
    target.btnAffirmWithdraw = null;
    target.sv_content = null;
    target.ll_review = null;

    // The fragment fields were cleared above, so the listeners are removed through this class's
    // own references.
    viewRbWeiChat.setOnClickListener(null);
    viewRbWeiChat = null;
    viewBtnAffirmWithdraw.setOnClickListener(null);
    viewBtnAffirmWithdraw = null;
    viewRechargeAgreementTv.setOnClickListener(null);
    viewRechargeAgreementTv = null;
  }
}
