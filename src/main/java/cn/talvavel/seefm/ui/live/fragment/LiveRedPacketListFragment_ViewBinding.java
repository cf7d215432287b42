/*
 * Connects the view fields of LiveRedPacketListFragment to views found by id in the inflated
 * layout and sends clicks from three views to its onClickView. The constructor fills seven fields,
 * and Utils.findRequiredView throws when an id is absent from the layout. It also keeps its own
 * references to the three clickable views so it can detach them later. unbind nulls the fields and
 * removes those listeners, and a second unbind throws.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LiveRedPacketListFragment_ViewBinding implements Unbinder {
  private LiveRedPacketListFragment target;

  private View redPacketLlView;

  private View redPacketFlView;

  private View closeResultView;

  @UiThread
  public LiveRedPacketListFragment_ViewBinding(final LiveRedPacketListFragment target, View source) {
    this.target = target;

    View view;
    target.red_packet_rv_srl = Utils.findRequiredViewAsType(source, R.id.red_packet_rv_srl, "field 'red_packet_rv_srl'", SmartRefreshLayout.class);
    target.red_packet_rv = Utils.findRequiredViewAsType(source, R.id.red_packet_rv, "field 'red_packet_rv'", RecyclerView.class);
    // red_packet_ll is both a field and a click target, so its error description names both the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.red_packet_ll, "field 'red_packet_ll' and method 'onClickView'");
    target.red_packet_ll = view;
    redPacketLlView = view;
    // DebouncingOnClickListener drops a click that arrives too soon after another one, so a fast
    // double tap on a close view reaches onClickView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.ll_no_network = Utils.findRequiredView(source, R.id.ll_no_network, "field 'll_no_network'");
    target.rob_result_count_tv = Utils.findRequiredViewAsType(source, R.id.rob_result_count_tv, "field 'rob_result_count_tv'", TextView.class);
    target.iv_no_data = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'iv_no_data'", ImageView.class);
    target.tv_no_data_content = Utils.findRequiredViewAsType(source, R.id.tv_no_data_content, "field 'tv_no_data_content'", TextView.class);
    // red_packet_fl and close_red_packet_img_result have no field in the fragment. They are held
    // here only so that unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.red_packet_fl, "method 'onClickView'");
    redPacketFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_red_packet_img_result, "method 'onClickView'");
    closeResultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveRedPacketListFragment target = this.target;
    // target is set to null right after this check, so a second unbind reaches the throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.red_packet_rv_srl = null;
    target.red_packet_rv = null;
    target.red_packet_ll = null;
    target.ll_no_network = null;
    target.rob_result_count_tv = null;
    target.iv_no_data = null;
    target.tv_no_data_content = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which refer
    // to the fragment.
    redPacketLlView.setOnClickListener(null);
    redPacketLlView = null;

    redPacketFlView.setOnClickListener(null);
    redPacketFlView = null;
    closeResultView.setOnClickListener(null);
    closeResultView = null;
  }
}
