/*
 * Butter Knife binding for LiveControlView. The constructor looks up each required view in source
 * and writes it into the target's package-visible fields. It attaches debounced listeners to the
 * video control area, the full-screen button, the clarity text and the chat frame, all forwarding
 * to target.onClick. unbind nulls those fields and detaches the listeners it kept references to.
 * It may be called only once.
 */
package cn.talvavel.seefm.ui.live.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Butter Knife binding. It writes straight into the package-visible fields of LiveControlView;
 * the chat frame, the full-screen button and the video control area call onClick.
 */
public class LiveControlView_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which also uses it to detect a second call.
   */
  private LiveControlView target;

  /**
   * The three View fields exist only so unbind can remove their click listeners.
   */
  private View chatFrameView;

  private View videoControlView;

  private View fullScreenView;

  @UiThread
  public LiveControlView_ViewBinding(final LiveControlView target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener.
    View view;
    // findRequiredView throws IllegalStateException if the id is absent from source, naming the
    // field from the description string.
    target.live_chat_view = Utils.findRequiredView(source, R.id.live_chat_view, "field 'live_chat_view'");
    // The layout id differs from the field name: play_video_view_fl fills video_view_fl.
    target.video_view_fl = Utils.findRequiredView(source, R.id.play_video_view_fl, "field 'video_view_fl'");
    // findRequiredViewAsType also checks the view is a SeekBar before assigning it.
    target.live_vod_seek_bar_top = Utils.findRequiredViewAsType(source, R.id.live_vod_seek_bar_top, "field 'live_vod_seek_bar_top'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.live_video_control_view, "field 'video_control_view' and method 'onClick'");
    target.video_control_view = view;
    videoControlView = view;
    // DebouncingOnClickListener drops clicks that arrive together and calls doClick for the first
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.live_header_view = Utils.findRequiredView(source, R.id.live_header_view, "field 'live_header_view'");
    target.live_bottom_view = Utils.findRequiredView(source, R.id.live_bottom_view, "field 'live_bottom_view'");
    target.live_vod_view = Utils.findRequiredView(source, R.id.live_vod_view, "field 'live_vod_view'");
    target.gift_view = Utils.findRequiredView(source, R.id.gift_view, "field 'gift_view'");
    target.audio_user_img = Utils.findRequiredViewAsType(source, R.id.audio_user_img, "field 'audio_user_img'", SimpleDraweeView.class);
    target.def_audio_view = Utils.findRequiredViewAsType(source, R.id.def_audio_view, "field 'def_audio_view'", SimpleDraweeView.class);
    target.audio_user_bg_img = Utils.findRequiredView(source, R.id.audio_user_bg_img, "field 'audio_user_bg_img'");
    target.live_audio_bg_view = Utils.findRequiredView(source, R.id.live_audio_bg_view, "field 'live_audio_bg_view'");
    view = Utils.findRequiredView(source, R.id.full_screen_img, "field 'full_screen_img' and method 'onClick'");
    target.full_screen_img = view;
    fullScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.control_bottom_fl = Utils.findRequiredView(source, R.id.control_bottom_fl, "field 'control_bottom_fl'");
    view = Utils.findRequiredView(source, R.id.control_clarity_tv, "field 'control_clarity_tv' and method 'onClick'");
    // Found as a plain View first so the listener can be attached, then cast to TextView for the
    // field.
    target.control_clarity_tv = Utils.castView(view, R.id.control_clarity_tv, "field 'control_clarity_tv'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.def_video_view = Utils.findRequiredView(source, R.id.def_video_view, "field 'def_video_view'");
    target.def_red_packet_view = Utils.findRequiredView(source, R.id.def_red_packet_view, "field 'def_red_packet_view'");
    target.page_live_failed = Utils.findRequiredView(source, R.id.page_live_failed, "field 'page_live_failed'");
    target.page_live_traffic_remind = Utils.findRequiredView(source, R.id.page_live_traffic_remind, "field 'page_live_traffic_remind'");
    // The chat frame is bound for clicks only and has no field in the target.
    view = Utils.findRequiredView(source, R.id.layout_chat_frame, "method 'onClick'");
    chatFrameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the target's fields are nulled.
    LiveControlView target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.live_chat_view = null;
    target.video_view_fl = null;
    target.live_vod_seek_bar_top = null;
    target.video_control_view = null;
    target.live_header_view = null;
    target.live_bottom_view = null;
    target.live_vod_view = null;
    target.gift_view = null;
    target.audio_user_img = null;
    target.def_audio_view = null;
    target.audio_user_bg_img = null;
    target.live_audio_bg_view = null;
    target.full_screen_img = null;
    target.control_bottom_fl = null;
    target.control_clarity_tv = null;
    target.def_video_view = null;
    target.def_red_packet_view = null;
    target.page_live_failed = null;
    target.page_live_traffic_remind = null;

    // Detaching the listeners drops the references their inner classes hold to the target.
    videoControlView.setOnClickListener(null);
    videoControlView = null;
    fullScreenView.setOnClickListener(null);
    fullScreenView = null;
    chatFrameView.setOnClickListener(null);
    chatFrameView = null;
  }
}
