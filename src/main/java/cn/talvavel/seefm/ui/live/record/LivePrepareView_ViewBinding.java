/*
 * Connects LivePrepareView's fields to the inflated layout by id and routes clicks on seven views
 * into its onClickView. The constructor looks up each required view, casting where the field type
 * needs it, and puts a DebouncingOnClickListener on every clickable view. Four clickable views
 * also fill target fields, while start, mode toggle and close are held only here. unbind undoes
 * all of this once: it nulls the target's fields, removes each listener and drops the held views.
 */
package cn.talvavel.seefm.ui.live.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Holds the target and the clickable views until unbind, so it must be kept for as long as the
 * bindings are to be released.
 */
public class LivePrepareView_ViewBinding implements Unbinder {
    private LivePrepareView target;
    /**
     * Kept so unbind can detach every click listener, including those on views that have no field
     * on the target.
     */
    private View userImgView;
    private View beautyImgView;
    private View labelDef1View;
    private View turnCameraView;
    private View startRecordView;
    private View turnVideoView;
    private View closePrepareView;

    /**
     * findRequiredView throws when an id is missing from source, so the layout must contain every
     * id used here. Fields are filled in order, so a failure partway through leaves the earlier
     * fields set.
     */
    @UiThread
    public LivePrepareView_ViewBinding(final LivePrepareView target, View source) {
        this.target = target;

        View view;
        target.live_record_rl = Utils.findRequiredView(source, R.id.live_record_rl, "field 'live_record_rl'");
        target.live_record_pre_rl = Utils.findRequiredView(source, R.id.live_record_pre_rl, "field 'live_record_pre_rl'");
        target.live_pre_countdown_tv = Utils.findRequiredViewAsType(source, R.id.live_pre_countdown_tv, "field 'live_pre_countdown_tv'", TextView.class);
        // One lookup serves both the field and the click binding; castView checks that the view is
        // a SimpleDraweeView.
        view = Utils.findRequiredView(source, R.id.user_img, "field 'user_img' and method 'onClickView'");
        target.user_img = Utils.castView(view, R.id.user_img, "field 'user_img'", SimpleDraweeView.class);
        userImgView = view;
        // Each listener passes the clicked view on, and onClickView switches on its id;
        // DebouncingOnClickListener also suppresses rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.turn_video_img = Utils.findRequiredViewAsType(source, R.id.turn_video_img, "field 'turn_video_img'", ImageView.class);
        target.turn_video_tv = Utils.findRequiredViewAsType(source, R.id.turn_video_tv, "field 'turn_video_tv'", TextView.class);
        target.live_title_tv = Utils.findRequiredViewAsType(source, R.id.live_title_tv, "field 'live_title_tv'", EditText.class);
        target.label_rv = Utils.findRequiredViewAsType(source, R.id.label_rv, "field 'label_rv'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.beauty_img, "field 'beauty_img' and method 'onClickView'");
        target.beauty_img = view;
        beautyImgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.label_def1_tv, "field 'label_def1_tv' and method 'onClickView'");
        target.label_def1_tv = view;
        labelDef1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        target.share_rg = Utils.findRequiredViewAsType(source, R.id.share_rg, "field 'share_rg'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.turn_camera_ll, "field 'turn_camera_ll' and method 'onClickView'");
        target.turn_camera_ll = view;
        turnCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        // Start, mode toggle and close have no field on the target, so this class keeps the only
        // reference to these views.
        view = Utils.findRequiredView(source, R.id.start_record_img, "method 'onClickView'");
        startRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.turn_video_ll, "method 'onClickView'");
        turnVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.close_prepare_img, "method 'onClickView'");
        closePrepareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickView(p0);
            }
        });
    }

    /**
     * Valid once only; a second call throws. Nulling the fields is what makes the null checks in
     * LivePrepareView, such as isRecordLayoutAttached and the countdown tick, see cleared views.
     */
    @CallSuper
    @Override
    public void unbind() {
        LivePrepareView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.live_record_rl = null;
            target.live_record_pre_rl = null;
            target.live_pre_countdown_tv = null;
            target.user_img = null;
            target.turn_video_img = null;
            target.turn_video_tv = null;
            target.live_title_tv = null;
            target.label_rv = null;
            target.beauty_img = null;
            target.label_def1_tv = null;
            target.share_rg = null;
            target.turn_camera_ll = null;

            // Listeners are removed before the held views are dropped, so a view that stays alive
            // no longer calls into the target.
            userImgView.setOnClickListener(null);
            userImgView = null;
            beautyImgView.setOnClickListener(null);
            beautyImgView = null;
            labelDef1View.setOnClickListener(null);
            labelDef1View = null;
            turnCameraView.setOnClickListener(null);
            turnCameraView = null;
            startRecordView.setOnClickListener(null);
            startRecordView = null;
            turnVideoView.setOnClickListener(null);
            turnVideoView = null;
            closePrepareView.setOnClickListener(null);
            closePrepareView = null;
        }
    }
}
