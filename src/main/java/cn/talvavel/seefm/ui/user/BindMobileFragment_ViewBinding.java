/*
 * Connects BindMobileFragment's annotated fields to views found in the given source view, and
 * routes clicks on btn_bind, btn_getSms and iv_back to onClickView through debouncing listeners.
 * The constructor keeps each clickable view in its own field so that unbind can detach its
 * listener. unbind clears the fields and the listeners, and may run only once for a given
 * instance.
 */
package cn.talvavel.seefm.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ClearEditText;

public class BindMobileFragment_ViewBinding implements Unbinder {
  private BindMobileFragment target;

  private View btnBindView;

  private View btnGetSmsView;

  private View ivBackView;

  @UiThread
  public BindMobileFragment_ViewBinding(final BindMobileFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup uses a findRequired call, which throws an exception naming the field when the id
    // is missing. The layout must therefore contain all five bound views and iv_back.
    target.bind_editText_phone = Utils.findRequiredViewAsType(source, R.id.bind_editText_phone, "field 'bind_editText_phone'", ClearEditText.class);
    target.ll_code = Utils.findRequiredView(source, R.id.ll_code, "field 'll_code'");
    target.bind_code = Utils.findRequiredViewAsType(source, R.id.bind_code, "field 'bind_code'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_bind, "field 'btn_bind' and method 'onClickView'");
    target.btn_bind = Utils.castView(view, R.id.btn_bind, "field 'btn_bind'", Button.class);
    btnBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_getSms, "field 'button' and method 'onClickView'");
    // btn_getSms is stored in the field named button, which handleSmsResult later passes to the
    // presenter.
    target.button = Utils.castView(view, R.id.btn_getSms, "field 'button'", Button.class);
    btnGetSmsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClickView'");
    ivBackView = view;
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
    BindMobileFragment target = this.target;
    // Clearing target first makes a second call throw instead of touching views that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bind_editText_phone = null;
    target.ll_code = null;
    target.bind_code = null;
    target.btn_bind = null;
    target.button = null;

    btnBindView.setOnClickListener(null);
    btnBindView = null;
    btnGetSmsView.setOnClickListener(null);
    btnGetSmsView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
