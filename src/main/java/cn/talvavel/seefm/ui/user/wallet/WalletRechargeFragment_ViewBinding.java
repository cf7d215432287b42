/*
 * Connects the recharge fragment to its inflated layout: it fills the title bar, grid and
 * agreement text fields and routes clicks on the agreement text and both pay buttons to
 * onClickView. Each listener is a Butter Knife DebouncingOnClickListener, so a burst of taps
 * triggers one call. unbind reverses every step and may run only once per binding.
 */
package cn.talvavel.seefm.ui.user.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class WalletRechargeFragment_ViewBinding implements Unbinder {
    private WalletRechargeFragment target;

    /**
     * Kept only so unbind can detach their listeners.
     */
    private View viewRechargeAgreement;
    private View viewAliPay;
    private View viewWeiChat;

    @UiThread
    public WalletRechargeFragment_ViewBinding(final WalletRechargeFragment target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent or the view has another type; the quoted text names the field
        // in that error.
        target.wallet_recharge_title_view = Utils.findRequiredViewAsType(source, R.id.wallet_recharge_title_view, "field 'wallet_recharge_title_view'", ZGTitleBar.class);
        target.recharge_rv = Utils.findRequiredViewAsType(source, R.id.recharge_rv, "field 'recharge_rv'", RecyclerView.class);
        // The agreement text is both a field and a click target, so it is found once, cast for the
        // field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.recharge_agreement_tv, "field 'recharge_agreement_tv' and method 'onClickView'");
        target.recharge_agreement_tv = Utils.castView(view, R.id.recharge_agreement_tv, "field 'recharge_agreement_tv'", TextView.class);
        viewRechargeAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ali_pay_btn, "method 'onClickView'");
        viewAliPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.wei_chat_btn, "method 'onClickView'");
        viewWeiChat = view;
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
        WalletRechargeFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding no longer holds the fragment.
        this.target = null;

        target.wallet_recharge_title_view = null;
        target.recharge_rv = null;
        target.recharge_agreement_tv = null;

        viewRechargeAgreement.setOnClickListener(null);
        viewRechargeAgreement = null;
        viewAliPay.setOnClickListener(null);
        viewAliPay = null;
        viewWeiChat.setOnClickListener(null);
        viewWeiChat = null;
    }
}
