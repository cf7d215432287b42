/*
 * Connects LiveVoteCenterShowFragment to its inflated layout. The constructor looks up each
 * required view, stores it in the fragment's fields, and routes clicks on live_vote_show_ll,
 * live_vote_show_fl and close_btn to onClickView. Views that carry a listener are also kept here
 * so unbind can detach them. unbind clears the fragment fields and the listeners, and a second
 * call throws IllegalStateException.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LiveVoteCenterShowFragment_ViewBinding implements Unbinder {
    private LiveVoteCenterShowFragment target;

    private View liveVoteShowLlView;

    private View liveVoteShowFlView;

    private View closeBtnView;

    /**
     * Each findRequired call fails with an exception naming the field or method when its id is
     * missing from source, so the layout must contain all six ids used here.
     */
    @UiThread
    public LiveVoteCenterShowFragment_ViewBinding(final LiveVoteCenterShowFragment target, View source) {
        this.target = target;

        View view;
        target.vote_center_srl = Utils.findRequiredViewAsType(source, R.id.vote_center_srl, "field 'vote_center_srl'", SmartRefreshLayout.class);
        target.vote_center_rv = Utils.findRequiredViewAsType(source, R.id.vote_center_rv, "field 'vote_center_rv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.live_vote_show_ll, "field 'live_vote_show_ll' and method 'onClickView'");
        target.live_vote_show_ll = view;
        liveVoteShowLlView = view;
        // DebouncingOnClickListener ignores further taps until the main thread has run its
        // re-enable step, then passes the view to onClickView, which switches on the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.def_view =Utils.findRequiredView(source, R.id.def_view, "field 'def_view'");
        view = Utils.findRequiredView(source, R.id.live_vote_show_fl, "method 'onClickView'");
        liveVoteShowFlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClickView'");
        closeBtnView = view;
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
        LiveVoteCenterShowFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated call stops at the check above.
        this.target = null;

        target.vote_center_srl = null;
        target.vote_center_rv = null;
        target.live_vote_show_ll = null;
        target.def_view = null;

        liveVoteShowLlView.setOnClickListener(null);
        liveVoteShowLlView = null;
        liveVoteShowFlView.setOnClickListener(null);
        liveVoteShowFlView = null;
        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
    }
}
