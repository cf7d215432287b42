/*
 * Binds LiveSubFragmentView's tab strip from an inflated source view and sends clicks on the live
 * tab, the chat tab and the user count view to the target's onClickView. unbind() undoes the
 * binding once.
 */
package cn.talvavel.seefm.ui.live.commview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class LiveSubFragmentView_ViewBinding implements Unbinder {
    private LiveSubFragmentView target;

    /**
     * The three views that received click listeners, saved so unbind() can remove those listeners
     * after the target fields are nulled.
     */
    private View viewTabLiveTv;
    private View viewTabChatTv;
    private View viewLiveUserCountTv;

    @UiThread
    public LiveSubFragmentView_ViewBinding(final LiveSubFragmentView target, View source) {
        this.target = target;

        target.tab_title_ll = Utils.findRequiredView(source, R.id.tab_title_ll, "field 'tab_title_ll'");

        View view;
        view = Utils.findRequiredView(source, R.id.tab_live_tv, "field 'tab_live_tv' and method 'onClickView'");
        target.tab_live_tv = Utils.castView(view, R.id.tab_live_tv, "field 'tab_live_tv'", TextView.class);
        viewTabLiveTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.tab_chat_tv, "field 'tab_chat_tv' and method 'onClickView'");
        target.tab_chat_tv = Utils.castView(view, R.id.tab_chat_tv, "field 'tab_chat_tv'", TextView.class);
        viewTabChatTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickView(v);
            }
        });

        // This view gets a click listener but no field, so LiveSubFragmentView holds no reference
        // to it; its clicks still reach onClickView with its id.
        view = Utils.findRequiredView(source, R.id.live_user_count_tv, "method 'onClickView'");
        viewLiveUserCountTv = view;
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
        // Clearing this.target first makes a second unbind() throw IllegalStateException instead
        // of repeating the cleanup.
        LiveSubFragmentView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tab_title_ll = null;
        target.tab_live_tv = null;
        target.tab_chat_tv = null;

        // Removing the listeners breaks the captured reference from each view back to the target.
        viewTabLiveTv.setOnClickListener(null);
        viewTabLiveTv = null;
        viewTabChatTv.setOnClickListener(null);
        viewTabChatTv = null;
        viewLiveUserCountTv.setOnClickListener(null);
        viewLiveUserCountTv = null;
    }
}
