/*
 * Connects LivePlayEndView's annotated fields and its click handler to views found by id inside a
 * source view. The constructor looks up each required id, casts where a concrete type is needed,
 * and gives the head, follow button, close button and end page a debouncing listener that forwards
 * to onClickView. It keeps those four clickable views so unbind can detach their listeners. unbind
 * nulls the target's fields and may run only once per binding.
 */
package cn.talvavel.seefm.ui.live.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class LivePlayEndView_ViewBinding implements Unbinder {
  private LivePlayEndView target;

  private View ivHeadView;

  private View addAttentionView;

  private View endCloseView;

  private View pageEndView;

  @UiThread
  public LivePlayEndView_ViewBinding(final LivePlayEndView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, so the layout must contain every
    // id listed here; the description string is used only in that error message.
    target.tv_views_count = Utils.findRequiredViewAsType(source, R.id.tv_views_count, "field 'tv_views_count'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_head, "field 'iv_head' and method 'onClickView'");
    target.iv_head = Utils.castView(view, R.id.iv_head, "field 'iv_head'", SimpleDraweeView.class);
    ivHeadView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
    // onClickView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickView(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_attention, "field 'btn_add_attention' and method 'onClickView'");
    target.btn_add_attention = view;
    addAttentionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickView(view);
      }
    });
    target.ll_line = Utils.findRequiredView(source, R.id.ll_line, "field 'll_line'");
    target.life_rv = Utils.findRequiredViewAsType(source, R.id.life_rv, "field 'life_rv'", RecyclerView.class);
    target.show_rv = Utils.findRequiredViewAsType(source, R.id.show_rv, "field 'show_rv'", RecyclerView.class);
    target.end_title_tv = Utils.findRequiredViewAsType(source, R.id.end_title_tv, "field 'end_title_tv'", TextView.class);
    target.end_topic_tv = Utils.findRequiredViewAsType(source, R.id.end_topic_tv, "field 'end_topic_tv'", TextView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", SimpleDraweeView.class);
    target.ivBack = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    // The close button and end page feed only the click handler, not a field, so these references
    // are kept only here for unbind.
    view = Utils.findRequiredView(source, R.id.live_end_close, "method 'onClickView'");
    endCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickView(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.page_live_end, "method 'onClickView'");
    pageEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickView(view);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePlayEndView target = this.target;
    // Clearing target first makes a second unbind throw instead of running the cleanup again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_views_count = null;
    target.iv_head = null;
    target.btn_add_attention = null;
    target.ll_line = null;
    target.life_rv = null;
    target.show_rv = null;
    target.end_title_tv = null;
    target.end_topic_tv = null;
    target.ivBackground = null;
    target.ivBack = null;

    // Detaching the listeners stops the views holding the target through the anonymous listeners
    // after unbind.
    ivHeadView.setOnClickListener(null);
    ivHeadView = null;
    addAttentionView.setOnClickListener(null);
    addAttentionView = null;
    endCloseView.setOnClickListener(null);
    endCloseView = null;
    pageEndView.setOnClickListener(null);
    pageEndView = null;
  }
}
