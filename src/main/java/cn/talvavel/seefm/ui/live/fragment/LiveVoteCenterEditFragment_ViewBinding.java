/*
 * Looks up the vote edit page's title bar and list by id and assigns them to its fields; unbind
 * sets both back to null, and calling it twice throws IllegalStateException because the target is
 * cleared on the first call. No click listeners are attached here.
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

public class LiveVoteCenterEditFragment_ViewBinding implements Unbinder {
  private LiveVoteCenterEditFragment target;

  @UiThread
  public LiveVoteCenterEditFragment_ViewBinding(LiveVoteCenterEditFragment target, View source) {
    this.target = target;
    target.vote_center_edit_title_view = Utils.findRequiredViewAsType(source, R.id.vote_center_edit_title_view, "field 'vote_center_edit_title_view'", ZGTitleBar.class);
    target.vote_center_rv = Utils.findRequiredViewAsType(source, R.id.vote_center_rv, "field 'vote_center_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveVoteCenterEditFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    } else {
      this.target = null;
      target.vote_center_edit_title_view = null;
      target.vote_center_rv = null;

    }
  }
}
