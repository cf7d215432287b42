/*
 * Wires MyAttentionFragmentV2 to its inflated layout. It looks up each annotated field's view in
 * source and assigns it, and it routes taps on the two header rows to onClickView. The constructor
 * runs on the UI thread and must finish before the fragment touches those fields. unbind undoes
 * every field assignment and removes both click listeners. It may run only once: a second call
 * throws IllegalStateException.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome.attention;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class MyAttentionFragmentV2_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and that null marks the bindings as cleared.
   */
  private MyAttentionFragmentV2 target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View viewPlayBean;

  private View viewEarnings;

  @UiThread
  public MyAttentionFragmentV2_ViewBinding(final MyAttentionFragmentV2 target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing from source or the view has a different
    // type. The quoted text names the field in that error.
    target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.layout_vp, "field 'mViewPager'", ViewPager.class);
    target.tv_play_bean = Utils.findRequiredViewAsType(source, R.id.tv_play_bean, "field 'tv_play_bean'", TextView.class);
    target.tv_earnings = Utils.findRequiredViewAsType(source, R.id.tv_earnings, "field 'tv_earnings'", TextView.class);
    target.v_play_bean_line = Utils.findRequiredView(source, R.id.v_play_bean_line, "field 'v_play_bean_line'");
    target.v_earnings_line = Utils.findRequiredView(source, R.id.v_earnings_line, "field 'v_earnings_line'");
    // DebouncingOnClickListener ignores clicks that come right after an accepted click, so a quick
    // double tap reaches onClickView only once.
    view = Utils.findRequiredView(source, R.id.ll_play_bean, "method 'onClickView'");
    viewPlayBean = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_earnings, "method 'onClickView'");
    viewEarnings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAttentionFragmentV2 target = this.target;
    // Reading target and then nulling it makes a repeated unbind fail loudly instead of clearing
    // the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_view = null;
    target.mViewPager = null;
    target.tv_play_bean = null;
    target.tv_earnings = null;
    target.v_play_bean_line = null;
    target.v_earnings_line = null;

    // The listeners hold target, so removing them stops the detached views from calling back into
    // the fragment.
    viewPlayBean.setOnClickListener(null);
    viewPlayBean = null;
    viewEarnings.setOnClickListener(null);
    viewEarnings = null;
  }
}
