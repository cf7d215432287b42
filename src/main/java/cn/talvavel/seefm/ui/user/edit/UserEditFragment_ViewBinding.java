/*
 * Wires a UserEditFragment to its inflated layout. The constructor looks up each required view by
 * id and stores it in the fragment's fields. It also attaches a debouncing click listener to seven
 * views, and every one of them forwards to target.onClickView. Those seven views are kept in this
 * object as well, so that unbind can detach their listeners. The constructor must run once the
 * layout exists and before the fragment reads these fields; unbind reverses it, a single time, by
 * nulling every reference.
 */
package cn.talvavel.seefm.ui.user.edit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import com.facebook.drawee.view.SimpleDraweeView;

public class UserEditFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null here is how a second unbind call is
   * detected.
   */
  private UserEditFragment target;

  /**
   * Kept only so unbind can remove its click listener; each of the other six view fields below
   * exists for the same reason.
   */
  private View viewUserImg;

  private View viewNicknameRl;

  private View viewGenderRl;

  private View viewBirthdayRl;

  private View viewCityRl;

  private View viewSloganRl;

  private View viewTvCopy;

  @UiThread
  public UserEditFragment_ViewBinding(final UserEditFragment target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent from source, so a layout lacking any of these
    // ids fails here instead of leaving a null field on the fragment.
    target.user_edit_ll = Utils.findRequiredView(source, R.id.user_edit_ll, "field 'user_edit_ll'");
    target.user_edit_title_view = Utils.findRequiredViewAsType(source, R.id.user_edit_title_view, "field 'user_edit_title_view'", ZGTitleBar.class);
    View view;
    // user_img is both a bound field and a click target, so the raw view is looked up once, cast
    // for the field, and then reused for the listener.
    view = Utils.findRequiredView(source, R.id.user_img, "field 'user_img' and method 'onClickView'");
    target.user_img = Utils.castView(view, R.id.user_img, "field 'user_img'", SimpleDraweeView.class);
    viewUserImg = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks. The clicked view is passed on so
    // that onClickView, shared by all seven sources, can tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.def_user_img_tv = Utils.findRequiredView(source, R.id.def_user_img_tv, "field 'def_user_img_tv'");
    target.user_name_tv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'user_name_tv'", TextView.class);
    target.constellation_tv = Utils.findRequiredViewAsType(source, R.id.constellation_tv, "field 'constellation_tv'", TextView.class);
    target.gender_tv = Utils.findRequiredViewAsType(source, R.id.gender_tv, "field 'gender_tv'", TextView.class);
    target.birthday_tv = Utils.findRequiredViewAsType(source, R.id.birthday_tv, "field 'birthday_tv'", TextView.class);
    target.city_tv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'city_tv'", TextView.class);
    target.slogan_tv = Utils.findRequiredViewAsType(source, R.id.slogan_tv, "field 'slogan_tv'", TextView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    // The arrow images are bound as plain View, so the fragment gets only View methods on them
    // unless it casts.
    target.nn_arrow_img = Utils.findRequiredView(source, R.id.nn_arrow_img, "field 'nn_arrow_img'");
    target.gender_arrow_img = Utils.findRequiredView(source, R.id.gender_arrow_img, "field 'gender_arrow_img'");
    target.birthday_arrow_img = Utils.findRequiredView(source, R.id.birthday_arrow_img, "field 'birthday_arrow_img'");
    target.city_arrow_img = Utils.findRequiredView(source, R.id.city_arrow_img, "field 'city_arrow_img'");
    // From here on the views are bound only for clicks and are not stored on the fragment, so the
    // lookup description names just the method.
    view = Utils.findRequiredView(source, R.id.nickname_rl, "method 'onClickView'");
    viewNicknameRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.gender_rl, "method 'onClickView'");
    viewGenderRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday_rl, "method 'onClickView'");
    viewBirthdayRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.city_rl, "method 'onClickView'");
    viewCityRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.slogan_rl, "method 'onClickView'");
    viewSloganRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy, "method 'onClickView'");
    viewTvCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  /**
   * Must be called at most once: the first call clears target, and a second call throws
   * IllegalStateException. It nulls each fragment field the constructor set and detaches the seven
   * listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    UserEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.user_edit_ll = null;
    target.user_edit_title_view = null;
    target.user_img = null;
    target.def_user_img_tv = null;
    target.user_name_tv = null;
    target.constellation_tv = null;
    target.gender_tv = null;
    target.birthday_tv = null;
    target.city_tv = null;
    target.slogan_tv = null;
    target.tv_number = null;
    target.nn_arrow_img = null;
    target.gender_arrow_img = null;
    target.birthday_arrow_img = null;
    target.city_arrow_img = null;

    // Listeners are removed before the cached views are dropped, because each anonymous listener
    // captures the fragment through the final target parameter and would keep it reachable from
    // the view.
    viewUserImg.setOnClickListener(null);
    viewUserImg = null;
    viewNicknameRl.setOnClickListener(null);
    viewNicknameRl = null;
    viewGenderRl.setOnClickListener(null);
    viewGenderRl = null;
    viewBirthdayRl.setOnClickListener(null);
    viewBirthdayRl = null;
    viewCityRl.setOnClickListener(null);
    viewCityRl = null;
    viewSloganRl.setOnClickListener(null);
    viewSloganRl = null;
    viewTvCopy.setOnClickListener(null);
    viewTvCopy = null;
  }
}
