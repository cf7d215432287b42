// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the library is served by no registry reachable
// here, so this plain version holds what the app calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * A header or footer of a SmartRefreshLayout: a view told how far it is pulled and when its work starts and ends.
 */
public interface RefreshInternal {
    /**
     * Lacks the library's getSpinnerStyle and setPrimaryColors members.
     */
    View getView();

    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    int onFinish(RefreshLayout refreshLayout, boolean success);
}
