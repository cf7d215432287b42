/*
 * Connects LiveVoteDetailsFragment's fields to views found in a source view, and sends clicks on
 * five of those views to the fragment's onClickView. The constructor looks up each required view
 * by id, stores it on the target, and casts it first where the field has a narrower type. It also
 * keeps its own reference to every clicked view. unbind then clears the target's fields, removes
 * the listeners through those references, and may run only once.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.countdownview.CountdownView;

public class LiveVoteDetailsFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private LiveVoteDetailsFragment target;

  /**
   * Kept apart from the target's fields so unbind can still remove the listener after those fields
   * are cleared. The same holds for the four fields below.
   */
  private View viewLiveVoteShowLl;

  private View viewNextBtn;

  private View viewCloseBtnLeft;

  private View viewCloseBtnRight;

  /**
   * The fragment has no field for this view, so this private copy is the only reference that lets
   * unbind detach its listener.
   */
  private View viewLiveVoteShowFl;

  /**
   * Utils.findRequiredView throws when an id is missing from source, so the layout must contain
   * all nine ids looked up here. The description strings name the field and method involved, for
   * that error message.
   */
  @UiThread
  public LiveVoteDetailsFragment_ViewBinding(final LiveVoteDetailsFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.live_vote_show_ll, "field 'live_vote_show_ll' and method 'onClickView'");
    target.live_vote_show_ll = view;
    viewLiveVoteShowLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.vote_option_rv = Utils.findRequiredViewAsType(source, R.id.vote_option_rv, "field 'vote_option_rv'", RecyclerView.class);
    target.vote_title_tv = Utils.findRequiredViewAsType(source, R.id.vote_title_tv, "field 'vote_title_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_btn, "field 'next_btn' and method 'onClickView'");
    // castView checks that the found view is a Button before it is stored. The listener is
    // attached to the same view object.
    target.next_btn = Utils.castView(view, R.id.next_btn, "field 'next_btn'", Button.class);
    viewNextBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn_left, "field 'close_btn_left' and method 'onClickView'");
    target.close_btn_left = view;
    viewCloseBtnLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn_right, "field 'close_btn_right' and method 'onClickView'");
    target.close_btn_right = view;
    viewCloseBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.cv_countdownView = Utils.findRequiredViewAsType(source, R.id.cv_countdownView, "field 'cv_countdownView'", CountdownView.class);
    target.def_view = Utils.findRequiredView(source, R.id.def_view, "field 'def_view'");
    // This view is bound only for its click, not to a field.
    view = Utils.findRequiredView(source, R.id.live_vote_show_fl, "method 'onClickView'");
    viewLiveVoteShowFl = view;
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
    // Reading and nulling target first makes a repeated call fail fast instead of clearing the
    // views twice.
    LiveVoteDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.live_vote_show_ll = null;
    target.vote_option_rv = null;
    target.vote_title_tv = null;
    target.next_btn = null;
    target.close_btn_left = null;
    target.close_btn_right = null;
    target.cv_countdownView = null;
    target.def_view = null;

    // These five references cannot be null here: the constructor either assigned all of them or
    // threw. Removing the listeners drops the target captured by the anonymous click handlers.
    viewLiveVoteShowLl.setOnClickListener(null);
    viewLiveVoteShowLl = null;
    viewNextBtn.setOnClickListener(null);
    viewNextBtn = null;
    viewCloseBtnLeft.setOnClickListener(null);
    viewCloseBtnLeft = null;
    viewCloseBtnRight.setOnClickListener(null);
    viewCloseBtnRight = null;
    viewLiveVoteShowFl.setOnClickListener(null);
    viewLiveVoteShowFl = null;
  }
}
