/*
 * Connects a `ChatInputControl` to its layout. The constructor looks up each required view by id,
 * casts it where the field has a specific type and stores it in the target's fields. It routes
 * clicks on six views to `target.onClickView` through `DebouncingOnClickListener`. `unbind` undoes
 * this by nulling the fields, detaching the listeners and dropping the target, so it can succeed
 * only once.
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

public class ChatInputControl_ViewBinding implements Unbinder {

  /**
   * Non-null while bound; `unbind` checks it to detect a second call.
   */
  private ChatInputControl target;

  /**
   * Click sources are held here so `unbind` can detach their listeners after the target's own
   * fields are nulled.
   */
  private View chatEdittextView;

  private View emoticonBtnView;

  private View sendBtnView;

  private View moreBtnView;

  private View localPhotoBtnView;

  private View cameraBtnView;

  @UiThread
  public ChatInputControl_ViewBinding(final ChatInputControl target, View source) {
    this.target = target;

    View view;
    // The text box is both a field and a click source, which is how a tap on it reaches
    // `onClickView` to close panels.
    view = Utils.findRequiredView(source, R.id.chat_edittext, "field 'editText' and method 'onClickView'");
    target.editText = Utils.castView(view, R.id.chat_edittext, "field 'editText'", EditText.class);
    chatEdittextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.emoticon_vp = Utils.findRequiredViewAsType(source, R.id.emoticon_vp, "field 'emoticon_vp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.emoticon_btn, "field 'emoticon_btn' and method 'onClickView'");
    target.emoticon_btn = Utils.castView(view, R.id.emoticon_btn, "field 'emoticon_btn'", ImageView.class);
    emoticonBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    // These three panels are plain `View` fields, so they are stored without a cast.
    target.other_fl = Utils.findRequiredView(source, R.id.other_fl, "field 'other_fl'");
    target.more_ll = Utils.findRequiredView(source, R.id.more_ll, "field 'more_ll'");
    target.emoticon_ll = Utils.findRequiredView(source, R.id.emoticon_ll, "field 'emoticon_ll'");
    view = Utils.findRequiredView(source, R.id.send_btn, "field 'send_btn' and method 'onClickView'");
    target.send_btn = view;
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.ll_points = Utils.findRequiredViewAsType(source, R.id.ll_points, "field 'll_points'", LinearLayout.class);
    // The more, gallery and camera buttons have no field on the target; they are kept only to
    // route their clicks.
    view = Utils.findRequiredView(source, R.id.more_btn, "method 'onClickView'");
    moreBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.local_photo_btn, "method 'onClickView'");
    localPhotoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.camera_btn, "method 'onClickView'");
    cameraBtnView = view;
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
    ChatInputControl target = this.target;
    // Calling `unbind` a second time throws here instead of clearing views that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.emoticon_vp = null;
    target.emoticon_btn = null;
    target.other_fl = null;
    target.more_ll = null;
    target.emoticon_ll = null;
    target.send_btn = null;
    target.ll_points = null;

    // Detaching each click listener stops the views from calling the controller after unbinding.
    chatEdittextView.setOnClickListener(null);
    chatEdittextView = null;
    emoticonBtnView.setOnClickListener(null);
    emoticonBtnView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    moreBtnView.setOnClickListener(null);
    moreBtnView = null;
    localPhotoBtnView.setOnClickListener(null);
    localPhotoBtnView = null;
    cameraBtnView.setOnClickListener(null);
    cameraBtnView = null;
  }
}
