/*
 * Wires PublishDynamicFragment's layout into its view fields and sends clicks on four views to its
 * onClickView, then undoes all of it in unbind. The constructor looks up each id in the source
 * view through ButterKnife's findRequired helpers, which throw when a required view is absent. The
 * four clickable views are also held in this object's own fields, so unbind can still detach their
 * listeners after the fragment's fields are nulled. A binding can be unbound once; a second unbind
 * call throws.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import com.facebook.drawee.view.SimpleDraweeView;

public class PublishDynamicFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a null value marks a binding that has already been cleared.
   */
  private PublishDynamicFragment target;

  /**
   * Holds the click target separately from target.video_cover_fl, which unbind nulls before the
   * listeners are removed.
   */
  private View videoCoverView;
  private View shortVideoBtn;
  private View photosBtn;
  private View videoBtn;

  @UiThread
  public PublishDynamicFragment_ViewBinding(final PublishDynamicFragment target, View source) {
    this.target = target;

    target.publish_title_view = Utils.findRequiredViewAsType(source, R.id.publish_title_view, "field 'publish_title_view'", ZGTitleBar.class);
    target.dyn_content_et = Utils.findRequiredViewAsType(source, R.id.dyn_content_et, "field 'dyn_content_et'", EditText.class);
    target.remaining_tv = Utils.findRequiredViewAsType(source, R.id.remaining_tv, "field 'remaining_tv'", TextView.class);
    target.select_pic_rv = Utils.findRequiredViewAsType(source, R.id.select_pic_rv, "field 'select_pic_rv'", RecyclerView.class);
    View view;
    // video_cover_fl is both a field and a click target, so the one view goes into the fragment
    // field and into videoCoverView.
    view = Utils.findRequiredView(source, R.id.video_cover_fl, "field 'video_cover_fl' and method 'onClickView'");
    target.video_cover_fl = view;
    videoCoverView = view;
    // ButterKnife's debouncing listener drops a click on any debounced view that comes before the
    // reset from the previous click has run on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickView(source);
      }
    });
    target.video_cover_img = Utils.findRequiredViewAsType(source, R.id.video_cover_img, "field 'video_cover_img'", SimpleDraweeView.class);
    target.local_video_cover_img = Utils.findRequiredViewAsType(source, R.id.local_video_cover_img, "field 'local_video_cover_img'", ImageView.class);
    target.photo_video_ll = Utils.findRequiredView(source, R.id.photo_video_ll, "field 'photo_video_ll'");
    // short_video_btn, photos_btn and video_btn have only a method binding, so this object holds
    // the sole reference that unbind uses.
    view = Utils.findRequiredView(source, R.id.short_video_btn, "method 'onClickView'");
    shortVideoBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickView(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.photos_btn, "method 'onClickView'");
    photosBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickView(source);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_btn, "method 'onClickView'");
    videoBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickView(source);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishDynamicFragment target = this.target;
    // Reading target into a local and nulling the field first makes a repeated unbind fail here
    // rather than touch views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.publish_title_view = null;
    target.dyn_content_et = null;
    target.remaining_tv = null;
    target.select_pic_rv = null;
    target.video_cover_fl = null;
    target.video_cover_img = null;
    target.local_video_cover_img = null;
    target.photo_video_ll = null;

    // Detaching each listener drops its reference to the fragment held by the anonymous
    // DebouncingOnClickListener.
    videoCoverView.setOnClickListener(null);
    videoCoverView = null;
    shortVideoBtn.setOnClickListener(null);
    shortVideoBtn = null;
    photosBtn.setOnClickListener(null);
    photosBtn = null;
    videoBtn.setOnClickListener(null);
    videoBtn = null;
  }
}
