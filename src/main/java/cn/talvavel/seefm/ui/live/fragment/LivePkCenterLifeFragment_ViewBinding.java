/*
 * ButterKnife binding for LivePkCenterLifeFragment. It finds the title bar, refresh layout and
 * list by id and writes them into the fragment's fields; unbind clears them again and throws if
 * called twice.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LivePkCenterLifeFragment_ViewBinding implements Unbinder {
  private LivePkCenterLifeFragment target;

  @UiThread
  public LivePkCenterLifeFragment_ViewBinding(LivePkCenterLifeFragment target, View source) {
    this.target = target;

    // Each lookup throws if an id is missing or the view has another type, so a mismatch between
    // layout and fields fails at bind time.
    target.pk_center_title_view = Utils.findRequiredViewAsType(source, R.id.pk_center_title_view, "field 'pk_center_title_view'", ZGTitleBar.class);
    target.pk_center_srl = Utils.findRequiredViewAsType(source, R.id.pk_center_srl, "field 'pk_center_srl'", SmartRefreshLayout.class);
    target.pk_center_rv = Utils.findRequiredViewAsType(source, R.id.pk_center_rv, "field 'pk_center_rv'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    LivePkCenterLifeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pk_center_title_view = null;
    target.pk_center_srl = null;
    target.pk_center_rv = null;
  }
}
