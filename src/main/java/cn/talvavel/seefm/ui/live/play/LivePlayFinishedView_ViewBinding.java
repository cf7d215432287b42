/*
 * Binds a LivePlayFinishedView to its layout. The constructor copies four views from the inflated
 * source into the target's fields. It also sends clicks on three views to the target's single
 * onClickView handler. unbind undoes both steps and may run only once, after the constructor,
 * because a second call throws.
 */
package cn.talvavel.seefm.ui.live.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class LivePlayFinishedView_ViewBinding implements Unbinder {
  /**
   * Holds the bound target. unbind sets it to null, and that null is what marks the bindings as
   * cleared.
   */
  private LivePlayFinishedView target;

  /**
   * The clickable views are kept here only so that unbind can detach their listeners later. The
   * target has no fields for them.
   */
  private View pageLiveEndView;

  private View backView;

  private View goHomePageView;

  @UiThread
  public LivePlayFinishedView_ViewBinding(final LivePlayFinishedView target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException if the id is missing from the layout
    // or the view is not of the given class, so a layout change fails here rather than later.
    target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
    target.tv_views_count = Utils.findRequiredViewAsType(source, R.id.tv_views_count, "field 'tv_views_count'", TextView.class);
    target.end_host_img = Utils.findRequiredViewAsType(source, R.id.end_host_img, "field 'end_host_img'", SimpleDraweeView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.page_live_end, "method 'onClickView'");
    pageLiveEndView = view;
    // All three listeners call the same target.onClickView. The target must tell them apart by the
    // clicked view's id. DebouncingOnClickListener drops any further click that arrives before the
    // main thread has reset its shared flag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickView'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_go_2_home_page, "method 'onClickView'");
    goHomePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePlayFinishedView target = this.target;
    // A second unbind call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the target from holding on to views of a layout that may be torn
    // down.
    target.tv_duration = null;
    target.tv_views_count = null;
    target.end_host_img = null;
    target.ivBackground = null;

    pageLiveEndView.setOnClickListener(null);
    pageLiveEndView = null;
    backView.setOnClickListener(null);
    backView = null;
    goHomePageView.setOnClickListener(null);
    goHomePageView = null;
  }
}
