/*
 * Connects AboutFragment's layout to its fields and its click handler. The constructor looks up
 * the title bar and version text into the fragment, and gives each of the four rows a listener
 * that forwards to onClick. unbind undoes this by clearing the fragment's fields and the
 * listeners, and it may run only once per binding.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class AboutFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the fragment's fields; once unbind sets it to null, the binding
   * counts as released.
   */
  private AboutFragment fragment;

  private View rlWebView;

  private View rlAgreementView;

  private View rlPhoneView;

  private View rlUpdateView;

  @UiThread
  public AboutFragment_ViewBinding(final AboutFragment fragment, View source) {
    this.fragment = fragment;

    // findRequiredViewAsType throws, using the quoted description, if the id is missing or the
    // view is of another type, so the layout must contain both views.
    fragment.about_title_view = Utils.findRequiredViewAsType(source, R.id.about_title_view, "field 'about_title_view'", ZGTitleBar.class);
    fragment.version_tv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'version_tv'", TextView.class);
    rlWebView = Utils.findRequiredView(source, R.id.rl_web, "method 'onClick'");
    // The debouncing listener ignores rapid repeat clicks, so a double tap on a row fires onClick
    // only once.
    rlWebView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    rlAgreementView = Utils.findRequiredView(source, R.id.rl_agreement, "method 'onClick'");
    rlAgreementView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    rlPhoneView = Utils.findRequiredView(source, R.id.rl_phone, "method 'onClick'");
    rlPhoneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
    rlUpdateView = Utils.findRequiredView(source, R.id.rl_update, "method 'onClick'");
    rlUpdateView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment fragment = this.fragment;
    // A second unbind throws here, because the first one set fragment to null.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.about_title_view = null;
    fragment.version_tv = null;

    // Removing the listeners drops the views' references to the fragment before the view fields
    // are cleared.
    rlWebView.setOnClickListener(null);
    rlWebView = null;
    rlAgreementView.setOnClickListener(null);
    rlAgreementView = null;
    rlPhoneView.setOnClickListener(null);
    rlPhoneView = null;
    rlUpdateView.setOnClickListener(null);
    rlUpdateView = null;
  }
}
