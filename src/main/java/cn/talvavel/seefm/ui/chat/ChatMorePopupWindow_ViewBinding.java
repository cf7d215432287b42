/*
 * Wires ChatMorePopupWindow to its layout. It finds black_tv and report_tv in the inflated view,
 * stores black_tv into the popup's field, and sends clicks on both to onViewClick through
 * debouncing listeners. unbind reverses all of this and may run only once.
 */
package cn.talvavel.seefm.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class ChatMorePopupWindow_ViewBinding implements Unbinder {
  private ChatMorePopupWindow target;

  private View blackTvView;

  private View reportTvView;

  @UiThread
  public ChatMorePopupWindow_ViewBinding(final ChatMorePopupWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names what needed it in
    // the error.
    view = Utils.findRequiredView(source, R.id.black_tv, "field 'black_tv' and method 'onViewClick'");
    target.black_tv = Utils.castView(view, R.id.black_tv, "field 'black_tv'", TextView.class);
    blackTvView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap triggers at most one toggle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // report_tv is looked up only for its click handler and is not stored on the popup.
    view = Utils.findRequiredView(source, R.id.report_tv, "method 'onViewClick'");
    reportTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatMorePopupWindow target = this.target;
    // A second unbind throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.black_tv = null;

    // Clearing the listeners stops the views from holding a reference to the popup.
    blackTvView.setOnClickListener(null);
    blackTvView = null;
    reportTvView.setOnClickListener(null);
    reportTvView = null;
  }
}
