/*
 * Binds the views of a LiveLinkMicView from an inflated source view, filling eighteen fields of
 * the target with looked-up and, where needed, type-checked views. Four of those views are buttons
 * wired to the target's shared OnViewClick. unbind() reverses this once: it clears all eighteen
 * fields and removes the four listeners, and it throws if called a second time.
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

import com.facebook.drawee.view.SimpleDraweeView;

public class LiveLinkMicView_ViewBinding implements Unbinder {
    private LiveLinkMicView target;

    /**
     * Copies of the four button views, kept so unbind() can detach their listeners after the
     * target's fields are nulled.
     */
    private View viewBtnFunctionShowPort;
    private View viewBtnFunctionShowLand;
    private View viewBtnFunctionLife;
    private View viewBtnCheckLife;

    @UiThread
    public LiveLinkMicView_ViewBinding(final LiveLinkMicView target, View source) {
        this.target = target;

        // These five are stored as plain Views, so the layout may use any view class under these
        // ids; a missing id throws IllegalStateException naming the field.
        target.live_chat_view = Utils.findRequiredView(source, R.id.live_chat_view, "field 'live_chat_view'");
        target.play_video_view_fl = Utils.findRequiredView(source, R.id.play_video_view_fl, "field 'play_video_view_fl'");
        target.live_link_show_port_view = Utils.findRequiredView(source, R.id.live_link_show_port_view, "field 'live_link_show_port_view'");
        target.live_link_show_land_view = Utils.findRequiredView(source, R.id.live_link_show_land_view, "field 'live_link_show_land_view'");
        target.live_link_life_view = Utils.findRequiredView(source, R.id.live_link_life_view, "field 'live_link_life_view'");
        // findRequiredViewAsType also checks the class, so a layout that puts a different widget
        // under one of these ids fails at bind time.
        target.tv_content_show_port = Utils.findRequiredViewAsType(source, R.id.tv_content_show_port, "field 'tv_content_show_port'", TextView.class);
        target.tv_content_show_land = Utils.findRequiredViewAsType(source, R.id.tv_content_show_land, "field 'tv_content_show_land'", TextView.class);
        target.tv_content_life = Utils.findRequiredViewAsType(source, R.id.tv_content_life, "field 'tv_content_life'", TextView.class);
        // Six Fresco SimpleDraweeViews in outer and inside pairs, one pair for each of the
        // show_port, show_land and life suffixes.
        target.iv_call_link_outer_show_port = Utils.findRequiredViewAsType(source, R.id.iv_call_link_outer_show_port, "field 'iv_call_link_outer_show_port'", SimpleDraweeView.class);
        target.iv_call_link_inside_show_port = Utils.findRequiredViewAsType(source, R.id.iv_call_link_inside_show_port, "field 'iv_call_link_inside_show_port'", SimpleDraweeView.class);
        target.iv_call_link_outer_show_land = Utils.findRequiredViewAsType(source, R.id.iv_call_link_outer_show_land, "field 'iv_call_link_outer_show_land'", SimpleDraweeView.class);
        target.iv_call_link_inside_show_land = Utils.findRequiredViewAsType(source, R.id.iv_call_link_inside_show_land, "field 'iv_call_link_inside_show_land'", SimpleDraweeView.class);
        target.iv_call_link_outer_life = Utils.findRequiredViewAsType(source, R.id.iv_call_link_outer_life, "field 'iv_call_link_outer_life'", SimpleDraweeView.class);
        target.iv_call_link_inside_life = Utils.findRequiredViewAsType(source, R.id.iv_call_link_inside_life, "field 'iv_call_link_inside_life'", SimpleDraweeView.class);

        View view;
        // All four buttons go through the same debounced listener type to target.OnViewClick,
        // which must branch on the clicked view's id; a second tap before the posted re-enable
        // runs is dropped.
        view = Utils.findRequiredView(source, R.id.btn_function_show_port, "field 'btn_function_show_port' and method 'OnViewClick'");
        target.btn_function_show_port = view;
        viewBtnFunctionShowPort = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnViewClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_function_show_land, "field 'btn_function_show_land' and method 'OnViewClick'");
        target.btn_function_show_land = view;
        viewBtnFunctionShowLand = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnViewClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_function_life, "field 'btn_function_life' and method 'OnViewClick'");
        target.btn_function_life = view;
        viewBtnFunctionLife = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnViewClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_check_life, "field 'btn_check_life' and method 'OnViewClick'");
        target.btn_check_life = view;
        viewBtnCheckLife = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing this.target first makes unbind() single-use: a repeat call sees null and throws
        // IllegalStateException.
        LiveLinkMicView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the target holds no view references, so its code must expect
        // null fields once unbound.
        target.live_chat_view = null;
        target.play_video_view_fl = null;
        target.live_link_show_port_view = null;
        target.live_link_show_land_view = null;
        target.live_link_life_view = null;
        target.tv_content_show_port = null;
        target.tv_content_show_land = null;
        target.tv_content_life = null;
        target.iv_call_link_outer_show_port = null;
        target.iv_call_link_inside_show_port = null;
        target.iv_call_link_outer_show_land = null;
        target.iv_call_link_inside_show_land = null;
        target.iv_call_link_outer_life = null;
        target.iv_call_link_inside_life = null;
        target.btn_function_show_port = null;
        target.btn_function_show_land = null;
        target.btn_function_life = null;
        target.btn_check_life = null;

        // The saved views are used here because the target fields are already null; removing the
        // listeners also drops the captured reference from each button back to the target.
        viewBtnFunctionShowPort.setOnClickListener(null);
        viewBtnFunctionShowPort = null;
        viewBtnFunctionShowLand.setOnClickListener(null);
        viewBtnFunctionShowLand = null;
        viewBtnFunctionLife.setOnClickListener(null);
        viewBtnFunctionLife = null;
        viewBtnCheckLife.setOnClickListener(null);
        viewBtnCheckLife = null;
    }
}
