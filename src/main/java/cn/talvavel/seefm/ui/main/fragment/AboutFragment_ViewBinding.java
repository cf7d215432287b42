/*
 * Connects AboutFragment to its layout by filling the title bar and version text fields. Clicks on
 * four rows are routed to the fragment's single onClick. The row views are also kept in fields
 * here so unbind can detach their listeners. unbind nulls everything and may run only once.
 */
package cn.talvavel.seefm.ui.main.fragment;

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
  private AboutFragment target;

  /**
   * These four references are never handed to the fragment. They exist only so unbind can reach
   * the views whose listeners it must remove.
   */
  private View webLinkView;
  private View agreementView;
  private View phoneView;
  private View updateView;

  @UiThread
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    target.about_title_view = Utils.findRequiredViewAsType(source, R.id.about_title_view, "field 'about_title_view'", ZGTitleBar.class);
    target.version_tv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'version_tv'", TextView.class);
    View view;
    // The description names the method, so if a row id is missing from the layout, the failure
    // message points at onClick rather than at a field.
    view = Utils.findRequiredView(source, R.id.rl_web, "method 'onClick'");
    webLinkView = view;
    // DebouncingOnClickListener suppresses a second click that arrives before its re-enable,
    // posted on the main thread, has run. A fast double tap on a row therefore reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed through so onClick can branch on its id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_agreement, "method 'onClick'");
    agreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_phone, "method 'onClick'");
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_update, "method 'onClick'");
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.about_title_view = null;
    target.version_tv = null;

    // The constructor set all four views, so they are non-null here. Listeners are removed before
    // the references are dropped.
    webLinkView.setOnClickListener(null);
    webLinkView = null;
    agreementView.setOnClickListener(null);
    agreementView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    updateView.setOnClickListener(null);
    updateView = null;
  }
}
