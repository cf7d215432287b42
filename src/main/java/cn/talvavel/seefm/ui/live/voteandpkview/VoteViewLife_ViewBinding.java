/*
 * Fills and clears VoteViewLife's three view fields by resource id. The constructor looks each
 * view up under source, and unbind sets them back to null. The one-argument constructor uses the
 * view itself as the search root.
 */
package cn.talvavel.seefm.ui.live.voteandpkview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.pkview.TimeCountTextView;

public class VoteViewLife_ViewBinding implements Unbinder {
  private VoteViewLife target;

  @UiThread
  public VoteViewLife_ViewBinding(VoteViewLife target) {
    this(target, target);
  }

  @UiThread
  public VoteViewLife_ViewBinding(VoteViewLife target, View source) {
    this.target = target;

    // These required lookups throw when an id is absent from source, and the message names the
    // field. A layout missing any of the three ids therefore fails when bound.
    target.vote_title_tv_life = Utils.findRequiredViewAsType(source, R.id.vote_title_tv_life, "field 'vote_title_tv_life'", TimeCountTextView.class);
    target.life_and_show_h_vote_root_view = Utils.findRequiredView(source, R.id.life_and_show_h_vote_root_view, "field 'life_and_show_h_vote_root_view'");
    target.vote_check_rl_life = Utils.findRequiredView(source, R.id.vote_check_rl_life, "field 'vote_check_rl_life'");
  }

  @CallSuper
  @Override
  public void unbind() {
    VoteViewLife target = this.target;
    // A second unbind throws. target is cleared before the fields are nulled, so this binding
    // keeps no reference afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vote_title_tv_life = null;
    target.life_and_show_h_vote_root_view = null;
    target.vote_check_rl_life = null;
  }
}
