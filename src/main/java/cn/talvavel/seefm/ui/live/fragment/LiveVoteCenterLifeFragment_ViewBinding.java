/*
 * Looks up the vote center's title bar, refresh layout and list by id and assigns them to the
 * fragment's fields. unbind clears the target reference first and then the three fields, so a
 * second call finds no target and throws IllegalStateException. Click handling is set up by the
 * fragment itself, not here.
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

public class LiveVoteCenterLifeFragment_ViewBinding implements Unbinder {
  private LiveVoteCenterLifeFragment target;

  @UiThread
  public LiveVoteCenterLifeFragment_ViewBinding(LiveVoteCenterLifeFragment target, View source) {
    this.target = target;
    target.vote_center_title_view = Utils.findRequiredViewAsType(source, R.id.vote_center_title_view, "field 'vote_center_title_view'", ZGTitleBar.class);
    target.vote_center_srl = Utils.findRequiredViewAsType(source, R.id.vote_center_srl, "field 'vote_center_srl'", SmartRefreshLayout.class);
    target.vote_center_rv = Utils.findRequiredViewAsType(source, R.id.vote_center_rv, "field 'vote_center_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveVoteCenterLifeFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.vote_center_title_view = null;
      target.vote_center_srl = null;
      target.vote_center_rv = null;

    }
  }
}
