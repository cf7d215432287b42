/*
 * Wires RobPacketPopupWindow's bound fields and click handling to views found under a root view,
 * and undoes both in unbind(). def_view, rob_countdown_img, open_packet_tv and rob_end_tv send
 * clicks through ButterKnife's debouncing listener to onClickView; the other four views are only
 * assigned. The four view fields keep those clickable views, so unbind() can clear their listeners
 * after the target's fields are nulled.
 */
package cn.talvavel.seefm.ui.live.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class RobPacketPopupWindow_ViewBinding implements Unbinder {
  private RobPacketPopupWindow target;

  private View view2131296567;

  private View view2131297193;

  private View view2131297407;

  private View view2131297410;

  @UiThread
  public RobPacketPopupWindow_ViewBinding(final RobPacketPopupWindow target, View source) {
    this.target = target;

    View view;
    target.rob_packet_rl = Utils.findRequiredView(source, R.id.rob_packet_rl, "field 'rob_packet_rl'");
    view = Utils.findRequiredView(source, R.id.def_view, "field 'def_view' and method 'onClickView'");
    target.def_view = view;
    view2131296567 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.rob_countdown_img, "field 'rob_countdown_img' and method 'onClickView'");
    target.rob_countdown_img = Utils.castView(view, R.id.rob_countdown_img, "field 'rob_countdown_img'", SimpleDraweeView.class);
    view2131297407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });

    target.rob_success_img = Utils.findRequiredViewAsType(source, R.id.rob_success_img, "field 'rob_success_img'", SimpleDraweeView.class);

    view = Utils.findRequiredView(source, R.id.open_packet_tv, "field 'open_packet_tv' and method 'onClickView'");
    target.open_packet_tv = Utils.castView(view, R.id.open_packet_tv, "field 'open_packet_tv'", TextView.class);
    view2131297193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });

    target.rob_end_img = Utils.findRequiredViewAsType(source, R.id.rob_end_img, "field 'rob_end_img'", SimpleDraweeView.class);

    target.rob_end_img_1 = Utils.findRequiredViewAsType(source, R.id.rob_end_img_1, "field 'rob_end_img_1'", SimpleDraweeView.class);

    view = Utils.findRequiredView(source, R.id.rob_end_tv, "field 'rob_end_tv' and method 'onClickView'");
    target.rob_end_tv = Utils.castView(view, R.id.rob_end_tv, "field 'rob_end_tv'", TextView.class);
    view2131297410 = view;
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
    RobPacketPopupWindow target = this.target;
    // A second unbind() throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rob_packet_rl = null;
    target.def_view = null;
    target.rob_countdown_img = null;
    target.rob_success_img = null;
    target.open_packet_tv = null;
    target.rob_end_img = null;
    target.rob_end_img_1 = null;
    target.rob_end_tv = null;

    // Removing the listeners drops their captured reference to the window.
    view2131296567.setOnClickListener(null);
    view2131296567 = null;
    view2131297407.setOnClickListener(null);
    view2131297407 = null;
    view2131297193.setOnClickListener(null);
    view2131297193 = null;
    view2131297410.setOnClickListener(null);
    view2131297410 = null;
  }
}
