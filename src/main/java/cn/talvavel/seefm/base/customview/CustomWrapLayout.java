/*
 * Lays children out left to right and starts a new row when the running width of visible children
 * exceeds the layout's width, measuring every child with an unconstrained spec. onMeasure and
 * onLayout each recompute the tallest child height and walk the visible children with the same
 * wrap rule, so the measured height matches where children are placed. Each wrap adds lineSpacing
 * to the row pitch used for all rows, and children shorter than the pitch are centred vertically
 * in their row.
 */
package cn.talvavel.seefm.base.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.talvavel.seefm.base.utils.LogUtils;

public class CustomWrapLayout extends ViewGroup {
    /**
     * Read by both onMeasure and onLayout, which add it to the row pitch once per wrap, so both
     * passes must see the same value.
     */
    public int lineSpacing = 0;//需要设置行间距，在初始化布局之前赋值

    public CustomWrapLayout(Context context) {
        this(context, null);
    }

    public CustomWrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogUtils.debug("nannanleiting", "--onMeasure-->");
        // The spec's mode is ignored; its size is the width rows wrap against.
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec);
        int selfHeight;
        int childViewCount = getChildCount();

        int maxChildHeight = 0;
        // This pass includes GONE children, so a hidden tall child still sets the row pitch.
        for (int index = 0; index < childViewCount; index++) {
            View childView = getChildAt(index);
            // A spec of 0 is UNSPECIFIED with size 0, so each child reports the size it wants with
            // no limit from this layout.
            childView.measure(0, 0);
            if (getChildAt(index).getMeasuredHeight() > maxChildHeight) {
                maxChildHeight = getChildAt(index).getMeasuredHeight();
            }
        }

        // Stays 0 when no child is visible.
        selfHeight = 0;
        int lineNumber = 0;
        int currentLineWidth = 0;
        for (int i = 0; i < childViewCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != GONE) {

                childView.measure(0, 0);
                int childwidth = childView.getMeasuredWidth();
                currentLineWidth += childwidth;
                // Updated for every visible child so the height always covers the row the child is
                // on.
                selfHeight = lineNumber * maxChildHeight + maxChildHeight;
                // The child that overflows starts the new row, so its own width becomes the
                // running width. Example: width 300, widths 120, 120, 120: running width 240, then
                // 360 > 300, so row 1 starts at 120.
                if (currentLineWidth > selfWidth) {
                    //换行，换行后失去第一个childView，因此要重新计算childWidth
                    lineNumber = lineNumber + 1;
                    // The pitch grows at each wrap. Example: children 40 high, lineSpacing 10:
                    // after one wrap pitch is 50 and height 1 * 50 + 50 = 100; after a second wrap
                    // pitch is 60 and height 2 * 60 + 60 = 180.
                    maxChildHeight = maxChildHeight + lineSpacing;
                    currentLineWidth = childwidth;
                    selfHeight = lineNumber * maxChildHeight + maxChildHeight;
                }

            }
        }

        // The measured width is always the spec size, whatever its mode.
        setMeasuredDimension(selfWidth, selfHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        LogUtils.debug("nannanleiting", "--onLayout-->");
        int childViewCount = getChildCount();
        // Rows wrap against the width actually assigned, which can differ from the size seen in
        // onMeasure.
        int selfWidth = r - l;

        int maxChildHeight = 0;
        for (int index = 0; index < childViewCount; index++) {
            View childView = getChildAt(index);
            // Re-measures with the same unconstrained specs so widths and the pitch match those
            // used in onMeasure.
            childView.measure(0, 0);
            if (getChildAt(index).getMeasuredHeight() > maxChildHeight) {
                maxChildHeight = getChildAt(index).getMeasuredHeight();
            }
        }

        int currentLineWidth = 0;
        int lineNumber = 0;
        for (int i = 0; i < childViewCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != GONE) {
                int childwidth = childView.getMeasuredWidth();
                currentLineWidth += childwidth;

                // Bottom y of the current row. Example: row 2 with pitch 40 gives 120.
                int currentLineHeight = lineNumber * maxChildHeight + maxChildHeight;
                if (currentLineWidth > selfWidth) {
                    //换行，换行后失去第一个childView，因此要重新计算childWidth
                    lineNumber = lineNumber + 1;
                    maxChildHeight = maxChildHeight + lineSpacing;
                    currentLineHeight = lineNumber * maxChildHeight + maxChildHeight;
                    currentLineWidth = childwidth;
                }

                // Centres a shorter child in its row. Example: pitch 50, child 30, row bottom 100:
                // top is 100 - 50 + 10 = 60 and bottom is 100 - 10 = 90.
                if (childView.getMeasuredHeight() < maxChildHeight) {
                    // x runs from running width minus child width to running width, shifted by
                    // left padding; top padding is not applied.
                    childView.layout(currentLineWidth - childwidth + getPaddingLeft(),
                            currentLineHeight - maxChildHeight + (maxChildHeight - childView.getMeasuredHeight()) / 2,
                            currentLineWidth + getPaddingLeft(),
                            currentLineHeight - (maxChildHeight - childView.getMeasuredHeight()) / 2);
                } else {
                    childView.layout(currentLineWidth - childwidth + getPaddingLeft(), currentLineHeight - maxChildHeight,
                            currentLineWidth + getPaddingLeft(), currentLineHeight);
                }
            }
        }
    }
}
