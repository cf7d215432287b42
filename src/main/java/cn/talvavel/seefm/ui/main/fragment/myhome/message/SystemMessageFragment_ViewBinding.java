/*
 * Connects SystemMessageFragment to its views. The constructor finds the title bar and the message
 * list in the inflated source view by id and assigns them to the fragment's fields. unbind sets
 * those fields back to null.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class SystemMessageFragment_ViewBinding implements Unbinder {
  private SystemMessageFragment target;

  @UiThread
  public SystemMessageFragment_ViewBinding(SystemMessageFragment target, View source) {
    this.target = target;

    target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
    target.rv_system_message = Utils.findRequiredViewAsType(source, R.id.rv_system_message, "field 'rv_system_message'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemMessageFragment target = this.target;
    // target is cleared on the first unbind, so any later call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_view = null;
    target.rv_system_message = null;
  }
}
