/*
 * Connects HomeRankListFragment's view pager and title bar fields to its layout and sends clicks
 * on the two tab buttons to its OnClick. The constructor looks up each view by id and fails if one
 * is missing. unbind sets the fields to null, removes both click listeners and can run only once.
 */
package cn.talvavel.seefm.ui.main.fragment.square;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.NoScrollViewPager;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

public class HomeRankListFragment_ViewBinding implements Unbinder {
  private HomeRankListFragment target;

  /**
   * Kept so that unbind can remove this view's click listener.
   */
  private View hostTabView;

  private View programTabView;

  @UiThread
  public HomeRankListFragment_ViewBinding(final HomeRankListFragment target, View source) {
    this.target = target;

    View view;
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", NoScrollViewPager.class);
    target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
    view = Utils.findRequiredView(source, R.id.rb_host, "method 'OnClick'");
    hostTabView = view;
    // The debouncing listener drops a click that comes too soon after another, then passes the
    // clicked view to OnClick, whose id picks the tab.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_program, "method 'OnClick'");
    programTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeRankListFragment target = this.target;
    // A second call throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_pager = null;
    target.title_view = null;

    // Removing the listeners drops the references to the fragment that the listeners hold.
    hostTabView.setOnClickListener(null);
    hostTabView = null;
    programTabView.setOnClickListener(null);
    programTabView = null;
  }
}
