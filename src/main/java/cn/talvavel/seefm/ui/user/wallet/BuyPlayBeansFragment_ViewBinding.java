/*
 * Connects BuyPlayBeansFragment to its layout. The constructor fills nine view fields by id and
 * sends clicks on both the submit button and the agreement text to the same onClickView(), which
 * tells them apart by view id. unbind() nulls every field and removes both listeners, using the
 * submitView and agreementView references kept for that purpose. Every lookup is required, so a
 * layout that lacks one of these ids, or holds a view of another type, fails at bind time.
 */
package cn.talvavel.seefm.ui.user.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class BuyPlayBeansFragment_ViewBinding implements Unbinder {
  private BuyPlayBeansFragment target;

  private View submitView;

  private View agreementView;

  @UiThread
  public BuyPlayBeansFragment_ViewBinding(final BuyPlayBeansFragment target, View source) {
    this.target = target;

    target.wallet_recharge_title_view = Utils.findRequiredViewAsType(source, R.id.wallet_recharge_title_view, "field 'wallet_recharge_title_view'", ZGTitleBar.class);
    target.recharge_rv = Utils.findRequiredViewAsType(source, R.id.recharge_rv, "field 'recharge_rv'", RecyclerView.class);
    target.rgPayWay = Utils.findRequiredViewAsType(source, R.id.rg_pay_way, "field 'rgPayWay'", RadioGroup.class);
    target.tv_instructions = Utils.findRequiredViewAsType(source, R.id.tv_instructions, "field 'tv_instructions'", TextView.class);
    target.rbWeiChat = Utils.findRequiredViewAsType(source, R.id.rb_wei_chat, "field 'rbWeiChat'", RadioButton.class);
    target.rbAliPay = Utils.findRequiredViewAsType(source, R.id.rb_ali_pay, "field 'rbAliPay'", RadioButton.class);
    target.rbBalance = Utils.findRequiredViewAsType(source, R.id.rb_balance, "field 'rbBalance'", RadioButton.class);
    View view;
    // Each clickable view is looked up once as a plain View for the listener and then cast for the
    // typed field, so one instance serves both.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onClickView'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    submitView = view;
    // DebouncingOnClickListener ignores a second click in quick succession. The fragment also
    // gates submit with ClickUtils.isClickAllowed().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge_agreement_tv, "field 'recharge_agreement_tv' and method 'onClickView'");
    target.recharge_agreement_tv = Utils.castView(view, R.id.recharge_agreement_tv, "field 'recharge_agreement_tv'", TextView.class);
    agreementView = view;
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
    BuyPlayBeansFragment target = this.target;
    if (target == null) {
      // A second unbind() throws, because target is nulled on the first call.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.wallet_recharge_title_view = null;
    target.recharge_rv = null;
    target.rgPayWay = null;
    target.tv_instructions = null;
    target.rbWeiChat = null;
    target.rbAliPay = null;
    target.rbBalance = null;
    target.btnSubmit = null;
    target.recharge_agreement_tv = null;

    // Listeners are removed through the kept View references rather than through target, whose
    // fields were just set to null.
    submitView.setOnClickListener(null);
    submitView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
  }
}
