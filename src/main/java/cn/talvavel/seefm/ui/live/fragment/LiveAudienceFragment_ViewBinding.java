/*
 * Connects LiveAudienceFragment's annotated fields and its onClickView handler to views in an
 * inflated layout. The constructor looks up each view by id, assigns it to the fragment, and
 * routes clicks on audience_bg_view, audience_ll and audience_fl through debouncing listeners to
 * onClickView. unbind reverses all of this. The three clickable views are also kept here so that
 * their listeners can be removed later.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LiveAudienceFragment_ViewBinding implements Unbinder {
    private LiveAudienceFragment target;

    /**
     * Held so unbind can detach the listeners. audience_fl has no field on the fragment, so flView
     * is its only reference here.
     */
    private View bgView;
    private View llView;
    private View flView;

    @UiThread
    public LiveAudienceFragment_ViewBinding(final LiveAudienceFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is absent from the bound
        // layout, so every id looked up here must exist in it.
        view = Utils.findRequiredView(source, R.id.audience_bg_view, "field 'audience_bg_view' and method 'onClickView'");
        target.audience_bg_view = view;
        bgView = view;
        // DebouncingOnClickListener ignores repeat clicks in quick succession, so a fast double
        // tap reaches onClickView once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.audience_rv_srl = Utils.findRequiredViewAsType(source, R.id.audience_rv_srl, "field 'audience_rv_srl'", SmartRefreshLayout.class);
        target.audience_rv = Utils.findRequiredViewAsType(source, R.id.audience_rv, "field 'audience_rv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.audience_ll, "field 'audience_ll' and method 'onClickView'");
        target.audience_ll = view;
        llView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
        target.ll_no_network = Utils.findRequiredView(source, R.id.ll_no_network, "field 'll_no_network'");
        target.iv_no_data = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'iv_no_data'", ImageView.class);
        target.tv_no_data_content = Utils.findRequiredViewAsType(source, R.id.tv_no_data_content, "field 'tv_no_data_content'", TextView.class);
        view = Utils.findRequiredView(source, R.id.audience_fl, "method 'onClickView'");
        flView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveAudienceFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The fragment's fields are nulled here, which is why its delayed backdrop callback checks
        // audience_bg_view for null.
        target.audience_bg_view = null;
        target.audience_rv_srl = null;
        target.audience_rv = null;
        target.audience_ll = null;
        target.ll_no_network = null;
        target.iv_no_data = null;
        target.tv_no_data_content = null;

        // Listeners are removed so the views no longer hold the fragment through them.
        bgView.setOnClickListener(null);
        bgView = null;
        llView.setOnClickListener(null);
        llView = null;
        flView.setOnClickListener(null);
        flView = null;
    }
}
