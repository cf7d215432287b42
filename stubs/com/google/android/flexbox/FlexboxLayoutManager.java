// Stand-in for flexbox-layout 1.x (com.google.android.flexbox): the library is served by no registry reachable here,
// so this plain version holds what the app calls.
package com.google.android.flexbox;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays a RecyclerView's items out left to right in rows, starting a new row when the next item does not fit
 * (FlexWrap.WRAP); with AlignItems.STRETCH each item is made as tall as its row. The rows scroll vertically.
 */
public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int mFlexDirection = FlexDirection.ROW;
    private int mFlexWrap = FlexWrap.WRAP;
    private int mAlignItems = AlignItems.STRETCH;
    private int mJustifyContent = JustifyContent.FLEX_START;
    private int mScrollOffset;
    private int mContentHeight;

    public FlexboxLayoutManager() {
    }

    /**
     * The direction is stored but onLayoutChildren never reads it, so items always go in rows left
     * to right. The library also lays out columns and reversed directions.
     */
    public void setFlexDirection(int flexDirection) {
        mFlexDirection = flexDirection;
        requestLayout();
    }

    public void setFlexWrap(int flexWrap) {
        mFlexWrap = flexWrap;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        mAlignItems = alignItems;
        requestLayout();
    }

    /**
     * Stored but never read: items are always packed at the start of each row. The library also
     * centres items and spreads them along the row.
     */
    public void setJustifyContent(int justifyContent) {
        mJustifyContent = justifyContent;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        List<View> row = new ArrayList<>();
        // Every item is bound, added and laid out on each pass, even far off screen, and none are
        // recycled while scrolling. The library fills only the visible area and recycles what
        // scrolls away.
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = getDecoratedMeasuredWidth(view) + margins(view, true);
            int h = getDecoratedMeasuredHeight(view) + margins(view, false);
            if (mFlexWrap != FlexWrap.NOWRAP && x > left && x + w > right) {
                layoutRow(row, y, rowHeight);
                row.clear();
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            row.add(view);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        layoutRow(row, y, rowHeight);
        mContentHeight = y + rowHeight + getPaddingBottom();
        mScrollOffset = Math.max(0, Math.min(mScrollOffset, mContentHeight - getHeight()));
        offsetChildrenVertical(-mScrollOffset);
    }

    private static int margins(View view, boolean horizontal) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return horizontal ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
    }

    private void layoutRow(List<View> row, int top, int rowHeight) {
        int x = getPaddingLeft();
        for (View view : row) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (mAlignItems == AlignItems.STRETCH && getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin < rowHeight) {
                int width = View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
                int height = View.MeasureSpec.makeMeasureSpec(rowHeight - lp.topMargin - lp.bottomMargin
                        - (getDecoratedMeasuredHeight(view) - view.getMeasuredHeight()), View.MeasureSpec.EXACTLY);
                view.measure(width, height);
            }
            int l = x + lp.leftMargin;
            int t = top + lp.topMargin;
            layoutDecorated(view, l, t, l + getDecoratedMeasuredWidth(view), t + getDecoratedMeasuredHeight(view));
            x = l + getDecoratedMeasuredWidth(view) + lp.rightMargin;
        }
    }

    /** A wrap_content list is as tall as its rows: RecyclerView lays the rows out while it measures. */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, mContentHeight - getHeight());
        int target = Math.max(0, Math.min(mScrollOffset + dy, max));
        int consumed = target - mScrollOffset;
        mScrollOffset = target;
        offsetChildrenVertical(-consumed);
        return consumed;
    }
}
