/*
 * Assigns MyAttentionUserFragment's recyclerView and refreshLayout from views found in source.
 * unbind nulls both fields and the stored target. Calling unbind again throws
 * IllegalStateException.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome.attention;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyAttentionUserFragment_ViewBinding implements Unbinder {
  private MyAttentionUserFragment target;

  @UiThread
  public MyAttentionUserFragment_ViewBinding(MyAttentionUserFragment target, View source) {
    this.target = target;

    // Binding fails right away if either id is missing from source or refers to a view of another
    // type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAttentionUserFragment target = this.target;
    // target is read and then set to null first, so a repeated unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
