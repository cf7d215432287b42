/*
 * Wires the history popup's views from a source view into its fields and routes clicks on the
 * close button and the packet_history_fl container to its onClickView. The constructor looks up
 * each view by id and fails at once if one is missing or has the wrong type. The two clickable
 * views are also kept here so that unbind can detach their listeners. unbind clears the popup's
 * fields and listeners once and throws on any later call.
 */
package cn.talvavel.seefm.ui.live.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SendPacketHistoryPopupWindow_ViewBinding implements Unbinder {
  private SendPacketHistoryPopupWindow target;

  private View closeBtnView;

  private View packetHistoryFlView;

  @UiThread
  public SendPacketHistoryPopupWindow_ViewBinding(final SendPacketHistoryPopupWindow target,
      View source) {
    this.target = target;

    View view;
    target.packet_history_rv_srl = Utils.findRequiredViewAsType(source, R.id.packet_history_rv_srl, "field 'packet_history_rv_srl'", SmartRefreshLayout.class);
    target.packet_history_rv = Utils.findRequiredViewAsType(source, R.id.packet_history_rv, "field 'packet_history_rv'", RecyclerView.class);
    target.packet_history_ll = Utils.findRequiredView(source, R.id.packet_history_ll, "field 'packet_history_ll'");
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClickView'");
    closeBtnView = view;
    // Both clickable views go to the same onClickView, so the target tells them apart by view id.
    // The debouncing listener filters out repeated clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.packet_history_fl, "method 'onClickView'");
    packetHistoryFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SendPacketHistoryPopupWindow target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first means a second unbind hits the exception above instead of touching the
    // views again.
    this.target = null;

    target.packet_history_rv_srl = null;
    target.packet_history_rv = null;
    target.packet_history_ll = null;

    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
    packetHistoryFlView.setOnClickListener(null);
    packetHistoryFlView = null;
  }
}
