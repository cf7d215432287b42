/*
 * Connects a WaitingUserListWindow to its inflated content: it fills the count label and the user
 * list, and routes clicks on top_view and btn_cancel to OnViewClick. The two clickable views are
 * kept so that unbind can remove their listeners and clear the window's fields.
 */
package cn.talvavel.seefm.base.customview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class WaitingUserListWindow_ViewBinding implements Unbinder {
  private WaitingUserListWindow target;

  private View topView;

  private View cancelButton;

  @UiThread
  public WaitingUserListWindow_ViewBinding(WaitingUserListWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or has another type, and uses
    // the quoted text to name the field in the error.
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.rc_user_list = Utils.findRequiredViewAsType(source, R.id.rc_user_list, "field 'rc_user_list'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.top_view, "method 'OnViewClick'");
    topView = view;
    // DebouncingOnClickListener drops a second click that arrives right after the first, so
    // OnViewClick is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'OnViewClick'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnViewClick(v);
      }
    });
  }

  /**
   * A second call throws IllegalStateException. Otherwise it nulls the target's view fields and
   * removes both click listeners, so the views no longer call back into the window.
   */
  @Override
  @CallSuper
  public void unbind() {
    WaitingUserListWindow target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCount = null;
    target.rc_user_list = null;

    topView.setOnClickListener(null);
    topView = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
