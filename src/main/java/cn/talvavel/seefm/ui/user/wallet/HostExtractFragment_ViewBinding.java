/*
 * Binds views from an inflated layout into a HostExtractFragment's fields and sends clicks on
 * three of those views to the fragment's onClick. The constructor fetches each view by id through
 * Butter Knife's Utils; a missing required view or a wrong type fails there, and the quoted string
 * names the field or method in that error. The three click views are also kept in this object's
 * own fields so that unbind can detach their listeners. unbind then clears every field it set on
 * the fragment.
 */
package cn.talvavel.seefm.ui.user.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ClearEditText;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class HostExtractFragment_ViewBinding implements Unbinder {
  private HostExtractFragment target;

  /**
   * Kept only so unbind can remove its click listener. weiChatView and rechargeAgreementView
   * follow the same pattern.
   */
  private View affirmWithdrawView;

  private View weiChatView;

  private View rechargeAgreementView;

  @UiThread
  public HostExtractFragment_ViewBinding(final HostExtractFragment target, View source) {
    this.target = target;

    View view;
    target.ll_review = Utils.findRequiredView(source, R.id.ll_review, "field 'll_review'");
    target.ll_no_wifi = Utils.findRequiredView(source, R.id.ll_no_wifi, "field 'll_no_wifi'");
    view = Utils.findRequiredView(source, R.id.btn_affirm_withdraw, "field 'btn_affirm_withdraw' and method 'onClick'");
    target.btn_affirm_withdraw = Utils.castView(view, R.id.btn_affirm_withdraw, "field 'btn_affirm_withdraw'", Button.class);
    affirmWithdrawView = view;
    // DebouncingOnClickListener drops rapid repeated clicks before calling doClick, so a double
    // tap reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {target.onClick(clickView);
      }});
    view = Utils.findRequiredView(source, R.id.btn_wei_chat, "field 'btn_wei_chat' and method 'onClick'");
    target.btn_wei_chat = Utils.castView(view, R.id.btn_wei_chat, "field 'btn_wei_chat'", Button.class);
    weiChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {target.onClick(clickView);
      }});
    target.tv_agreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'tv_agreement'", TextView.class);
    target.sv_content = Utils.findRequiredView(source, R.id.sv_content, "field 'sv_content'");
    target.tv_remind = Utils.findRequiredViewAsType(source, R.id.tv_remind, "field 'tv_remind'", TextView.class);
    target.et_money_num = Utils.findRequiredViewAsType(source, R.id.et_money_num, "field 'et_money_num'", ClearEditText.class);
    target.wallet_withdraw_title_view = Utils.findRequiredViewAsType(source, R.id.wallet_withdraw_title_view, "field 'wallet_withdraw_title_view'", ZGTitleBar.class);
    // This view gets a click listener but no fragment field, so the description names only the
    // method.
    view = Utils.findRequiredView(source, R.id.recharge_agreement_tv, "method 'onClick'");
    rechargeAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickView) {target.onClick(clickView);
      }});
  }

  @Override
  @CallSuper
  public void unbind() {
    HostExtractFragment target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_review = null;
    target.ll_no_wifi = null;
    target.btn_affirm_withdraw = null;
    target.btn_wei_chat = null;
    target.tv_agreement = null;
    target.sv_content = null;
    target.tv_remind = null;
    target.et_money_num = null;
    target.wallet_withdraw_title_view = null;

    // Each anonymous listener captures target, so leaving it on the view would keep the unbound
    // fragment reachable.
    affirmWithdrawView.setOnClickListener(null);
    affirmWithdrawView = null;
    weiChatView.setOnClickListener(null);
    weiChatView = null;
    rechargeAgreementView.setOnClickListener(null);
    rechargeAgreementView = null;
  }
}
