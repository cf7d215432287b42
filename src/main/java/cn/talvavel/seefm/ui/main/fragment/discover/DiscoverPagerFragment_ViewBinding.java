/*
 * Connects DiscoverPagerFragment to its inflated layout: the constructor stores the refresh
 * layout, topic grid, indicator, pager and publish button in the fragment's fields and sends
 * publish-button clicks to onClickView. unbind clears them again.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.NoScrollViewPager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class DiscoverPagerFragment_ViewBinding implements Unbinder {
  private DiscoverPagerFragment target;

  private View publishBtnView;

  @UiThread
  public DiscoverPagerFragment_ViewBinding(final DiscoverPagerFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has the wrong view type, and the quoted text
    // names the field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.topic_rv = Utils.findRequiredViewAsType(source, R.id.topic_rv, "field 'topic_rv'", RecyclerView.class);
    target.dis_indicator = Utils.findRequiredViewAsType(source, R.id.dis_indicator, "field 'dis_indicator'", MagicIndicator.class);
    target.dis_vp = Utils.findRequiredViewAsType(source, R.id.dis_vp, "field 'dis_vp'", NoScrollViewPager.class);
    view = Utils.findRequiredView(source, R.id.publish_btn, "field 'publish_btn' and method 'onClickView'");
    target.publish_btn = view;
    // The same view is kept twice, in the fragment's field and here, so unbind can still remove
    // the listener after clearing the field.
    publishBtnView = view;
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
    DiscoverPagerFragment target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.topic_rv = null;
    target.dis_indicator = null;
    target.dis_vp = null;
    target.publish_btn = null;

    // Removing the listener stops the button from calling back into a fragment that has been
    // unbound.
    publishBtnView.setOnClickListener(null);
    publishBtnView = null;
  }
}
