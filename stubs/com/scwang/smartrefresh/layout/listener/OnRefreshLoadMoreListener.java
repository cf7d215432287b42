// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the library is served by no registry reachable
// here, so this plain version holds what the app calls.
package com.scwang.smartrefresh.layout.listener;

/**
 * Both the refresh and the load-more callback in one listener.
 */
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
