// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.IExpandable): the library is
// served by no registry reachable here.
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * An item with sub items that can be shown expanded under it.
 */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
