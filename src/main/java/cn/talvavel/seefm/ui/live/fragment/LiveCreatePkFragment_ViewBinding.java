/*
 * Binds the fragment's views by id on construction and releases them in unbind. Each annotated
 * field is found in the source view with Utils.findRequiredView, which throws with the given
 * description if the id is missing, and is cast when a type is declared. The start view and the
 * time row get debouncing click listeners that forward to onClickView. They are kept in their own
 * fields so unbind can remove those listeners. unbind may run only once: a second call finds
 * target null and throws.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class LiveCreatePkFragment_ViewBinding implements Unbinder {
  private LiveCreatePkFragment target;

  /**
   * startVoteView and selectVoteTimeView hold the click sources so their listeners can still be
   * cleared after the target's fields are nulled.
   */
  private View startVoteView;

  private View selectVoteTimeView;

  @UiThread
  public LiveCreatePkFragment_ViewBinding(final LiveCreatePkFragment target, View source) {
    this.target = target;

    View view;
    target.create_vote_title_view = Utils.findRequiredViewAsType(source, R.id.create_vote_title_view, "field 'create_vote_title_view'", ZGTitleBar.class);
    target.create_option_view3 = Utils.findRequiredView(source, R.id.create_option_view3, "field 'create_option_view3'");
    target.create_option_view_add = Utils.findRequiredView(source, R.id.create_option_view_add, "field 'create_option_view_add'");
    target.vote_title_tv = Utils.findRequiredViewAsType(source, R.id.vote_title_tv, "field 'vote_title_tv'", EditText.class);
    target.vote_time_tv = Utils.findRequiredViewAsType(source, R.id.vote_time_tv, "field 'vote_time_tv'", TextView.class);
    // start_vote_tv is both a field and a click source, so it is found once, cast into the field
    // and also given the listener.
    view = Utils.findRequiredView(source, R.id.start_vote_tv, "field 'start_vote_tv' and method 'onClickView'");
    target.start_vote_tv = Utils.castView(view, R.id.start_vote_tv, "field 'start_vote_tv'", TextView.class);
    startVoteView = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread has
    // run; onClickView adds its own 500 ms check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.create_option_star1 = Utils.findRequiredView(source, R.id.create_option_star1, "field 'create_option_star1'");
    target.create_option_star2 = Utils.findRequiredView(source, R.id.create_option_star2, "field 'create_option_star2'");
    target.create_option_et1 = Utils.findRequiredViewAsType(source, R.id.create_option_et1, "field 'create_option_et1'", EditText.class);
    target.create_option_et2 = Utils.findRequiredViewAsType(source, R.id.create_option_et2, "field 'create_option_et2'", EditText.class);
    // The time row is bound only for its click; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.select_vote_time_rl, "method 'onClickView'");
    selectVoteTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCreatePkFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeat call fails the check above.
    this.target = null;

    target.create_vote_title_view = null;
    target.create_option_view3 = null;
    target.create_option_view_add = null;
    target.vote_title_tv = null;
    target.vote_time_tv = null;
    target.start_vote_tv = null;
    target.create_option_star1 = null;
    target.create_option_star2 = null;
    target.create_option_et1 = null;
    target.create_option_et2 = null;

    startVoteView.setOnClickListener(null);
    startVoteView = null;
    selectVoteTimeView.setOnClickListener(null);
    selectVoteTimeView = null;
  }
}
