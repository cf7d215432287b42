/*
 * Connects HomeSearchFragment's view fields to views found in the inflated layout, and routes
 * clicks on tv_go_2_city and tv_cancel to its click method through debouncing listeners. Each
 * required lookup fails if its id is missing or has another type. unbind reverses the work, so it
 * must follow the constructor exactly once.
 */
package cn.talvavel.seefm.ui.main.fragment.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
     * Kept only so unbind can remove the click listeners that hold a reference to the target.
     */
    private View viewGo2City;
    private View viewCancel;

    @UiThread
    public HomeSearchFragment_ViewBinding(final HomeSearchFragment target, View source) {
        this.target = target;

        View view;
        target.viewPagerSearch = Utils.findRequiredViewAsType(source, R.id.view_pager_search, "field 'viewPagerSearch'", ViewPager.class);
        target.magic_indicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magic_indicator'", MagicIndicator.class);
        target.ll_result = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'll_result'", LinearLayout.class);
        target.top_view = Utils.findRequiredView(source, R.id.top_view, "field 'top_view'");
        // The description names both the field and the method, so a failed lookup reports what
        // needed this view.
        view = Utils.findRequiredView(source, R.id.tv_go_2_city, "field 'tv_go_2_city' and method 'click'");
        target.tv_go_2_city = Utils.castView(view, R.id.tv_go_2_city, "field 'tv_go_2_city'", TextView.class);
        viewGo2City = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        target.recyclerView_tag = Utils.findRequiredViewAsType(source, R.id.recyclerView_tag, "field 'recyclerView_tag'", RecyclerView.class);
        target.recyclerView_associate = Utils.findRequiredViewAsType(source, R.id.recyclerView_associate, "field 'recyclerView_associate'", RecyclerView.class);
        target.edit_search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'edit_search'", ClearEditText.class);
        // tv_cancel is looked up only for its click listener and has no field on the target.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'click'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeSearchFragment target = this.target;
        // A second call throws, because the target reference was cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPagerSearch = null;
        target.magic_indicator = null;
        target.ll_result = null;
        target.top_view = null;
        target.tv_go_2_city = null;
        target.recyclerView_tag = null;
        target.recyclerView_associate = null;
        target.edit_search = null;

        // Listeners are removed so these views no longer keep the fragment reachable.
        viewGo2City.setOnClickListener(null);
        viewGo2City = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
    }
}
