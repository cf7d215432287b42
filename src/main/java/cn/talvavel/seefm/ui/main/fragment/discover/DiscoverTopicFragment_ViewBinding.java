/*
 * Connects DiscoverTopicFragment's annotated fields to views in an inflated layout and later
 * clears them. The constructor looks up each id in source and fails if a required view is absent
 * or of the wrong type. It also routes clicks on publish_topic_tv to onClickView through a
 * debouncing listener. unbind nulls every bound field on the fragment and removes that listener;
 * calling it a second time throws.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class DiscoverTopicFragment_ViewBinding implements Unbinder {
  private DiscoverTopicFragment target;

  /**
   * This reference is kept apart from the target's field so unbind can still remove the click
   * listener after the fragment's fields are nulled.
   */
  private View publishTopicView;

  @UiThread
  public DiscoverTopicFragment_ViewBinding(final DiscoverTopicFragment target, View source) {
    this.target = target;

    View view;
    target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
    target.discover_srl = Utils.findRequiredViewAsType(source, R.id.discover_srl, "field 'discover_srl'", SmartRefreshLayout.class);
    target.discover_rv = Utils.findRequiredViewAsType(source, R.id.discover_rv, "field 'discover_rv'", RecyclerView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBarLayout'", AppBarLayout.class);
    target.topic_tv = Utils.findRequiredViewAsType(source, R.id.topic_tv, "field 'topic_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.publish_topic_tv, "field 'publish_topic_tv' and method 'onClickView'");
    target.publish_topic_tv = view;
    publishTopicView = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a double tap
    // opens the publish screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickView(view);
      }
    });
    target.line_view = Utils.findRequiredView(source, R.id.line_view, "field 'line_view'");
    target.ll_no_network = Utils.findRequiredView(source, R.id.ll_no_network, "field 'll_no_network'");
    target.tv_no_data_content = Utils.findRequiredViewAsType(source, R.id.tv_no_data_content, "field 'tv_no_data_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverTopicFragment target = this.target;
    // target is nulled on the first call, so a second unbind fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_view = null;
    target.discover_srl = null;
    target.discover_rv = null;
    target.appBarLayout = null;
    target.topic_tv = null;
    target.publish_topic_tv = null;
    target.line_view = null;
    target.ll_no_network = null;
    target.tv_no_data_content = null;

    // Removing the listener drops the anonymous click handler, which holds a reference to the
    // fragment.
    publishTopicView.setOnClickListener(null);
    publishTopicView = null;
  }
}
