/*
 * Binds LiveRecordMoreWindow to its layout. The constructor stores six view fields, four of them
 * cast to TextView, and attaches a debouncing click listener to twelve views, each forwarding to
 * the window's onClick. unbind nulls the fields, detaches every listener and throws if called a
 * second time.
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

public class LiveRecordMoreWindow_ViewBinding implements Unbinder {
    private LiveRecordMoreWindow target;

    /**
     * Each clickable view is kept here only so unbind can detach its listener; the window itself
     * holds fields for only a few of them.
     */
    private View muteView;

    private View muteBottomView;

    private View mirrorView;

    private View switchEffectView;

    private View spaceView;

    private View managementView;

    private View beautyView;

    private View flipView;

    private View tuningView;

    private View voteView;

    private View pkView;

    private View redPacketView;

    @UiThread
    public LiveRecordMoreWindow_ViewBinding(final LiveRecordMoreWindow target, View source) {
        this.target = target;

        // more_ll and bottom_def_view are plain view fields with no click handling.
        target.more_ll = Utils.findRequiredView(source, R.id.more_ll, "field 'more_ll'");
        View view;
        // Each clickable field follows the same order: find the required view, cast it to TextView
        // for the window's field, keep it for unbind, then attach the listener.
        view = Utils.findRequiredView(source, R.id.mute_tv, "field 'mute_tv' and method 'onClick'");
        target.mute_tv = Utils.castView(view, R.id.mute_tv, "field 'mute_tv'", TextView.class);
        muteView = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous
        // one has been handled on the main thread; onClick adds its own 500 ms check for most
        // buttons.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // mute_tv_b shares onClick with mute_tv, so both buttons toggle the same mute flag.
        view = Utils.findRequiredView(source, R.id.mute_tv_b, "field 'mute_tv_b' and method 'onClick'");
        target.mute_tv_b = Utils.castView(view, R.id.mute_tv_b, "field 'mute_tv_b'", TextView.class);
        muteBottomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.mirror_tv, "field 'mirror_tv' and method 'onClick'");
        target.mirror_tv = Utils.castView(view, R.id.mirror_tv, "field 'mirror_tv'", TextView.class);
        mirrorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The layout id is switch_effect_tv_h while the window field is named switch_effect_tv.
        view = Utils.findRequiredView(source, R.id.switch_effect_tv_h, "field 'switch_effect_tv' and method 'onClick'");
        target.switch_effect_tv = Utils.castView(view, R.id.switch_effect_tv_h, "field 'switch_effect_tv'", TextView.class);
        switchEffectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // No listener here: bottom_def_view is bound only as a field.
        target.bottom_def_view = Utils.findRequiredView(source, R.id.bottom_def_view, "field 'bottom_def_view'");
        // space_view has no field in the window; it is bound only so a tap on it dismisses the
        // popup.
        view = Utils.findRequiredView(source, R.id.space_view, "method 'onClick'");
        spaceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The views from here on are bound only for clicks, so each result is kept as a plain View
        // with no cast.
        view = Utils.findRequiredView(source, R.id.management_tv_h, "method 'onClick'");
        managementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.beauty_tv, "method 'onClick'");
        beautyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.flip_tv, "method 'onClick'");
        flipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // tuning_tv forwards to onClick, which has no case for this id and falls through to
        // default.
        view = Utils.findRequiredView(source, R.id.tuning_tv, "method 'onClick'");
        tuningView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.vote_tv, "method 'onClick'");
        voteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.pk_tv, "method 'onClick'");
        pkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.red_packet_tv_h, "method 'onClick'");
        redPacketView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LiveRecordMoreWindow target = this.target;
        // A second call finds target already null and throws rather than touching fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Field references are cleared first so the window no longer reaches the layout's views.
        target.more_ll = null;
        target.mute_tv = null;
        target.mute_tv_b = null;
        target.mirror_tv = null;
        target.switch_effect_tv = null;
        target.bottom_def_view = null;

        // Each listener is removed before its reference is dropped, so the views can no longer
        // call into the window after unbinding.
        muteView.setOnClickListener(null);
        muteView = null;
        muteBottomView.setOnClickListener(null);
        muteBottomView = null;
        mirrorView.setOnClickListener(null);
        mirrorView = null;
        switchEffectView.setOnClickListener(null);
        switchEffectView = null;
        spaceView.setOnClickListener(null);
        spaceView = null;
        managementView.setOnClickListener(null);
        managementView = null;
        beautyView.setOnClickListener(null);
        beautyView = null;
        flipView.setOnClickListener(null);
        flipView = null;
        tuningView.setOnClickListener(null);
        tuningView = null;
        voteView.setOnClickListener(null);
        voteView = null;
        pkView.setOnClickListener(null);
        pkView = null;
        redPacketView.setOnClickListener(null);
        redPacketView = null;
    }
}
