/*
 * Fills LiveAtFragment's four view fields from its inflated layout, looking up each one by id and
 * checking its type. unbind nulls those fields, and a second call to it throws.
 */
package cn.talvavel.seefm.ui.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ClearEditText;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LiveAtFragment_ViewBinding implements Unbinder {
  private LiveAtFragment target;

  @UiThread
  public LiveAtFragment_ViewBinding(LiveAtFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different class; the
    // string names the field in that error.
    target.rcUserList = Utils.findRequiredViewAsType(source, R.id.rc_user_list, "field 'rcUserList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveAtFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the fragment object lives on.
    target.rcUserList = null;
    target.refreshLayout = null;
    target.title_view = null;
    target.editSearch = null;
  }
}
