/*
 * Connects SettingFragment's annotated fields and its onClickView handler to the inflated layout
 * using Butter Knife. The constructor looks up each id in source, stores the views in the
 * fragment's fields, and gives the four clickable rows DebouncingOnClickListener instances that
 * forward to onClickView. It also keeps the clickable views in its own fields, so unbind can
 * detach their listeners after nulling the fragment's fields. unbind can run only once per
 * binding.
 */
package cn.talvavel.seefm.ui.user.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already cleared.
   */
  private SettingFragment target;

  private View setPasswordView;

  private View blacklistView;

  private View logoutView;

  /**
   * clear_cache_rl has no matching fragment field, so this is the only reference kept to it for
   * unbind.
   */
  private View clearCacheView;

  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view has another type.
    // The quoted text names the field in that error.
    target.setting_title_view = Utils.findRequiredViewAsType(source, R.id.setting_title_view, "field 'setting_title_view'", ZGTitleBar.class);
    target.pwd_def_tv = Utils.findRequiredViewAsType(source, R.id.pwd_def_tv, "field 'pwd_def_tv'", TextView.class);
    target.cache_size_tv = Utils.findRequiredViewAsType(source, R.id.cache_size_tv, "field 'cache_size_tv'", TextView.class);
    target.switch_network_remind = Utils.findRequiredViewAsType(source, R.id.switch_network_remind, "field 'switch_network_remind'", Switch.class);
    target.switch_minimize = Utils.findRequiredViewAsType(source, R.id.switch_minimize, "field 'switch_minimize'", Switch.class);
    target.switch_start_live = Utils.findRequiredViewAsType(source, R.id.switch_start_live, "field 'switch_start_live'", Switch.class);
    view = Utils.findRequiredView(source, R.id.set_password_rl, "field 'set_password_rl' and method 'onClickView'");
    target.set_password_rl = view;
    setPasswordView = view;
    // The debouncing listener drops taps that arrive before it re-enables itself, so a quick
    // double tap runs onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.blacklist_rl, "field 'blacklist_rl' and method 'onClickView'");
    target.blacklist_rl = view;
    blacklistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout_rl, "field 'logout_rl' and method 'onClickView'");
    target.logout_rl = view;
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache_rl, "method 'onClickView'");
    clearCacheView = view;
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
    SettingFragment target = this.target;
    // A second call throws here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setting_title_view = null;
    target.pwd_def_tv = null;
    target.cache_size_tv = null;
    target.switch_network_remind = null;
    target.switch_minimize = null;
    target.switch_start_live = null;
    target.set_password_rl = null;
    target.blacklist_rl = null;
    target.logout_rl = null;

    // Removing the listeners stops these views from holding the fragment through the forwarding
    // closures.
    setPasswordView.setOnClickListener(null);
    setPasswordView = null;
    blacklistView.setOnClickListener(null);
    blacklistView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
  }
}
