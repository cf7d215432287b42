/*
 * A RecyclerView that reports its vertical scroll offset to a single listener, plus a helper that
 * shows or hides another view once that offset passes a threshold.
 */
package cn.talvavel.seefm.base.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import cn.talvavel.seefm.base.utils.ScreenUtils;


public class TestRecyclerView extends RecyclerView {

    /**
     * Only one listener is held; setting a new one replaces the old.
     */
    public ScrollViewListener scrollListener = null;


    public TestRecyclerView(Context context) {
        this(context, null);
    }

    public TestRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // 判断监听接口不为空
        if (scrollListener != null) {

            // RecyclerView keeps its own scroll position, so y is always 0 here.
            scrollListener.onScrolled(x, computeVerticalScrollOffset(), oldx, oldy);
        }
    }

    /**
     * threshold is a dimension resource id and is resolved again on every callback; e.g. if it
     * resolves to 270 px, the view shows at offset 270 and hides at 269.
     */
    public void setScrollViewListener(final View view, final int threshold) {
        this.scrollListener = new ScrollViewListener() {

            @Override
            public void onScrolled(int l, int t, int oldl, int oldt) {
                if (t >= ScreenUtils.getDimensionPixels(threshold)) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }

            }
        };
    }

    //滚动接口
    public interface ScrollViewListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }


}
