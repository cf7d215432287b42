/*
 * Connects a SendCodeFragment's layout to the fragment: it fills three of the fragment's view
 * fields and sends clicks from the SMS button, the close icon, the delete key and the ten digit
 * keys to the fragment's one onCLick method. The constructor looks up each view by id under
 * source, and Utils throws if an id is missing or a view has the wrong type. Views that only carry
 * a listener are kept in private fields so that unbind can detach their listeners later. unbind
 * clears everything the constructor set and works only once.
 */
package cn.talvavel.seefm.ui.user.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class SendCodeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private SendCodeFragment target;

  /**
   * Kept only so unbind can remove this view's click listener, because the fragment has no field
   * for the close icon.
   */
  private View viewIvClose;

  private View viewBtnDelete;

  /**
   * viewBtn0 to viewBtn9 each hold one digit key for the same reason as viewIvClose: they let
   * unbind detach the key's listener.
   */
  private View viewBtn0;

  private View viewBtn1;

  private View viewBtn2;

  private View viewBtn3;

  private View viewBtn4;

  private View viewBtn5;

  private View viewBtn6;

  private View viewBtn7;

  private View viewBtn8;

  private View viewBtn9;

  /**
   * Must run on the UI thread. source is the root view under which every id below is looked up.
   */
  @UiThread
  public SendCodeFragment_ViewBinding(final SendCodeFragment target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the exception thrown when the id is absent or the view is
    // not a Button.
    target.btn_getSms = Utils.findRequiredViewAsType(source, R.id.btn_getSms, "field 'btn_getSms'", Button.class);
    // DebouncingOnClickListener passes a click to doClick only while its shared enabled flag is
    // set, so a burst of taps on debounced views gives one call.
    target.btn_getSms.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every binding in this constructor calls the same onCLick with the clicked view as v, 13
        // views in all.
        target.onCLick(v);
      }
    });
    target.rl_code = Utils.findRequiredViewAsType(source, R.id.rl_code, "field 'rl_code'", RecyclerView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    // The description mentions only the method, because the view goes into the local viewIvClose
    // rather than into a fragment field.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onCLick'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onCLick'");
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLick(v);
      }
    });
    // The keys 0 to 9 are bound in order with identical listeners. Adding a key needs a new field,
    // a lookup block here and a matching release in unbind.
    view = Utils.findRequiredView(source, R.id.btn_0, "method 'onCLick'");
    viewBtn0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_1, "method 'onCLick'");
    viewBtn1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_2, "method 'onCLick'");
    viewBtn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_3, "method 'onCLick'");
    viewBtn3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_4, "method 'onCLick'");
    viewBtn4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_5, "method 'onCLick'");
    viewBtn5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_6, "method 'onCLick'");
    viewBtn6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_7, "method 'onCLick'");
    viewBtn7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_8, "method 'onCLick'");
    viewBtn8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_9, "method 'onCLick'");
    viewBtn9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local before the field is nulled, so the fragment's fields can still
    // be cleared below.
    SendCodeFragment target = this.target;
    // A second call throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields removes the fragment's references to the views of the destroyed layout.
    target.btn_getSms = null;
    target.rl_code = null;
    target.tv_phone = null;

    // Each listener is removed before its field is nulled; the reverse order would throw a
    // NullPointerException here.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewBtn0.setOnClickListener(null);
    viewBtn0 = null;
    viewBtn1.setOnClickListener(null);
    viewBtn1 = null;
    viewBtn2.setOnClickListener(null);
    viewBtn2 = null;
    viewBtn3.setOnClickListener(null);
    viewBtn3 = null;
    viewBtn4.setOnClickListener(null);
    viewBtn4 = null;
    viewBtn5.setOnClickListener(null);
    viewBtn5 = null;
    viewBtn6.setOnClickListener(null);
    viewBtn6 = null;
    viewBtn7.setOnClickListener(null);
    viewBtn7 = null;
    viewBtn8.setOnClickListener(null);
    viewBtn8 = null;
    viewBtn9.setOnClickListener(null);
    viewBtn9 = null;
  }
}
