/*
 * Fills the two annotated view fields of LiveRoomFragment from the inflated layout, looking each
 * one up by id and type, and nulls them again in unbind.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds only the refresh layout and the list; the header views are found by hand in bindRoomListAndHeader.
 */
public class LiveRoomFragment_ViewBinding implements Unbinder {
  private LiveRoomFragment target;

  @UiThread
  public LiveRoomFragment_ViewBinding(LiveRoomFragment target, View source) {
    this.target = target;

    target.live_chat_srl = Utils.findRequiredViewAsType(source, R.id.live_chat_srl, "field 'live_chat_srl'", SmartRefreshLayout.class);
    // The field live_chat_rl is looked up under the layout id chat_v2_rl, matching the @BindView
    // on the field.
    target.live_chat_rl = Utils.findRequiredViewAsType(source, R.id.chat_v2_rl, "field 'live_chat_rl'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveRoomFragment target = this.target;
    // The first unbind clears target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.live_chat_srl = null;
    target.live_chat_rl = null;
  }
}
