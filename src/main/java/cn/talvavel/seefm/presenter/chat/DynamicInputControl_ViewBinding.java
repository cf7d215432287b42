/*
 * Connects a `DynamicInputControl` to its layout. The text box is stored as a field, while the
 * send and close views only route their clicks to `target.onClickView` through
 * `DebouncingOnClickListener`. `unbind` clears the field, detaches both listeners and drops the
 * target, and a second call throws.
 */
package cn.talvavel.seefm.presenter.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

public class DynamicInputControl_ViewBinding implements Unbinder {

  private DynamicInputControl target;

  private View inputCloseView;

  private View sendBtnView;

  @UiThread
  public DynamicInputControl_ViewBinding(final DynamicInputControl target, View source) {
    this.target = target;

    View view;
    // Unlike the chat input, the text box here gets no click listener and is only stored.
    target.editText = Utils.findRequiredViewAsType(source, R.id.liveroom_chat_edittext, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_btn, "method 'onClickView'");
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_close_view, "method 'onClickView'");
    inputCloseView = view;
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
    DynamicInputControl target = this.target;
    // A cleared target means `unbind` already ran, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;

    // Both click sources are detached so the views no longer call the controller.
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    inputCloseView.setOnClickListener(null);
    inputCloseView = null;
  }
}
