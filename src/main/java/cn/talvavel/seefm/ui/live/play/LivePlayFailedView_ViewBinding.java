/*
 * Connects LivePlayFailedView's fields to views found by id inside a source view. It gives the
 * refresh button and the sub-text a debouncing listener that calls OnViewClick, and keeps both
 * views so unbind can detach them. unbind nulls every bound field and throws IllegalStateException
 * on a second call.
 */
package cn.talvavel.seefm.ui.live.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class LivePlayFailedView_ViewBinding implements Unbinder {
  private LivePlayFailedView target;

  private View subFailedView;

  private View refreshBtnView;

  @UiThread
  public LivePlayFailedView_ViewBinding(final LivePlayFailedView target, View source) {
    this.target = target;

    View view;
    // failedView is what setVisibility and isShowing act on; a missing id throws while binding,
    // not later.
    target.failedView = Utils.findRequiredView(source, R.id.page_live_failed, "field 'failedView'");
    target.failed_img = Utils.findRequiredViewAsType(source, R.id.failed_img, "field 'failed_img'", SimpleDraweeView.class);
    target.def_failed_img = Utils.findRequiredViewAsType(source, R.id.def_failed_img, "field 'def_failed_img'", ImageView.class);
    target.home_failed_fl = Utils.findRequiredView(source, R.id.home_failed_fl, "field 'home_failed_fl'");
    // The refresh button and sub-text are each looked up once and serve both as a typed field and
    // as a click source.
    view = Utils.findRequiredView(source, R.id.refresh_btn, "field 'refresh_btn' and method 'OnViewClick'");
    target.refresh_btn = Utils.castView(view, R.id.refresh_btn, "field 'refresh_btn'", Button.class);
    refreshBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnViewClick(view);
      }
    });
    // Because the whole sub-text is clickable, any tap on it refreshes, not only a tap on the span
    // that refreshView adds.
    view = Utils.findRequiredView(source, R.id.sub_failed_tv, "field 'sub_failed_tv' and method 'OnViewClick'");
    target.sub_failed_tv = Utils.castView(view, R.id.sub_failed_tv, "field 'sub_failed_tv'", TextView.class);
    subFailedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnViewClick(view);
      }
    });
    target.failed_tv = Utils.findRequiredViewAsType(source, R.id.failed_tv, "field 'failed_tv'", TextView.class);
    target.failed_tv_h = Utils.findRequiredViewAsType(source, R.id.failed_tv_h, "field 'failed_tv_h'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePlayFailedView target = this.target;
    // The null check makes a second unbind throw instead of detaching listeners from views that
    // are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.failedView = null;
    target.failed_img = null;
    target.def_failed_img = null;
    target.home_failed_fl = null;
    target.refresh_btn = null;
    target.sub_failed_tv = null;
    target.failed_tv = null;
    target.failed_tv_h = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the target.
    refreshBtnView.setOnClickListener(null);
    refreshBtnView = null;
    subFailedView.setOnClickListener(null);
    subFailedView = null;
  }
}
