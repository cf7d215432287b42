/*
 * Adds a fixed gap below each RecyclerView row and, when a color resource is given, paints that
 * gap as a filled bar. getItemOffsets reserves the space under every child. onDraw fills it from
 * the parent's left padding edge to its right padding edge. It stops before the last visible child
 * and can optionally skip the first visible one.
 */
package cn.talvavel.seefm.ui.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.ui.main.MainActivity;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    /**
     * When true, onDraw leaves the gap under the first visible child unpainted; the space is still
     * reserved by getItemOffsets.
     */
    private boolean skipFirstDivider = false;
    private int dividerHeight;

    public DividerItemDecoration(int dividerHeight, int drawableColor) {
        // A color argument of 0 leaves paint null, so onDraw falls through to the superclass and
        // the rows get blank spacing only.
        if (drawableColor != 0) {
            paint = new Paint();
            paint.setColor(MainActivity.getInstance().getResources().getColor(drawableColor));
        }
        this.dividerHeight = ScreenUtils.getDimensionPixels(dividerHeight);
    }

    public DividerItemDecoration(int dividerHeight, int drawableColor, boolean skipFirstDivider) {
        if (drawableColor != 0) {
            paint = new Paint();
            paint.setColor(MainActivity.getInstance().getResources().getColor(drawableColor));
        }
        this.skipFirstDivider = skipFirstDivider;
        this.dividerHeight = ScreenUtils.getDimensionPixels(dividerHeight);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A height of 0 keeps whatever offsets the superclass set, so no space is added.
        if (dividerHeight != 0) {
            outRect.bottom = dividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint != null) {
            int childCount = parent.getChildCount();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            // no divider is drawn below the last child
            for (int i = 0; i < childCount - 1; i++) {
                // i counts children currently laid out, not adapter positions, so after scrolling
                // the skipped gap is the one under whichever row is first on screen.
                if (skipFirstDivider && i == 0) {
                    continue;
                }
                View view = parent.getChildAt(i);
                // The bar starts at the child's bottom and spans dividerHeight pixels, exactly the
                // strip that getItemOffsets reserved below that child.
                c.drawRect(left, view.getBottom(), right, view.getBottom() + dividerHeight, paint);
            }
        } else {
            super.onDraw(c, parent, state);
        }
    }
}
