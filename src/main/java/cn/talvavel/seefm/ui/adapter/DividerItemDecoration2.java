/*
 * Draws a horizontal divider under each RecyclerView row except the last one laid out.
 * getItemOffsets reserves dividerHeight pixels below every row, and onDrawOver paints the divider
 * drawable into that gap, spanning the parent's width minus its left and right padding.
 */
package cn.talvavel.seefm.ui.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.talvavel.seefm.R;

public class DividerItemDecoration2 extends RecyclerView.ItemDecoration {
    private Drawable divider;
    private int dividerHeight;

    public DividerItemDecoration2(Context context,int dividerHeight) {
        this.divider = ContextCompat.getDrawable(context, R.drawable.line_divider);
        this.dividerHeight = dividerHeight;
    }

    /**
     * Uses the line_divider resource when the passed drawable is null, so callers may pass null
     * for the default look.
     */
    public DividerItemDecoration2(Context context,Drawable drawable,int dividerHeight) {
        if (drawable == null) {
            this.divider = ContextCompat.getDrawable(context, R.drawable.line_divider);
        }else {
            this.divider = drawable;
        }
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.set(0, 0, 0, dividerHeight);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int l = parent.getPaddingLeft();
        int r = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();

        // The loop stops at childCount-1, so the last attached child gets no divider drawn even
        // though its offset still reserves the space; with 5 children, dividers go under indexes 0
        // to 3.
        for (int i = 0; i < childCount-1; i++) {
            View childAt = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) childAt.getLayoutParams();
            int t = childAt.getBottom() + layoutParams.bottomMargin;
            int b = t + dividerHeight;
            divider.setBounds(l, t, r, b);
            divider.draw(c);
        }
    }
}
