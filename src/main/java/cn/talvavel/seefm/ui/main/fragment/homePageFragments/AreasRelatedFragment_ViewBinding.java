/*
 * Looks up the refresh layout, RecyclerView and title bar of AreasRelatedFragment by id in a
 * source view, and clears them in unbind. Every id must exist in source with the declared type, or
 * the constructor throws.
 */
package cn.talvavel.seefm.ui.main.fragment.homePageFragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AreasRelatedFragment_ViewBinding implements Unbinder {
    private AreasRelatedFragment target;

    @UiThread
    public AreasRelatedFragment_ViewBinding(AreasRelatedFragment target, View source) {
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.title_view = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'title_view'", ZGTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AreasRelatedFragment target = this.target;
        // A second unbind throws, since the first call has already dropped target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fields releases the fragment's references to these views.
        target.refreshLayout = null;

        target.recyclerView = null;
        target.title_view = null;

    }
}
