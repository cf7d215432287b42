/*
 * Connects SendPacketPopupWindow's fields to the views found by id under a source view. Clicks on
 * send_packet_btn, close_img, send_ll and packet_history_tv all go to its single onClickView,
 * which tells them apart by id. The constructor fails if a view is missing or has the wrong type.
 * Each clickable view is also held here so that unbind can remove its listener. unbind nulls the
 * popup's fields, detaches the listeners and clears target, so it works once and throws on any
 * later call.
 */
package cn.talvavel.seefm.ui.live.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class SendPacketPopupWindow_ViewBinding implements Unbinder {
  private SendPacketPopupWindow target;

  private View sendPacketBtnView;

  private View closeImgView;

  private View sendLlView;

  private View packetHistoryTvView;

  @UiThread
  public SendPacketPopupWindow_ViewBinding(final SendPacketPopupWindow target, View source) {
    this.target = target;

    View view;
    target.send_title_rl = Utils.findRequiredView(source, R.id.send_title_rl, "field 'send_title_rl'");
    target.money_et = Utils.findRequiredViewAsType(source, R.id.money_et, "field 'money_et'", EditText.class);
    target.packet_num_et = Utils.findRequiredViewAsType(source, R.id.packet_num_et, "field 'packet_num_et'", EditText.class);
    target.my_bonus_tv = Utils.findRequiredViewAsType(source, R.id.my_bonus_tv, "field 'my_bonus_tv'", TextView.class);
    target.money_erro_view = Utils.findRequiredViewAsType(source, R.id.money_erro_view, "field 'money_erro_view'", TextView.class);
    target.num_erro_view = Utils.findRequiredViewAsType(source, R.id.num_erro_view, "field 'num_erro_view'", TextView.class);
    // send_packet_btn is both a field and a click target, so it is looked up once. It is cast to
    // Button for the field and kept as a plain View for the listener.
    view = Utils.findRequiredView(source, R.id.send_packet_btn, "field 'send_packet_btn' and method 'onClickView'");
    target.send_packet_btn = Utils.castView(view, R.id.send_packet_btn, "field 'send_packet_btn'", Button.class);
    sendPacketBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.pay_type_rg = Utils.findRequiredViewAsType(source, R.id.pay_type_rg, "field 'pay_type_rg'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.close_img, "method 'onClickView'");
    closeImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_ll, "method 'onClickView'");
    sendLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.packet_history_tv, "method 'onClickView'");
    packetHistoryTvView = view;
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
    // Copying target to a local variable lets this.target be cleared first, so a repeated unbind
    // fails at the check instead of touching views again. After this, the popup's view fields are
    // null, which its null guards in clearInputs and updateSendButton allow for.
    SendPacketPopupWindow target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.send_title_rl = null;
    target.money_et = null;
    target.packet_num_et = null;
    target.my_bonus_tv = null;
    target.money_erro_view = null;
    target.num_erro_view = null;
    target.send_packet_btn = null;
    target.pay_type_rg = null;

    sendPacketBtnView.setOnClickListener(null);
    sendPacketBtnView = null;
    closeImgView.setOnClickListener(null);
    closeImgView = null;
    sendLlView.setOnClickListener(null);
    sendLlView = null;
    packetHistoryTvView.setOnClickListener(null);
    packetHistoryTvView = null;
  }
}
