/*
 * Adds equal gaps between the cells of a grid RecyclerView. Each cell's left, right and top
 * offsets are computed from its column, which comes from the adapter position. The spacing
 * argument is a dimension resource, converted to pixels once in the constructor.
 */
package cn.talvavel.seefm.ui.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.talvavel.seefm.base.utils.ScreenUtils;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;
    private boolean includeEdge = false;
    private Paint dividerPaint;

    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = ScreenUtils.getDimensionPixels(spacing);
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Column is taken from the adapter position modulo the span count, which assumes every
        // item spans a single column.
        int column = position % spanCount;

        if (includeEdge) {
            // With outer edges, spacing 30 over 3 columns gives column 0 left 30 and right 10,
            // column 1 left 20 and right 20, and column 2 left 10 and right 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Adjacent cells' right and left offsets sum to spacing. With spacing 30 and 3
            // columns: column 0 gets 0 and 20, column 1 gets 10 and 10, column 2 gets 20 and 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // The first row gets no top offset, so vertical gaps appear only between rows.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

    }
}
