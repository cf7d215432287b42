/*
 * Wires ConcernFragment to its layout. Two radio tabs, two underline views, the pager and the
 * login overlay fill fragment fields, and taps on the tabs and overlay go to the fragment's
 * onClick. A view that both fills a field and takes a click is looked up once and then cast. Those
 * views are also kept here so unbind can remove their listeners.
 */
package cn.talvavel.seefm.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class ConcernFragment_ViewBinding implements Unbinder {
  private ConcernFragment target;

  private View hostTabView;
  private View showTabView;
  private View noLoginView;

  @UiThread
  public ConcernFragment_ViewBinding(ConcernFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click. castView then checks the type and throws
    // IllegalStateException naming rb_host if the view is not a RadioButton.
    view = Utils.findRequiredView(source, R.id.rb_host, "field 'rb_host' and method 'onClick'");
    target.rb_host = Utils.castView(view, R.id.rb_host, "field 'rb_host'", RadioButton.class);
    hostTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_show, "field 'rb_show' and method 'onClick'");
    target.rb_show = Utils.castView(view, R.id.rb_show, "field 'rb_show'", RadioButton.class);
    showTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These are plain View lookups with no type check, so any view type works for an underline.
    target.line_show = Utils.findRequiredView(source, R.id.line_show, "field 'line_show'");
    target.line_host = Utils.findRequiredView(source, R.id.line_host, "field 'line_host'");
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.fl_no_login, "field 'flNoLogin' and method 'onClick'");
    target.flNoLogin = Utils.castView(view, R.id.fl_no_login, "field 'flNoLogin'", FrameLayout.class);
    noLoginView = view;
    // The overlay is debounced like the tabs, and its tap reaches onClick, which opens login.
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
    // target is cleared before anything else, so a repeated unbind finds null and throws.
    ConcernFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rb_host = null;
    target.rb_show = null;
    target.line_show = null;
    target.line_host = null;
    target.viewpager = null;
    target.flNoLogin = null;

    // The fragment's own fields were nulled above, so these kept references are the only way left
    // to detach the three click listeners.
    hostTabView.setOnClickListener(null);
    hostTabView = null;
    showTabView.setOnClickListener(null);
    showTabView = null;
    noLoginView.setOnClickListener(null);
    noLoginView = null;
  }
}
