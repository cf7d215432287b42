/*
 * Wires VideoPreviewFragment's layout into its fields and sends clicks on the video view and the
 * continue button to its onClickView; unbind undoes both. video_record_view is first found as a
 * plain View, then type-checked into a TXCloudVideoView for the field, and the same view also
 * takes the click listener. The two click targets are held here so their listeners can be removed
 * after the fragment fields are nulled. Each lookup throws when its id is missing, and a second
 * unbind throws.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class VideoPreviewFragment_ViewBinding implements Unbinder {
  private VideoPreviewFragment target;

  private View videoRecordClickListener;
  private View continuePlayBtn;

  @UiThread
  public VideoPreviewFragment_ViewBinding(final VideoPreviewFragment target, View source) {
    this.target = target;

    View view;
    // Found as a plain View because the same object serves as both the field and the click target.
    view = Utils.findRequiredView(source, R.id.video_record_view, "field 'video_record_view' and method 'onClickView'");
    // castView checks that the found view is a TXCloudVideoView before it is stored in the
    // fragment.
    target.video_record_view = Utils.castView(view, R.id.video_record_view, "field 'video_record_view'", TXCloudVideoView.class);
    videoRecordClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View source) {
        target.onClickView(source);
      }
    });
    target.video_title_view = Utils.findRequiredViewAsType(source, R.id.video_title_view, "field 'video_title_view'", ZGTitleBar.class);
    target.loading_img = Utils.findRequiredViewAsType(source, R.id.loading_img, "field 'loading_img'", ImageView.class);
    target.page_live_traffic_remind = Utils.findRequiredView(source, R.id.page_live_traffic_remind, "field 'page_live_traffic_remind'");
    // continue_play_btn has only a method binding, so this object holds the sole reference that
    // unbind uses.
    view = Utils.findRequiredView(source, R.id.continue_play_btn, "method 'onClickView'");
    continuePlayBtn = view;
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
    VideoPreviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.video_record_view = null;
    target.video_title_view = null;
    target.loading_img = null;
    target.page_live_traffic_remind = null;

    // Removing the listeners drops their reference to the fragment after its fields have been
    // cleared.
    videoRecordClickListener.setOnClickListener(null);
    videoRecordClickListener = null;
    continuePlayBtn.setOnClickListener(null);
    continuePlayBtn = null;
  }
}
