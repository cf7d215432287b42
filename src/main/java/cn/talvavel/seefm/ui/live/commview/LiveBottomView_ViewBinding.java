/*
 * Connects LiveBottomView to its inflated layout. The constructor finds each required id under
 * source, assigns thirteen target fields (casting the ImageView ones), and attaches eleven click
 * listeners that forward to target.OnViewClick. unbind clears the target reference, the target's
 * fields and the listeners, and it may run only once.
 */
package cn.talvavel.seefm.ui.live.commview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class LiveBottomView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings are cleared.
   */
  private LiveBottomView target;

  /**
   * These copies are kept apart from the target's fields because the red packet view has no target
   * field, and because unbind nulls the target fields before it removes the listeners.
   */
  private View viewShareImg;

  private View viewMoreImg;

  private View viewPlayOrPauseImgB;

  private View viewZanImg;

  private View viewLiveGiftLifeImg;

  private View viewLiveZanLifeImg;

  private View viewLiveVoteLifeImg;

  private View viewEditTv;

  private View viewGiftImg;

  private View viewPlayOrPauseImg;

  private View viewLiveRedPacketLifeImg;

  @UiThread
  public LiveBottomView_ViewBinding(final LiveBottomView target, View source) {
    this.target = target;

    // findRequiredView fails with the given description when source lacks the id, so every id
    // bound here must exist in the layout.
    target.live_bottom_view = Utils.findRequiredView(source, R.id.live_bottom_view, "field 'live_bottom_view'");
    target.live_bottom_top_view = Utils.findRequiredView(source, R.id.live_bottom_top_view, "field 'live_bottom_top_view'");
    View view;
    view = Utils.findRequiredView(source, R.id.live_gift_life_img, "field 'live_gift_life_img' and method 'OnViewClick'");
    target.live_gift_life_img = view;
    viewLiveGiftLifeImg = view;
    // DebouncingOnClickListener filters rapid repeat clicks before doClick runs. Every listener
    // here calls the same OnViewClick, which tells views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_zan_life_img, "field 'live_zan_life_img' and method 'OnViewClick'");
    // castView checks that the found view is an ImageView, matching the field type. The plain View
    // fields are assigned without a cast.
    target.live_zan_life_img = Utils.castView(view, R.id.live_zan_life_img, "field 'live_zan_life_img'", ImageView.class);
    viewLiveZanLifeImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_vote_life_img, "field 'live_vote_life_img' and method 'OnViewClick'");
    target.live_vote_life_img = view;
    viewLiveVoteLifeImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_tv, "field 'edit_tv' and method 'OnViewClick'");
    target.edit_tv = view;
    viewEditTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zan_img, "field 'zan_img' and method 'OnViewClick'");
    target.zan_img = Utils.castView(view, R.id.zan_img, "field 'zan_img'", ImageView.class);
    viewZanImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClick(p0);
      }
    });
    // This view gets no click handler, so findRequiredViewAsType finds and casts it in one step
    // and no listener copy is kept.
    target.zan_anim_img = Utils.findRequiredViewAsType(source, R.id.zan_anim_img, "field 'zan_anim_img'", SimpleDraweeView.class);
    view = Utils.findRequiredView(source, R.id.gift_img, "field 'gift_img' and method 'OnViewClick'");
    target.gift_img = view;
    viewGiftImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_img, "field 'more_img' and method 'OnViewClick'");
    target.more_img = view;
    viewMoreImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_img, "field 'share_img' and method 'OnViewClick'");
    target.share_img = view;
    viewShareImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_or_pause_img, "field 'play_or_pause_img' and method 'OnViewClick'");
    target.play_or_pause_img = Utils.castView(view, R.id.play_or_pause_img, "field 'play_or_pause_img'", ImageView.class);
    viewPlayOrPauseImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_or_pause_img_b, "field 'play_or_pause_img_b' and method 'OnViewClick'");
    target.play_or_pause_img_b = Utils.castView(view, R.id.play_or_pause_img_b, "field 'play_or_pause_img_b'", ImageView.class);
    viewPlayOrPauseImgB = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClick(p0);
      }
    });
    // Gets only a listener and no target field; its clicks reach the red packet branch of
    // OnViewClick.
    view = Utils.findRequiredView(source, R.id.live_red_packet_life_img, "method 'OnViewClick'");
    viewLiveRedPacketLifeImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveBottomView target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the target stop holding views. The null guard in showZanAnimation
    // depends on this.
    target.live_bottom_view = null;
    target.live_bottom_top_view = null;
    target.live_gift_life_img = null;
    target.live_zan_life_img = null;
    target.live_vote_life_img = null;
    target.edit_tv = null;
    target.zan_img = null;
    target.zan_anim_img = null;
    target.gift_img = null;
    target.more_img = null;
    target.share_img = null;
    target.play_or_pause_img = null;
    target.play_or_pause_img_b = null;

    // The listeners are removed through the kept copies. Each listener captured the target, so
    // leaving them set would keep the target reachable from the views.
    viewShareImg.setOnClickListener(null);
    viewShareImg = null;
    viewMoreImg.setOnClickListener(null);
    viewMoreImg = null;
    viewPlayOrPauseImgB.setOnClickListener(null);
    viewPlayOrPauseImgB = null;
    viewZanImg.setOnClickListener(null);
    viewZanImg = null;
    viewLiveGiftLifeImg.setOnClickListener(null);
    viewLiveGiftLifeImg = null;
    viewLiveZanLifeImg.setOnClickListener(null);
    viewLiveZanLifeImg = null;
    viewLiveVoteLifeImg.setOnClickListener(null);
    viewLiveVoteLifeImg = null;
    viewEditTv.setOnClickListener(null);
    viewEditTv = null;
    viewGiftImg.setOnClickListener(null);
    viewGiftImg = null;
    viewPlayOrPauseImg.setOnClickListener(null);
    viewPlayOrPauseImg = null;
    viewLiveRedPacketLifeImg.setOnClickListener(null);
    viewLiveRedPacketLifeImg = null;
  }
}
