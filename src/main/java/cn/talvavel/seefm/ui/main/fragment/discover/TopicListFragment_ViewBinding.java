/*
 * Wires the title bar, refresh layout and RecyclerView of TopicListFragment's layout into its
 * fields and nulls them again in unbind. Each lookup throws when its id is missing from the source
 * view, and none of these views gets a click listener.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TopicListFragment_ViewBinding implements Unbinder {
  private TopicListFragment target;

  @UiThread
  public TopicListFragment_ViewBinding(TopicListFragment target, View source) {
    this.target = target;

    target.topic_title_view = Utils.findRequiredViewAsType(source, R.id.topic_title_view, "field 'topic_title_view'", ZGTitleBar.class);
    target.topic_srl = Utils.findRequiredViewAsType(source, R.id.topic_srl, "field 'topic_srl'", SmartRefreshLayout.class);
    target.topic_rv = Utils.findRequiredViewAsType(source, R.id.topic_rv, "field 'topic_rv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicListFragment target = this.target;
    // A second unbind throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topic_title_view = null;
    target.topic_srl = null;
    target.topic_rv = null;
  }
}
