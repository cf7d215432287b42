/*
 * Connects LiveChatView's annotated fields and click handler to the views in a given root view,
 * and undoes those links on unbind. The constructor looks up each view by id, assigns it to the
 * matching field, and attaches a debounced click listener to the three views that route to
 * onViewClick. unbind clears the target's fields and those listeners. It can run only once per
 * binding.
 */
package cn.talvavel.seefm.ui.live.commview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class LiveChatView_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Its null value is how a second unbind is detected.
   */
  private LiveChatView target;

  /**
   * Kept only so unbind can remove the click listeners. beauty_reset_img and continue_play_btn
   * have no field of their own on the target.
   */
  private View viewLiveBeauty;

  private View viewBeautyReset;

  private View viewContinuePlay;

  @UiThread
  public LiveChatView_ViewBinding(final LiveChatView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, and the quoted text names the
    // field in that error. A layout without any of these views fails here at bind time, not later
    // on use.
    target.live_chat_center_view = Utils.findRequiredView(source, R.id.live_chat_center_view, "field 'live_chat_center_view'");
    target.def_link_view = Utils.findRequiredView(source, R.id.def_link_view, "field 'def_link_view'");
    target.video_view = Utils.findRequiredViewAsType(source, R.id.play_video_view, "field 'video_view'", TXCloudVideoView.class);
    target.chat_frame = Utils.findRequiredView(source, R.id.layout_chat_frame, "field 'chat_frame'");
    // One lookup serves both the live_beauty_view field and its click listener.
    view = Utils.findRequiredView(source, R.id.live_beauty_view, "field 'live_beauty_view' and method 'onViewClick'");
    target.live_beauty_view = view;
    viewLiveBeauty = view;
    // DebouncingOnClickListener drops clicks that arrive before the re-enable it posts to the main
    // thread has run. This is a second guard alongside the 500 fast-click check in onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    target.beauty_smooth_sb = Utils.findRequiredViewAsType(source, R.id.beauty_smooth_sb, "field 'beauty_smooth_sb'", SeekBar.class);
    target.beauty_white_sb = Utils.findRequiredViewAsType(source, R.id.beauty_white_sb, "field 'beauty_white_sb'", SeekBar.class);
    target.beauty_smooth_ll = Utils.findRequiredView(source, R.id.beauty_smooth_ll, "field 'beauty_smooth_ll'");
    target.beauty_white_ll = Utils.findRequiredView(source, R.id.beauty_white_ll, "field 'beauty_white_ll'");
    target.gift_view = Utils.findRequiredView(source, R.id.gift_view, "field 'gift_view'");
    target.layout_first_gift = Utils.findRequiredView(source, R.id.layout_first_gift, "field 'layout_first_gift'");
    target.layout_second_gift = Utils.findRequiredView(source, R.id.layout_second_gift, "field 'layout_second_gift'");
    target.live_vod_view = Utils.findRequiredView(source, R.id.live_vod_view, "field 'live_vod_view'");
    target.live_vod_seek_bar = Utils.findRequiredViewAsType(source, R.id.live_vod_seek_bar, "field 'live_vod_seek_bar'", SeekBar.class);
    target.max_vod_duration_tv = Utils.findRequiredViewAsType(source, R.id.max_vod_duration_tv, "field 'max_vod_duration_tv'", TextView.class);
    target.vod_progress_tv = Utils.findRequiredViewAsType(source, R.id.vod_progress_tv, "field 'vod_progress_tv'", TextView.class);
    target.control_bottom_fl = Utils.findRequiredView(source, R.id.control_bottom_fl, "field 'control_bottom_fl'");
    target.live_vod_seek_bar_top = Utils.findRequiredViewAsType(source, R.id.live_vod_seek_bar_top, "field 'live_vod_seek_bar_top'", SeekBar.class);
    target.max_vod_duration_tv_top = Utils.findRequiredViewAsType(source, R.id.max_vod_duration_tv_top, "field 'max_vod_duration_tv_top'", TextView.class);
    target.vod_progress_tv_top = Utils.findRequiredViewAsType(source, R.id.vod_progress_tv_top, "field 'vod_progress_tv_top'", TextView.class);
    target.play_or_pause_img = Utils.findRequiredViewAsType(source, R.id.play_or_pause_img, "field 'play_or_pause_img'", ImageView.class);
    target.page_live_traffic_remind = Utils.findRequiredView(source, R.id.page_live_traffic_remind, "field 'page_live_traffic_remind'");
    target.traffic_remind_img = Utils.findRequiredViewAsType(source, R.id.traffic_remind_img, "field 'traffic_remind_img'", SimpleDraweeView.class);
    target.traffic_remind_tv = Utils.findRequiredViewAsType(source, R.id.traffic_remind_tv, "field 'traffic_remind_tv'", TextView.class);
    target.gift_gif_img = Utils.findRequiredViewAsType(source, R.id.gift_gif_img, "field 'gift_gif_img'", SimpleDraweeView.class);
    // This view is bound only for clicks. The target keeps no reference to it.
    view = Utils.findRequiredView(source, R.id.beauty_reset_img, "method 'onViewClick'");
    viewBeautyReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_play_btn, "method 'onViewClick'");
    viewContinuePlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveChatView target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its target before clearing fields, so the target's fields are null after
    // this and its later field reads must handle that.
    this.target = null;

    target.live_chat_center_view = null;
    target.def_link_view = null;
    target.video_view = null;
    target.chat_frame = null;
    target.live_beauty_view = null;
    target.beauty_smooth_sb = null;
    target.beauty_white_sb = null;
    target.beauty_smooth_ll = null;
    target.beauty_white_ll = null;
    target.gift_view = null;
    target.layout_first_gift = null;
    target.layout_second_gift = null;
    target.live_vod_view = null;
    target.live_vod_seek_bar = null;
    target.max_vod_duration_tv = null;
    target.vod_progress_tv = null;
    target.control_bottom_fl = null;
    target.live_vod_seek_bar_top = null;
    target.max_vod_duration_tv_top = null;
    target.vod_progress_tv_top = null;
    target.play_or_pause_img = null;
    target.page_live_traffic_remind = null;
    target.traffic_remind_img = null;
    target.traffic_remind_tv = null;
    target.gift_gif_img = null;

    // Removing the listeners stops the views from keeping references to the target after unbind.
    viewLiveBeauty.setOnClickListener(null);
    viewLiveBeauty = null;
    viewBeautyReset.setOnClickListener(null);
    viewBeautyReset = null;
    viewContinuePlay.setOnClickListener(null);
    viewContinuePlay = null;
  }
}
