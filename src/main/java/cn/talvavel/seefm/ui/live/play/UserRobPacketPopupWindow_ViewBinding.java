/*
 * Connects UserRobPacketPopupWindow to its inflated layout. The constructor looks up eleven views
 * by id into the target's fields and attaches click listeners to seven views, each forwarding to
 * target.onClickView, and keeps its own reference to every clicked view. unbind reverses both
 * steps, and calling it a second time throws.
 */
package cn.talvavel.seefm.ui.live.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class UserRobPacketPopupWindow_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value afterwards marks the binding as released.
   */
  private UserRobPacketPopupWindow target;

  /**
   * Each view that gets a listener is held here so unbind can detach it, although only one of them
   * is also a field on the target.
   */
  private View checkRankView;

  private View robPacketLayoutView;

  private View robPacketButtonView;

  private View closeNormalView;

  private View closeFailureView;

  private View closeResultView;

  private View checkRankFailureView;

  @UiThread
  public UserRobPacketPopupWindow_ViewBinding(UserRobPacketPopupWindow target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting the given description, when the id is absent from source,
    // so the layout must contain every id looked up here.
    target.rob_packet_fl = Utils.findRequiredView(source, R.id.rob_packet_fl, "field 'rob_packet_fl'");
    target.send_nickname_ll = Utils.findRequiredView(source, R.id.send_nickname_ll, "field 'send_nickname_ll'");
    // findRequiredViewAsType also checks that the view is of the requested class, here TextView.
    target.send_nickname_tv = Utils.findRequiredViewAsType(source, R.id.send_nickname_tv, "field 'send_nickname_tv'", TextView.class);
    // check_red_packet_rank_tv is both a target field and a click source, so the same view is
    // stored in two places.
    view = Utils.findRequiredView(source, R.id.check_red_packet_rank_tv, "field 'check_red_packet_rank_tv' and method 'onClickView'");
    target.check_red_packet_rank_tv = view;
    checkRankView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
    // been handled, in addition to any checks inside onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.rob_packet_failure_fl = Utils.findRequiredView(source, R.id.rob_packet_failure_fl, "field 'rob_packet_failure_fl'");
    target.rob_packet_result_fl = Utils.findRequiredView(source, R.id.rob_packet_result_fl, "field 'rob_packet_result_fl'");
    target.rob_result_count_tv = Utils.findRequiredViewAsType(source, R.id.rob_result_count_tv, "field 'rob_result_count_tv'", TextView.class);
    target.rob_packet_rv = Utils.findRequiredViewAsType(source, R.id.rob_packet_rv, "field 'rob_packet_rv'", RecyclerView.class);
    target.rob_amount_rl = Utils.findRequiredView(source, R.id.rob_amount_rl, "field 'rob_amount_rl'");
    target.rob_amount_tv = Utils.findRequiredViewAsType(source, R.id.rob_amount_tv, "field 'rob_amount_tv'", TextView.class);
    target.def_title_tv = Utils.findRequiredViewAsType(source, R.id.def_title_tv, "field 'def_title_tv'", TextView.class);
    // The other six click sources are not fields of the target, which is why their descriptions
    // name only the method.
    view = Utils.findRequiredView(source, R.id.rob_packet_rl, "method 'onClickView'");
    robPacketLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rob_packet_btn, "method 'onClickView'");
    robPacketButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_red_packet_img_normal, "method 'onClickView'");
    closeNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_red_packet_img_failure, "method 'onClickView'");
    closeFailureView = view;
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
    view = Utils.findRequiredView(source, R.id.check_red_packet_rank_tv_failure, "method 'onClickView'");
    checkRankFailureView = view;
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
    // target is read and nulled first, so a repeat call reaches the exception instead of clearing
    // fields that are already null.
    UserRobPacketPopupWindow target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling the fields releases the popup's references to the views; any code that uses them
    // after this sees null.
    target.rob_packet_fl = null;
    target.send_nickname_ll = null;
    target.send_nickname_tv = null;
    target.check_red_packet_rank_tv = null;
    target.rob_packet_failure_fl = null;
    target.rob_packet_result_fl = null;
    target.rob_result_count_tv = null;
    target.rob_packet_rv = null;
    target.rob_amount_rl = null;
    target.rob_amount_tv = null;
    target.def_title_tv = null;

    // Removing the listeners drops the anonymous classes, which reference the target, from the
    // views.
    checkRankView.setOnClickListener(null);
    checkRankView = null;
    robPacketLayoutView.setOnClickListener(null);
    robPacketLayoutView = null;
    robPacketButtonView.setOnClickListener(null);
    robPacketButtonView = null;
    closeNormalView.setOnClickListener(null);
    closeNormalView = null;
    closeFailureView.setOnClickListener(null);
    closeFailureView = null;
    closeResultView.setOnClickListener(null);
    closeResultView = null;
    checkRankFailureView.setOnClickListener(null);
    checkRankFailureView = null;
  }
}
