/*
 * Links ConcernFragment's view fields to views found by id in the inflated layout. Clicks on the
 * two radio buttons and the login overlay go through debouncing listeners to the fragment's single
 * onClick. The three clickable views are kept in fields so that unbind can remove their listeners.
 * unbind clears every field it set and can succeed only once.
 */
package cn.talvavel.seefm.ui.main.fragment.attention;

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

  private View rbHostView;

  private View rbShowView;

  private View flNoLoginView;

  @UiThread
  public ConcernFragment_ViewBinding(final ConcernFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout. The text names the field and method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.rb_host, "field 'rb_host' and method 'onClick'");
    target.rb_host = Utils.castView(view, R.id.rb_host, "field 'rb_host'", RadioButton.class);
    rbHostView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one has
    // finished, so rapid taps call onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_show, "field 'rb_show' and method 'onClick'");
    target.rb_show = Utils.castView(view, R.id.rb_show, "field 'rb_show'", RadioButton.class);
    rbShowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The underline fields are plain Views, so no cast is needed.
    target.line_show = Utils.findRequiredView(source, R.id.line_show, "field 'line_show'");
    target.line_host = Utils.findRequiredView(source, R.id.line_host, "field 'line_host'");
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.fl_no_login, "field 'flNoLogin' and method 'onClick'");
    target.flNoLogin = Utils.castView(view, R.id.fl_no_login, "field 'flNoLogin'", FrameLayout.class);
    flNoLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ConcernFragment target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rb_host = null;
    target.rb_show = null;
    target.line_show = null;
    target.line_host = null;
    target.viewpager = null;
    target.flNoLogin = null;

    // Removing the listeners stops the views from keeping a reference to the fragment after
    // unbinding.
    rbHostView.setOnClickListener(null);
    rbHostView = null;
    rbShowView.setOnClickListener(null);
    rbShowView = null;
    flNoLoginView.setOnClickListener(null);
    flNoLoginView = null;
  }
}
