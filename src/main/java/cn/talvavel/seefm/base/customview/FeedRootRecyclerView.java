/*
 * RecyclerView subclass, through BetterRecyclerView, that keeps deciding about touch interception
 * itself even when a child asks it not to intercept.
 */
package cn.talvavel.seefm.base.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class FeedRootRecyclerView extends BetterRecyclerView {
    public FeedRootRecyclerView(Context context) {
        this(context, null);
    }

    public FeedRootRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedRootRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // The shorter constructors end here with null attrs and style 0 as defaults.
        super(context, attrs, defStyleAttr);
    }

    //忽略子控件发出的禁止拦截TouchEvent请求
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
