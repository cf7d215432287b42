/*
 * Connects LiveUserCardFragment to its inflated views. The constructor looks up each required view
 * in the source hierarchy and assigns it to the fragment's field. For clickable ids it installs a
 * DebouncingOnClickListener that forwards to onViewClick, where the view id chooses the action.
 * The binder keeps its own references to every clickable view, so unbind can detach their
 * listeners after it clears the fragment's fields. Binding happens once per view hierarchy and
 * unbind must be called once; a second call throws.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class LiveUserCardFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private LiveUserCardFragment target;

  /**
   * Kept apart from the fragment's fields, so unbind can still reach the view to remove its
   * listener after it clears those fields.
   */
  private View userCardBgView;

  private View userImgView;

  private View managementView;

  private View atView;

  /**
   * user_card_fl, user_card_ll, attention_fl and pri_msg_fl have no field in the fragment and are
   * held only here.
   */
  private View userCardFlView;

  private View userCardLlView;

  private View attentionView;

  private View priMsgView;

  @UiThread
  public LiveUserCardFragment_ViewBinding(final LiveUserCardFragment target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, for the error raised when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.user_card_bg_view, "field 'user_card_bg_view' and method 'onViewClick'");
    target.user_card_bg_view = view;
    userCardBgView = view;
    // Every clickable view gets the same forwarding listener, and onViewClick tells them apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_img, "field 'user_img' and method 'onViewClick'");
    // Checks that the view is a SimpleDraweeView before assigning it, so a layout with a different
    // view type fails here instead of at first use.
    target.user_img = Utils.castView(view, R.id.user_img, "field 'user_img'", SimpleDraweeView.class);
    userImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // These views only display data, so they are assigned without a listener and without a
    // separate reference.
    target.user_name_tv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'user_name_tv'", TextView.class);
    target.user_constellation_tv = Utils.findRequiredViewAsType(source, R.id.user_constellation_tv, "field 'user_constellation_tv'", TextView.class);
    target.user_id_tv = Utils.findRequiredViewAsType(source, R.id.user_id_tv, "field 'user_id_tv'", TextView.class);
    target.attention_img = Utils.findRequiredViewAsType(source, R.id.attention_img, "field 'attention_img'", ImageView.class);
    target.user_slogan_tv = Utils.findRequiredViewAsType(source, R.id.user_slogan_tv, "field 'user_slogan_tv'", TextView.class);
    target.user_job_tv = Utils.findRequiredViewAsType(source, R.id.user_job_tv, "field 'user_job_tv'", TextView.class);
    target.user_city_tv = Utils.findRequiredViewAsType(source, R.id.user_city_tv, "field 'user_city_tv'", TextView.class);
    target.fans_count_tv = Utils.findRequiredViewAsType(source, R.id.fans_count_tv, "field 'fans_count_tv'", TextView.class);
    target.id_line_view = Utils.findRequiredView(source, R.id.id_line_view, "field 'id_line_view'");
    target.user_gender_img = Utils.findRequiredViewAsType(source, R.id.user_gender_img, "field 'user_gender_img'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.management_tv, "field 'management_tv' and method 'onViewClick'");
    target.management_tv = view;
    managementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.host_user_rl = Utils.findRequiredView(source, R.id.host_user_rl, "field 'host_user_rl'");
    target.host_user_top_line = Utils.findRequiredView(source, R.id.host_user_top_line, "field 'host_user_top_line'");
    target.user_host_line_view_1 = Utils.findRequiredView(source, R.id.user_host_line_view_1, "field 'user_host_line_view_1'");
    view = Utils.findRequiredView(source, R.id.at_fl, "field 'at_fl' and method 'onViewClick'");
    target.at_fl = view;
    atView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // From here on the views are click-only and have no fragment field.
    view = Utils.findRequiredView(source, R.id.user_card_fl, "method 'onViewClick'");
    userCardFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Forwarded like the others, although onViewClick has no case for this id.
    view = Utils.findRequiredView(source, R.id.user_card_ll, "method 'onViewClick'");
    userCardLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.attention_fl, "method 'onViewClick'");
    attentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pri_msg_fl, "method 'onViewClick'");
    priMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local and cleared first, so any call after this one reaches the exception above.
    LiveUserCardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment's delayed reveal sees a null background view and does
    // nothing.
    target.user_card_bg_view = null;
    target.user_img = null;
    target.user_name_tv = null;
    target.user_constellation_tv = null;
    target.user_id_tv = null;
    target.attention_img = null;
    target.user_slogan_tv = null;
    target.user_job_tv = null;
    target.user_city_tv = null;
    target.fans_count_tv = null;
    target.id_line_view = null;
    target.user_gender_img = null;
    target.management_tv = null;
    target.host_user_rl = null;
    target.host_user_top_line = null;
    target.user_host_line_view_1 = null;
    target.at_fl = null;

    // Detaching listeners stops clicks on the old views from reaching the fragment after it is
    // unbound.
    userCardBgView.setOnClickListener(null);
    userCardBgView = null;
    userImgView.setOnClickListener(null);
    userImgView = null;
    managementView.setOnClickListener(null);
    managementView = null;
    atView.setOnClickListener(null);
    atView = null;
    userCardFlView.setOnClickListener(null);
    userCardFlView = null;
    userCardLlView.setOnClickListener(null);
    userCardLlView = null;
    attentionView.setOnClickListener(null);
    attentionView = null;
    priMsgView.setOnClickListener(null);
    priMsgView = null;
  }
}
