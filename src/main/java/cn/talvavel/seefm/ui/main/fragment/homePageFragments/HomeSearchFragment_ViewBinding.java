/*
 * Connects the search fragment's fields to views in its inflated layout, and routes clicks on the
 * region link and the cancel button to its click method through debouncing listeners. Each
 * required view must exist with the expected type, or binding fails in the constructor. unbind()
 * drops the fragment reference, nulls each bound field and detaches both listeners.
 */
package cn.talvavel.seefm.ui.main.fragment.homePageFragments;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ClearEditText;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class HomeSearchFragment_ViewBinding implements Unbinder {
  private HomeSearchFragment target;

  /**
   * Held only so unbind() can detach the cancel listener; cancel has no field on the fragment.
   */
  private View viewCancel;

  private View viewGoToCity;

  @UiThread
  public HomeSearchFragment_ViewBinding(final HomeSearchFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.viewPagerSearch = Utils.findRequiredViewAsType(source, R.id.view_pager_search, "field 'viewPagerSearch'", ViewPager.class);
    target.magic_indicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magic_indicator'", MagicIndicator.class);
    target.ll_result = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'll_result'", LinearLayout.class);
    target.top_view = Utils.findRequiredView(source, R.id.top_view, "field 'top_view'");
    // tv_go_2_city is both a field and a click target. The view is kept separately so unbind() can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_go_2_city, "field 'tv_go_2_city' and method 'click'");
    target.tv_go_2_city = Utils.castView(view, R.id.tv_go_2_city, "field 'tv_go_2_city'", TextView.class);
    viewGoToCity = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a quick double
    // tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    target.recyclerView_tag = Utils.findRequiredViewAsType(source, R.id.recyclerView_tag, "field 'recyclerView_tag'", RecyclerView.class);
    target.recyclerView_associate = Utils.findRequiredViewAsType(source, R.id.recyclerView_associate, "field 'recyclerView_associate'", RecyclerView.class);
    target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", ClearEditText.class);
    // Bound only for its click, so its view is kept in viewCancel and not on the fragment.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'click'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSearchFragment target = this.target;
    // unbind() works once. It nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here the fragment's view fields are null, so code that may run afterwards, such as
    // onHide, has to check them.
    target.viewPagerSearch = null;
    target.magic_indicator = null;
    target.ll_result = null;
    target.top_view = null;
    target.tv_go_2_city = null;
    target.recyclerView_tag = null;
    target.recyclerView_associate = null;
    target.edit_search = null;

    viewGoToCity.setOnClickListener(null);
    viewGoToCity = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
