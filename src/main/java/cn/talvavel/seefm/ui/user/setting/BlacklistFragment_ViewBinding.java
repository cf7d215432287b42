/*
 * Butter Knife binding for BlacklistFragment: the constructor finds the title bar, refresh layout
 * and recycler view in the inflated view and assigns them to the fragment's fields, and unbind
 * sets those fields back to null.
 */
package cn.talvavel.seefm.ui.user.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BlacklistFragment_ViewBinding implements Unbinder {
  private BlacklistFragment target;

  @UiThread public BlacklistFragment_ViewBinding(BlacklistFragment target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", ZGTitleBar.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper public void unbind() {
    BlacklistFragment target = this.target;
    // unbind may run only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment must not touch these views until a new binding is created.
    target.titleView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
