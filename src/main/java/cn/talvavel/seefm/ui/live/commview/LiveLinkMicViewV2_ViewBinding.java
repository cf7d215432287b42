/*
 * Binds six views from a layout into the fields of a LiveLinkMicViewV2 and clears them again. The
 * constructor fills each field by resource id, checking the view type where one is given. unbind
 * nulls the same six fields and may run only once.
 */
package cn.talvavel.seefm.ui.live.commview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.CanMoveFrameView;
import cn.talvavel.seefm.base.customview.LinkLayoutOperationView;
import cn.talvavel.seefm.base.customview.RoundedTXCloudVideoView;

import com.facebook.drawee.view.SimpleDraweeView;

public class LiveLinkMicViewV2_ViewBinding implements Unbinder {
  private LiveLinkMicViewV2 target;

  @UiThread
  public LiveLinkMicViewV2_ViewBinding(LiveLinkMicViewV2 target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException, naming the field, if the id is missing from source
    // or the view has another type. Any layout used with this binding must therefore hold all six
    // ids.
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", SimpleDraweeView.class);
    target.link_layout_life = Utils.findRequiredViewAsType(source, R.id.link_layout_life, "field 'link_layout_life'", LinkLayoutOperationView.class);
    target.link_layout_show_portrait = Utils.findRequiredViewAsType(source, R.id.link_layout_show_portrait, "field 'link_layout_show_portrait'", LinkLayoutOperationView.class);
    target.can_move_view = Utils.findRequiredViewAsType(source, R.id.can_move_view, "field 'can_move_view'", CanMoveFrameView.class);
    target.txCloudVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'txCloudVideoView'", RoundedTXCloudVideoView.class);
    // This is a plain View lookup with no type check, so any view type works for
    // switch_link_camera_img.
    target.switch_link_camera_img = Utils.findRequiredView(source, R.id.switch_link_camera_img, "field 'switch_link_camera_img'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveLinkMicViewV2 target = this.target;
    // target is read into a local and cleared before the fields are. A second unbind therefore
    // finds null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLoading = null;
    target.link_layout_life = null;
    target.link_layout_show_portrait = null;
    target.can_move_view = null;
    target.txCloudVideoView = null;
    target.switch_link_camera_img = null;
  }
}
