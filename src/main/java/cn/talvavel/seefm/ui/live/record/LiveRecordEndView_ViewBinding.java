/*
 * Connects LiveRecordEndView's nine display fields to the layout by id and routes clicks on two
 * views, the close button and the page root, to onClickView through debounced listeners. unbind
 * may be called once: it nulls the nine fields, removes both listeners and drops the held views,
 * and a second call throws IllegalStateException.
 */
package cn.talvavel.seefm.ui.live.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class LiveRecordEndView_ViewBinding implements Unbinder {
    private LiveRecordEndView target;
    /**
     * Kept only so unbind can remove their listeners; neither view has a field on the target.
     */
    private View liveEndCloseView;
    private View pageLiveEndView;

    /**
     * A lookup throws for any id missing from source, so the end layout must contain all eleven
     * ids used here.
     */
    @UiThread
    public LiveRecordEndView_ViewBinding(final LiveRecordEndView target, View source) {
        this.target = target;

        View view;
        target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
        target.tv_views_count = Utils.findRequiredViewAsType(source, R.id.tv_views_count, "field 'tv_views_count'", TextView.class);
        target.tv_gift_count = Utils.findRequiredViewAsType(source, R.id.tv_gift_count, "field 'tv_gift_count'", TextView.class);
        target.tv_praise_count = Utils.findRequiredViewAsType(source, R.id.tv_praise_count, "field 'tv_praise_count'", TextView.class);
        target.end_host_img = Utils.findRequiredViewAsType(source, R.id.end_host_img, "field 'end_host_img'", SimpleDraweeView.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", SimpleDraweeView.class);
        target.ivBack = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
        target.end_title_tv = Utils.findRequiredViewAsType(source, R.id.end_title_tv, "field 'end_title_tv'", TextView.class);
        target.end_topic_tv = Utils.findRequiredViewAsType(source, R.id.end_topic_tv, "field 'end_topic_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.live_end_close, "method 'onClickView'");
        liveEndCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // Clicks on the page root also go to onClickView, whose switch has a case only for the
        // close id.
        view = Utils.findRequiredView(source, R.id.page_live_end, "method 'onClickView'");
        pageLiveEndView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Reading the target into a local first lets a second call throw before anything is
        // cleared.
        LiveRecordEndView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tv_duration = null;
            target.tv_views_count = null;
            target.tv_gift_count = null;
            target.tv_praise_count = null;
            target.end_host_img = null;
            target.ivBackground = null;
            target.ivBack = null;
            target.end_title_tv = null;
            target.end_topic_tv = null;

            liveEndCloseView.setOnClickListener(null);
            liveEndCloseView = null;
            pageLiveEndView.setOnClickListener(null);
            pageLiveEndView = null;
        }
    }
}
