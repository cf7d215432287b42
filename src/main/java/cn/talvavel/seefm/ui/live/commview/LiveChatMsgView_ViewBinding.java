/*
 * Assigns each @BindView field of a LiveChatMsgView by looking up its id in the source view.
 * findRequiredView throws if an id is missing, and the typed variants also cast to
 * SimpleDraweeView or TextView. unbind nulls every bound field and can succeed only once.
 */
package cn.talvavel.seefm.ui.live.commview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class LiveChatMsgView_ViewBinding implements Unbinder {
  private LiveChatMsgView target;

  @UiThread

  public LiveChatMsgView_ViewBinding(LiveChatMsgView target, View source) {
    this.target = target;

    target.full_etv_phone = Utils.findRequiredView(source, R.id.live_chat_view, "field 'full_etv_phone'");
    target.vote_check_rl_life_root = Utils.findRequiredView(source, R.id.vote_check_rl_life_root, "field 'vote_check_rl_life_root'");
    target.vote_check_rl_life = Utils.findRequiredView(source, R.id.vote_check_rl_life, "field 'vote_check_rl_life'");
    target.vote_check_img_life_anim = Utils.findRequiredViewAsType(source, R.id.vote_check_img_life_anim, "field 'vote_check_img_life_anim'", SimpleDraweeView.class);
    target.vote_title_tv_life = Utils.findRequiredViewAsType(source, R.id.vote_title_tv_life, "field 'vote_title_tv_life'", TextView.class);
    target.vote_remain_time_tv_life = Utils.findRequiredViewAsType(source, R.id.vote_remain_time_tv_life, "field 'vote_remain_time_tv_life'", TextView.class);
    target.vote_remain_time_ll_life = Utils.findRequiredView(source, R.id.vote_remain_time_ll_life, "field 'vote_remain_time_ll_life'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveChatMsgView target = this.target;
    // A second unbind finds the target already cleared and throws IllegalStateException instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.full_etv_phone = null;
    target.vote_check_rl_life_root = null;
    target.vote_check_rl_life = null;
    target.vote_check_img_life_anim = null;
    target.vote_title_tv_life = null;
    target.vote_remain_time_tv_life = null;
    target.vote_remain_time_ll_life = null;
  }
}
