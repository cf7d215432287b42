// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.util.MultiTypeDelegate): the library
// is served by no registry reachable here.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import java.util.List;

/**
 * Tells a BaseQuickAdapter the view type of each item and the layout registered for each type.
 */
public abstract class MultiTypeDelegate<T> {

    private static final int DEFAULT_VIEW_TYPE = -0xff;
    private SparseIntArray layouts = new SparseIntArray();

    public MultiTypeDelegate() {
    }

    public final int getDefItemViewType(List<T> data, int position) {
        T item = data.get(position);
        return item != null ? getItemType(item) : DEFAULT_VIEW_TYPE;
    }

    protected abstract int getItemType(T t);

    public final int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }

    public MultiTypeDelegate registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }
}
