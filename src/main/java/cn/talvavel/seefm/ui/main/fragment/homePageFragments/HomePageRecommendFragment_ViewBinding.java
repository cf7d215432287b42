/*
 * Looks up the list, the no-network view and the refresh layout by id in the inflated layout and
 * assigns them to the fragment's fields. Any view that is missing or of the wrong type fails the
 * binding at once. unbind clears the fields again and may be called only once.
 */
package cn.talvavel.seefm.ui.main.fragment.homePageFragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomePageRecommendFragment_ViewBinding implements Unbinder {
    private HomePageRecommendFragment target;

    @UiThread public HomePageRecommendFragment_ViewBinding(HomePageRecommendFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ll_no_network = Utils.findRequiredViewAsType(source, R.id.ll_no_network, "field 'll_no_network'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomePageRecommendFragment target = this.target;
        // A second unbind throws, because target was set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this binding no longer holds
        // on to the fragment.
        this.target = null;

        target.recyclerView = null;
        target.ll_no_network = null;
        target.refreshLayout = null;
    }
}
