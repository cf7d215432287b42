/*
 * Binds the views of a LiveHeaderView from an inflated source view. The constructor looks up each
 * id under source, casts the view where a concrete widget type is needed and writes it into the
 * target's fields. It also hooks seven of those views to target.OnViewClick. unbind() reverses
 * this: it nulls every target field, detaches those seven listeners, and works only once per
 * binding. The constructor must finish before the target reads these fields, and after unbind()
 * they are null again.
 */
package cn.talvavel.seefm.ui.live.commview;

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

import com.facebook.drawee.view.SimpleDraweeView;

public class LiveHeaderView_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind(); a null value is what marks the bindings as
     * already released.
     */
    private LiveHeaderView target;

    /**
     * These seven fields keep the views that received click listeners, separate from the target's
     * own fields, so unbind() can still reach each view to remove its listener after the target
     * fields are nulled.
     */
    private View viewLiveTitleCloseTv;
    private View viewLiveTitleCloseTvClick;
    private View viewLiveCloseBtnU;
    private View viewLiveCloseBtnH;
    private View viewAttentionImgU;
    private View viewUserImgU;
    private View viewLiveCountTv;

    @UiThread
    public LiveHeaderView_ViewBinding(final LiveHeaderView target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException carrying this description when the id is
        // absent under source, and castView does the same when the view is not a TextView, so a
        // layout mismatch fails here rather than later.
        view = Utils.findRequiredView(source, R.id.live_title_close_tv, "field 'live_title_close_tv' and method 'OnViewClick'");
        target.live_title_close_tv = Utils.castView(view, R.id.live_title_close_tv, "field 'live_title_close_tv'", TextView.class);
        viewLiveTitleCloseTv = view;
        // ButterKnife's DebouncingOnClickListener drops a click that arrives before its posted
        // re-enable runnable has run, so a fast double tap reaches OnViewClick once; the anonymous
        // class captures target, which is why unbind() removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnViewClick(v);
            }
        });

        // Bound as a plain View with no cast, so any widget class under this id is accepted.
        target.live_title_close_tv_h = Utils.findRequiredView(source, R.id.live_title_close_tv_h, "field 'live_title_close_tv_h'");

        view = Utils.findRequiredView(source, R.id.live_title_close_tv_click, "field 'live_title_close_tv_click' and method 'OnViewClick'");
        target.live_title_close_tv_click = view;
        viewLiveTitleCloseTvClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnViewClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.live_close_btn_u, "field 'live_close_btn_u' and method 'OnViewClick'");
        target.live_close_btn_u = view;
        viewLiveCloseBtnU = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnViewClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.live_close_btn_h, "field 'live_close_btn_h' and method 'OnViewClick'");
        target.live_close_btn_h = view;
        viewLiveCloseBtnH = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnViewClick(v);
            }
        });

        target.user_ll_u = Utils.findRequiredView(source, R.id.user_ll_u, "field 'user_ll_u'");

        target.user_ll_h = Utils.findRequiredView(source, R.id.user_ll_h, "field 'user_ll_h'");

        target.record_point = Utils.findRequiredView(source, R.id.record_point, "field 'record_point'");

        // Every clickable view in this binding calls the same OnViewClick, so the target has to
        // tell them apart by the clicked view's id.
        view = Utils.findRequiredView(source, R.id.attention_img_u, "field 'attention_img_u' and method 'OnViewClick'");
        target.attention_img_u = Utils.castView(view, R.id.attention_img_u, "field 'attention_img_u'", TextView.class);
        viewAttentionImgU = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnViewClick(v);
            }
        });

        // findRequiredViewAsType combines the lookup and the type check; these nine views get
        // fields only and no click handling.
        target.live_type_img_test = Utils.findRequiredViewAsType(source, R.id.live_type_img_test, "field 'live_type_img_test'", ImageView.class);
        target.live_type_img_test_t = Utils.findRequiredViewAsType(source, R.id.live_type_img_test_t, "field 'live_type_img_test_t'", ImageView.class);
        target.live_type_img_test_h = Utils.findRequiredViewAsType(source, R.id.live_type_img_test_h, "field 'live_type_img_test_h'", ImageView.class);
        target.live_type_img_test_home = Utils.findRequiredViewAsType(source, R.id.live_type_img_test_home, "field 'live_type_img_test_home'", ImageView.class);
        target.live_type_tv_t = Utils.findRequiredViewAsType(source, R.id.live_type_img_t, "field 'live_type_tv_t'", ImageView.class);
        target.live_type_img = Utils.findRequiredViewAsType(source, R.id.live_type_img, "field 'live_type_img'", ImageView.class);
        target.live_type_img_home = Utils.findRequiredViewAsType(source, R.id.live_type_img_home, "field 'live_type_img_home'", ImageView.class);
        target.live_time_tv_h = Utils.findRequiredViewAsType(source, R.id.live_time_tv_h, "field 'live_time_tv_h'", TextView.class);
        target.gift_count_tv = Utils.findRequiredViewAsType(source, R.id.gift_count_tv, "field 'gift_count_tv'", TextView.class);

        view = Utils.findRequiredView(source, R.id.user_img_u, "field 'user_img_u' and method 'OnViewClick'");
        // SimpleDraweeView is Fresco's image view; the cast fails at bind time if the layout uses
        // another class under this id.
        target.user_img_u = Utils.castView(view, R.id.user_img_u, "field 'user_img_u'", SimpleDraweeView.class);
        viewUserImgU = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnViewClick(v);
            }
        });

        target.user_name_tv_u = Utils.findRequiredViewAsType(source, R.id.user_name_tv_u, "field 'user_name_tv_u'", TextView.class);

        view = Utils.findRequiredView(source, R.id.live_count_tv, "field 'live_count_tv' and method 'OnViewClick'");
        target.live_count_tv = Utils.castView(view, R.id.live_count_tv, "field 'live_count_tv'", TextView.class);
        viewLiveCountTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnViewClick(v);
            }
        });

        target.live_user_count_tv = Utils.findRequiredViewAsType(source, R.id.live_user_count_tv, "field 'live_user_count_tv'", TextView.class);

        target.etv_header = Utils.findRequiredView(source, R.id.etv_header, "field 'etv_header'");

        // The RecyclerView is only stored; no adapter or layout manager is set in this binding.
        target.header_user_rv = Utils.findRequiredViewAsType(source, R.id.header_user_rv, "field 'header_user_rv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied and cleared before anything else, so a second call finds null and
        // throws instead of touching views that were already released.
        LiveHeaderView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling all 24 target fields drops the target's references into the view tree, so any
        // later use of them in LiveHeaderView has to cope with null.
        target.live_title_close_tv = null;
        target.live_title_close_tv_h = null;
        target.live_title_close_tv_click = null;
        target.live_close_btn_u = null;
        target.live_close_btn_h = null;
        target.user_ll_u = null;
        target.user_ll_h = null;
        target.record_point = null;
        target.attention_img_u = null;
        target.live_type_img_test = null;
        target.live_type_img_test_t = null;
        target.live_type_img_test_h = null;
        target.live_type_img_test_home = null;
        target.live_type_tv_t = null;
        target.live_type_img = null;
        target.live_type_img_home = null;
        target.live_time_tv_h = null;
        target.gift_count_tv = null;
        target.user_img_u = null;
        target.user_name_tv_u = null;
        target.live_count_tv = null;
        target.live_user_count_tv = null;
        target.etv_header = null;
        target.header_user_rv = null;

        // Listeners are removed through the saved views because the target fields were cleared
        // above; this also breaks the link from each view back to the target through the captured
        // listener.
        viewLiveTitleCloseTv.setOnClickListener(null);
        viewLiveTitleCloseTv = null;
        viewLiveTitleCloseTvClick.setOnClickListener(null);
        viewLiveTitleCloseTvClick = null;
        viewLiveCloseBtnU.setOnClickListener(null);
        viewLiveCloseBtnU = null;
        viewLiveCloseBtnH.setOnClickListener(null);
        viewLiveCloseBtnH = null;
        viewAttentionImgU.setOnClickListener(null);
        viewAttentionImgU = null;
        viewUserImgU.setOnClickListener(null);
        viewUserImgU = null;
        viewLiveCountTv.setOnClickListener(null);
        viewLiveCountTv = null;
    }
}
