/*
 * Connects MyHomeFragment to its inflated layout. The constructor looks up each view by id and
 * assigns it to the fragment's field with a type check. For the eight clickable views it installs
 * a debouncing listener that forwards to onClickView. References to those eight views are kept
 * here, apart from the fragment's fields, so unbind can still detach the listeners after those
 * fields are nulled. unbind works once, and a second call throws.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class MyHomeFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, after which a null value marks the binding as already released.
   */
  private MyHomeFragment target;

  /**
   * These fields hold clickable views only so unbind can remove their listeners. Three of them
   * (back, message and def_attention) have no field on the fragment.
   */
  private View viewBack;

  private View viewLoginUser;

  private View viewNotLoginUser;

  private View viewDefAttention;

  private View viewMessage;

  private View viewDefStars;

  private View viewAttentionCount;

  private View viewFansCount;

  @UiThread
  public MyHomeFragment_ViewBinding(final MyHomeFragment target, View source) {
    this.target = target;

    // Holds each clickable view from its lookup, through field assignment, to listener setup.
    View view;
    // findRequiredView throws when the id is missing from the layout, and the quoted text names
    // the field or method in that error.
    target.ll_top = Utils.findRequiredView(source, R.id.ll_top, "field 'll_top'");
    target.rl_work = Utils.findRequiredView(source, R.id.rl_work, "field 'rl_work'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.rl_my_home = Utils.findRequiredViewAsType(source, R.id.rl_my_home, "field 'rl_my_home'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.not_login_user_rl, "field 'not_login_user_rl' and method 'onClickView'");
    target.not_login_user_rl = view;
    viewNotLoginUser = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap reaches onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.line_view = Utils.findRequiredView(source, R.id.line_view, "field 'line_view'");
    view = Utils.findRequiredView(source, R.id.login_user_rl, "field 'login_user_rl' and method 'onClickView'");
    target.login_user_rl = view;
    viewLoginUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.login_user_img = Utils.findRequiredViewAsType(source, R.id.login_user_img, "field 'login_user_img'", SimpleDraweeView.class);
    target.user_name_tv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'user_name_tv'", TextView.class);
    target.tv_user_number = Utils.findRequiredViewAsType(source, R.id.tv_user_number, "field 'tv_user_number'", TextView.class);
    target.tv_constellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'tv_constellation'", TextView.class);
    target.user_gender_img = Utils.findRequiredViewAsType(source, R.id.user_gender_img, "field 'user_gender_img'", ImageView.class);
    target.user_city_tv = Utils.findRequiredViewAsType(source, R.id.user_city_tv, "field 'user_city_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.attention_count_tv, "field 'attention_count_tv' and method 'onClickView'");
    // castView type-checks the view found above, so the field and the view holding the listener
    // are the same object.
    target.attention_count_tv = Utils.castView(view, R.id.attention_count_tv, "field 'attention_count_tv'", TextView.class);
    viewAttentionCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.ll_points = Utils.findRequiredViewAsType(source, R.id.ll_points, "field 'll_points'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_fans_count, "field 'tv_fans_count' and method 'onClickView'");
    target.tv_fans_count = Utils.castView(view, R.id.tv_fans_count, "field 'tv_fans_count'", TextView.class);
    viewFansCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.def_stars_tv, "field 'def_stars_tv' and method 'onClickView'");
    target.def_stars_tv = Utils.castView(view, R.id.def_stars_tv, "field 'def_stars_tv'", TextView.class);
    viewDefStars = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // This view is bound only for its click, since the fragment has no field for this id.
    // onClickView treats it like attention_count_tv.
    view = Utils.findRequiredView(source, R.id.def_attention_tv, "method 'onClickView'");
    viewDefAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_message, "method 'onClickView'");
    viewMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickView'");
    viewBack = view;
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
    MyHomeFragment target = this.target;
    // Stops a second unbind, which would otherwise work on a nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_top = null;
    target.rl_work = null;
    target.viewPager = null;
    target.rl_my_home = null;
    target.not_login_user_rl = null;
    target.line_view = null;
    target.login_user_rl = null;
    target.login_user_img = null;
    target.user_name_tv = null;
    target.tv_user_number = null;
    target.tv_constellation = null;
    target.user_gender_img = null;
    target.user_city_tv = null;
    target.attention_count_tv = null;
    target.ll_points = null;
    target.tv_fans_count = null;
    target.def_stars_tv = null;

    // Listeners are removed through the views held here because the fragment's fields were nulled
    // above. Removing them also drops the listeners' references to the fragment.
    viewNotLoginUser.setOnClickListener(null);
    viewNotLoginUser = null;
    viewLoginUser.setOnClickListener(null);
    viewLoginUser = null;
    viewAttentionCount.setOnClickListener(null);
    viewAttentionCount = null;
    viewFansCount.setOnClickListener(null);
    viewFansCount = null;
    viewDefStars.setOnClickListener(null);
    viewDefStars = null;
    viewDefAttention.setOnClickListener(null);
    viewDefAttention = null;
    viewMessage.setOnClickListener(null);
    viewMessage = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
