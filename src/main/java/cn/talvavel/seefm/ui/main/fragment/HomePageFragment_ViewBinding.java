/*
 * Connects HomePageFragment's annotated fields and its search click handler to views found in the
 * given root view. The constructor looks up the pager, indicator and top bar by id, and wires
 * iv_search to search() through a debouncing listener. unbind reverses this by clearing the fields
 * and the search listener, and it throws if it runs a second time.
 */
package cn.talvavel.seefm.ui.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.NoScrollViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomePageFragment_ViewBinding implements Unbinder {
  private HomePageFragment target;

  /**
   * Kept so unbind can detach the click listener from the search view once the fragment's fields
   * are cleared.
   */
  private View searchView;

  @UiThread
  public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.homepage_viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.ll_top_view = Utils.findRequiredViewAsType(source, R.id.ll_top_view, "field 'll_top_view'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'search'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageFragment target = this.target;
    // A null target means unbind already ran, so a repeated call fails here instead of touching
    // the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.magicIndicator = null;
    target.ll_top_view = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
