/*
 * Assigns VoteViewShow's three view fields from ids found under source, and nulls them again on
 * unbind. The single-argument constructor searches the view itself. Lookups of required views
 * throw when an id is missing, and the message names the field.
 */
package cn.talvavel.seefm.ui.live.voteandpkview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.pkview.TimeCountTextView;

public class VoteViewShow_ViewBinding implements Unbinder {
  private VoteViewShow target;

  @UiThread
  public VoteViewShow_ViewBinding(VoteViewShow target) {
    this(target, target);
  }

  @UiThread
  public VoteViewShow_ViewBinding(VoteViewShow target, View source) {
    // The target is kept only so unbind can reach the same fields later.
    this.target = target;

    target.vote_title_tv_show = Utils.findRequiredViewAsType(source, R.id.vote_title_tv_show, "field 'vote_title_tv_show'", TimeCountTextView.class);
    target.show_v_vote_root_view = Utils.findRequiredView(source, R.id.show_v_vote_root_view, "field 'show_v_vote_root_view'");
    target.vote_check_rl_show = Utils.findRequiredView(source, R.id.vote_check_rl_show, "field 'vote_check_rl_show'");
  }

  @CallSuper
  @Override
  public void unbind() {
    VoteViewShow target = this.target;
    // Calling unbind twice throws. The reference is dropped first, so the binding no longer points
    // at the view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vote_title_tv_show = null;
    target.show_v_vote_root_view = null;
    target.vote_check_rl_show = null;
  }
}
