// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the library is served by no registry reachable
// here, so this plain version holds what the app calls.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/**
 * Refresh and load-more callbacks plus the header's movement while it is pulled.
 */
public interface OnMultiPurposeListener extends OnRefreshLoadMoreListener {
    /**
     * Only header movement is declared here, while the library's OnMultiPurposeListener also has
     * footer-moving, release, animator-start and state-change callbacks.
     */
    void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);
}
