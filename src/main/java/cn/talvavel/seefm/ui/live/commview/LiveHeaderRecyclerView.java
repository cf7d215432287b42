/*
 * A RecyclerView that stops its ancestors from taking over touch gestures that reach it, and
 * leaves its own interception and scrolling to RecyclerView.
 */
package cn.talvavel.seefm.ui.live.commview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class LiveHeaderRecyclerView extends RecyclerView {

    public LiveHeaderRecyclerView(@NonNull Context context) {
        super(context);
    }

    public LiveHeaderRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveHeaderRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // ViewGroup clears the disallow flag on each new down event, so it has to be set again for
        // every gesture; setting it on every event passed here covers that.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(e);
    }
}
