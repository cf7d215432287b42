/*
 * Places RecyclerView items in rows left to right, starting a new row below the lowest item so far
 * when an item does not fit the remaining width. onMeasure binds and measures every adapter item,
 * caches one view and one rectangle per position, and sizes the view from the content height;
 * onLayoutChildren then only places the cached views at the cached rectangles. Vertical scrolling
 * shifts attached children by an offset clamped to the content height beyond the viewport, and
 * canScroll only changes how much scroll is reported as consumed.
 */
package cn.talvavel.seefm.base.customview;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import cn.talvavel.seefm.base.utils.LogUtils;

public class FlowLayoutManager extends RecyclerView.LayoutManager {
    /**
     * True makes scrollVerticallyBy report the whole requested distance as consumed; false reports
     * only the clamped part that moved.
     */
    private boolean canScroll;
    private final String logTag = getClass().getName();
    /**
     * Every item's view keyed by adapter position, filled in onMeasure and read in
     * onLayoutChildren.
     */
    private SparseArray<View> viewCache = new SparseArray<>();
    /**
     * Rectangle per position in parent coordinates; entries are overwritten on each measure and
     * onLayoutChildren reads only positions below the item count.
     */
    private SparseArray<Rect> rectCache = new SparseArray<>();
    private int contentWidth;
    private int viewportHeight;
    /**
     * Current vertical scroll, kept within 0 to contentHeight - viewportHeight and reset to 0 on
     * each measure.
     */
    private int scrollOffset;
    private int contentHeight;
    public FlowLayoutManager(Context context, boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consumed = 0;

        // Nothing moves when the content fits the viewport. Example: content 500, viewport 300,
        // offset 150, dx 100: 250 is clamped to 200, so 50 is consumed and children shift up by
        // 50.
        if (contentHeight - viewportHeight > 0) {
            int scrollNew = scrollOffset + dx;//新的偏移量
            if (scrollNew < 0) {
                scrollNew = 0;
            } else if (scrollNew > contentHeight - viewportHeight) {
                scrollNew = contentHeight - viewportHeight;
            }
            consumed = scrollNew - scrollOffset;//实际要偏移的量
            // Negative because a positive dx moves the content up.
            offsetChildrenVertical(-consumed);
            scrollOffset = scrollNew;
        }
        if (!canScroll) {
            return consumed;
        }
        return dx;
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        // Attached views of the old adapter are dropped; the caches are rebuilt on the next
        // measure.
        removeAllViews();
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        super.onMeasure(recycler, state, widthSpec, heightSpec);
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);//父RecyclerView剩余的宽度
        int heightSize = View.MeasureSpec.getSize(heightSpec);//父RecyclerView剩余的高度

        if (widthMode != View.MeasureSpec.EXACTLY) {
            if (widthMode == View.MeasureSpec.UNSPECIFIED) {
                LogUtils.warn(logTag, "WidthMode is unspecified.");
            }
        }
        // Each measure starts from scratch: attached views are scrapped and the recycler emptied,
        // so every item is bound again below and the scroll position returns to the top.
        detachAndScrapAttachedViews(recycler);
        recycler.clear();
        viewCache.clear();
        contentHeight = 0;
        scrollOffset = 0;
        contentWidth = widthSize - getPaddingRight() - getPaddingLeft();

        int offsetX = getPaddingLeft(), offsetY = getPaddingTop();
        //依次获取子View并测量
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            viewCache.put(i, view);
        }

        int top = offsetY;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = viewCache.get(i);
            int viewWidth = getDecoratedMeasuredWidth(view);
            int viewHeight = getDecoratedMeasuredHeight(view);
            // Example with no padding and content width 300: widths 120, 120, 120 give x ranges
            // 0–120 and 120–240; the third needs 120 but only 60 is left, so it moves to x 0 at
            // the bottom of the row above.
            if (viewWidth > contentWidth - offsetX) {
                offsetX = getPaddingLeft();
                top = offsetY;
            }
            Rect viewRect = new Rect(offsetX, top, offsetX + viewWidth, top + viewHeight);
            rectCache.put(i, viewRect);
            // offsetY tracks the lowest bottom so far, so a new row starts below the tallest item
            // above it.
            if (viewRect.bottom >= offsetY) {
                offsetY = viewRect.bottom;
            }
            offsetX = viewRect.right;
        }
        contentHeight = offsetY - getPaddingTop();
        int realHeight = contentHeight + getPaddingTop() + getPaddingBottom();
        // EXACTLY takes the spec size, AT_MOST caps the content height at it, UNSPECIFIED keeps
        // the full height. Example: content 800 with AT_MOST 500 gives 500, leaving 300 to scroll.
        if (heightMode != View.MeasureSpec.EXACTLY) {
            if (heightMode == View.MeasureSpec.AT_MOST) {
                realHeight = realHeight > heightSize ? heightSize : realHeight;
            }
        } else {
            realHeight = heightSize;
        }
        // The visible content height, the limit scrollVerticallyBy clamps against.
        viewportHeight = realHeight - getPaddingTop() - getPaddingBottom();
        setMeasuredDimension(widthSize, realHeight);
    }

    @Override
    public int scrollHorizontallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Moves nothing but reports the full distance as consumed.
        return dy;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // onMeasure above measures and places every item itself, which RecyclerView allows only
        // without auto-measure (it then counts the adapter's items before calling onMeasure; with
        // auto-measure the state's count is still the old one, 0 for a list just filled).
        return false;
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Needs onMeasure to have run for the current items; positions without a rectangle are
        // skipped. The rectangles ignore scrollOffset, which onMeasure has just reset to 0.
        for (int i = 0; i < getItemCount(); i++) {
            View view = viewCache.get(i);
            Rect rect = rectCache.get(i);
            if (rect != null) {
                layoutDecorated(view, rect.left, rect.top, rect.right, rect.bottom);
            }
        }
    }
}
