/*
 * Binds the withdraw-review fragment's single title-bar field to its view and clears it again on
 * unbind.
 */
package cn.talvavel.seefm.ui.user.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class WalletWithdrawReviewFragment_ViewBinding implements Unbinder {
    private WalletWithdrawReviewFragment target;

    @UiThread
    public WalletWithdrawReviewFragment_ViewBinding(WalletWithdrawReviewFragment target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a ZGTitleBar.
        target.title_view = Utils.findRequiredViewAsType(source, R.id.wallet_withdraw_review_title_view, "field 'title_view'", ZGTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WalletWithdrawReviewFragment target = this.target;
        // Calling unbind twice throws, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_view = null;
    }
}
