/*
 * Connects EarningsDetailFragment's ButterKnife fields and click handler to views found under the
 * given root. The constructor looks up each required view by id, casts it to the field's type and
 * stores it in the fragment. It also gives the two header labels debounced click listeners that
 * forward to OnClick. unbind undoes this and can run only once, because it clears target and
 * throws on a second call.
 */
package cn.talvavel.seefm.ui.user.wallet.unused;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class EarningsDetailFragment_ViewBinding implements Unbinder {
    private EarningsDetailFragment target;

    /**
     * The two clickable label views are kept here so unbind can remove their listeners after the
     * fragment fields are cleared.
     */
    private View tvAdministratorView;
    private View tvBanView;

    @UiThread
    public EarningsDetailFragment_ViewBinding(final EarningsDetailFragment target, View source) {
        this.target = target;

        View view;
        target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
        // findRequiredView throws if the id is missing; the description string is used in that
        // error message.
        view = Utils.findRequiredView(source, R.id.tv_ban, "field 'tv_ban' and method 'OnClick'");
        target.tv_ban = Utils.castView(view, R.id.tv_ban, "field 'tv_ban'", TextView.class);
        tvBanView = view;
        // DebouncingOnClickListener ignores taps that land before an earlier tap has been handled,
        // so a quick double tap switches pages once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_administrator, "field 'tv_administrator' and method 'OnClick'");
        target.tv_administrator = Utils.castView(view, R.id.tv_administrator, "field 'tv_administrator'", TextView.class);
        tvAdministratorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.v_ban = Utils.findRequiredView(source, R.id.v_ban, "field 'v_ban'");
        target.v_administrator = Utils.findRequiredView(source, R.id.v_administrator, "field 'v_administrator'");
        target.layout_vp = Utils.findRequiredViewAsType(source, R.id.layout_vp, "field 'layout_vp'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EarningsDetailFragment target = this.target;
        // A second unbind throws instead of quietly doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.title_view = null;
        target.tv_ban = null;
        target.tv_administrator = null;
        target.v_ban = null;
        target.v_administrator = null;
        target.layout_vp = null;

        // Clearing the listeners drops the references from the label views back to the fragment.
        tvBanView.setOnClickListener(null);
        tvBanView = null;
        tvAdministratorView.setOnClickListener(null);
        tvAdministratorView = null;
    }
}
