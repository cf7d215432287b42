/*
 * Wires the clarity window's layout to its click handler. The constructor looks up four required
 * views by id in the source view and gives each a listener that passes the click to the window's
 * onClick, keeping each view in a field. unbind reverses this by clearing every listener and
 * dropping the references, and it may run only once per binding.
 */
package cn.talvavel.seefm.ui.live.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class LiveClarityChangeWindow_ViewBinding implements Unbinder {
  private LiveClarityChangeWindow target;

  private View spaceView;

  private View superClearView;

  private View highClearView;

  private View smoothClearView;

  @UiThread
  public LiveClarityChangeWindow_ViewBinding(LiveClarityChangeWindow target, View source) {
    this.target = target;

    View view;
    // The description string names what required this view, so a failed lookup can identify the
    // missing binding.
    view = Utils.findRequiredView(source, R.id.space_view, "method 'onClick'");
    spaceView = view;
    // Each of the four listeners forwards the clicked view itself, so onClick tells the choices
    // apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.super_clear_tv, "method 'onClick'");
    superClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.high_clear_tv, "method 'onClick'");
    highClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.smooth_clear_tv, "method 'onClick'");
    smoothClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target marks bindings that were already released, so a second unbind throws instead
    // of touching cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener means later taps on these views no longer call into the released
    // window.
    spaceView.setOnClickListener(null);
    spaceView = null;
    superClearView.setOnClickListener(null);
    superClearView = null;
    highClearView.setOnClickListener(null);
    highClearView = null;
    smoothClearView.setOnClickListener(null);
    smoothClearView = null;
  }
}
