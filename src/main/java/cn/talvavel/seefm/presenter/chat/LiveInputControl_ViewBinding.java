/*
 * Connects LiveInputControl to its layout. The constructor looks up each required view by id under
 * the source view, casts it where a type is needed and stores it in the target's fields, and
 * routes clicks on five of them to onClickView through DebouncingOnClickListener. unbind reverses
 * this by nulling the target's fields and the click listeners, and may run only once.
 */
package cn.talvavel.seefm.presenter.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

/**
 * Holds the target and the five clickable views so unbind can detach their listeners.
 */
public class LiveInputControl_ViewBinding implements Unbinder {
  private LiveInputControl target;

  private View editTextView;

  private View emoticonBtnView;

  private View emoticonFlView;

  private View sendBtnView;

  private View inputCloseView;

  @UiThread
  public LiveInputControl_ViewBinding(final LiveInputControl target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the view is
    // absent or of the wrong type.
    view = Utils.findRequiredView(source, R.id.live_room_chat_edit_text, "field 'editText' and method 'onClickView'");
    target.editText = Utils.castView(view, R.id.live_room_chat_edit_text, "field 'editText'", EditText.class);
    editTextView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.emoticon_vp = Utils.findRequiredViewAsType(source, R.id.emoticon_vp, "field 'emoticon_vp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.emoticon_btn, "field 'emoticon_btn' and method 'onClickView'");
    target.emoticon_btn = Utils.castView(view, R.id.emoticon_btn, "field 'emoticon_btn'", ImageView.class);
    emoticonBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emoticon_fl, "field 'emoticon_fl' and method 'onClickView'");
    target.emoticon_fl = view;
    emoticonFlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.emoticon_root_view = Utils.findRequiredView(source, R.id.emoticon_ll, "field 'emoticon_root_view'");
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'send_btn' and method 'onClickView'");
    target.send_btn = view;
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.ll_points = Utils.findRequiredViewAsType(source, R.id.ll_points, "field 'll_points'", LinearLayout.class);
    // input_close_view is only needed for its click, so no field of the target receives it.
    view = Utils.findRequiredView(source, R.id.input_close_view, "method 'onClickView'");
    inputCloseView = view;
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
    LiveInputControl target = this.target;
    // A second call throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.emoticon_vp = null;
    target.emoticon_btn = null;
    target.emoticon_fl = null;
    target.emoticon_root_view = null;
    target.send_btn = null;
    target.ll_points = null;

    // Removing the listeners drops their references to the target, so the views no longer call
    // into it.
    editTextView.setOnClickListener(null);
    editTextView = null;
    emoticonBtnView.setOnClickListener(null);
    emoticonBtnView = null;
    emoticonFlView.setOnClickListener(null);
    emoticonFlView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    inputCloseView.setOnClickListener(null);
    inputCloseView = null;
  }
}
