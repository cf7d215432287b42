// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.entity.MultiItemEntity): the library
// is served by no registry reachable here.
package com.chad.library.adapter.base.entity;

/**
 * An item that tells a multi-type adapter which view type (and so which layout) it uses.
 */
public interface MultiItemEntity {
    int getItemType();
}
