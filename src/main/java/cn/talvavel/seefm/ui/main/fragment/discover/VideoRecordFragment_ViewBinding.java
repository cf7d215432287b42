/*
 * Binds the fragment's five annotated view fields by resource id from the inflated layout and
 * clears them again on unbind. Each lookup is required, so ButterKnife throws if the layout lacks
 * an id or holds the wrong view type.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class VideoRecordFragment_ViewBinding implements Unbinder {
  private VideoRecordFragment target;

  @UiThread
  public VideoRecordFragment_ViewBinding(VideoRecordFragment target, View source) {
    this.target = target;

    target.video_record_view = Utils.findRequiredViewAsType(source, R.id.video_record_view, "field 'video_record_view'", TXCloudVideoView.class);
    target.video_play_view = Utils.findRequiredViewAsType(source, R.id.video_play_view, "field 'video_play_view'", TXCloudVideoView.class);
    target.video_root_view = Utils.findRequiredViewAsType(source, R.id.video_root_view, "field 'video_root_view'", FrameLayout.class);
    target.def_fl = Utils.findRequiredView(source, R.id.def_fl, "field 'def_fl'");
    target.video_record_vs = Utils.findRequiredViewAsType(source, R.id.video_record_vs, "field 'video_record_vs'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoRecordFragment target = this.target;
    // A second unbind fails fast rather than silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind hit the check above.
    this.target = null;

    target.video_record_view = null;
    target.video_play_view = null;
    target.video_root_view = null;
    target.def_fl = null;
    target.video_record_vs = null;
  }
}
