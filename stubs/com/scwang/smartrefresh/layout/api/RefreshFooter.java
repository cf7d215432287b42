// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the library is served by no registry reachable
// here, so this plain version holds what the app calls.
package com.scwang.smartrefresh.layout.api;

/**
 * The view shown below the content while it is pulled up and loading more.
 */
public interface RefreshFooter extends RefreshInternal {
    /**
     * @return true when the footer shows the no-more-data state itself
     */
    boolean setNoMoreData(boolean noMoreData);
}
