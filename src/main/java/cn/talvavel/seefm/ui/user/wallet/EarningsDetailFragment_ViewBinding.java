/*
 * Links EarningsDetailFragment's annotated fields to views found under the given root view, and
 * sends taps on both tab labels to its OnClick method. The constructor fills every field at once.
 * unbind later clears those fields and the two click listeners, and it may run only once for each
 * binding.
 */
package cn.talvavel.seefm.ui.user.wallet;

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
     * Kept so unbind can remove the click listeners after the fragment's fields have been cleared.
     */
    private View banTabView, administratorTabView;

    /**
     * Each required lookup throws if its id is missing from source, naming the field in the
     * message, so every id used here must exist in the inflated layout.
     */
    @UiThread
    public EarningsDetailFragment_ViewBinding(final EarningsDetailFragment target, View source) {
        this.target = target;

        target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
        View view = Utils.findRequiredView(source, R.id.tv_ban, "field 'tv_ban' and method 'OnClick'");
        target.tv_ban = Utils.castView(view, R.id.tv_ban, "field 'tv_ban'", TextView.class);
        banTabView = view;
        // DebouncingOnClickListener ignores taps that arrive right after one it has handled, so a
        // quick double tap runs OnClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_administrator, "field 'tv_administrator' and method 'OnClick'");
        target.tv_administrator = Utils.castView(view, R.id.tv_administrator, "field 'tv_administrator'", TextView.class);
        administratorTabView = view;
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
        // A second call throws instead of clearing again, because the first call sets target to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_view = null;
        target.tv_ban = null;
        target.tv_administrator = null;
        target.v_ban = null;
        target.v_administrator = null;
        target.layout_vp = null;

        // The saved tab views still hold their listeners, which would keep calling OnClick on the
        // fragment if they were not removed here.
        banTabView.setOnClickListener(null);
        banTabView = null;
        administratorTabView.setOnClickListener(null);
        administratorTabView = null;
    }
}
