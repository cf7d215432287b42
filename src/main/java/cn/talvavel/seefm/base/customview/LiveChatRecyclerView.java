/*
 * Keeps ancestor containers from taking over the chat list's scroll. While a finger is down or
 * moving, it asks the parent chain not to intercept, and it releases that request when the gesture
 * ends.
 */
package cn.talvavel.seefm.base.customview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 直播间聊天列表：手指在列表上时不让外层（直播间左右/上下切换）拦截滑动。
 */
public class LiveChatRecyclerView extends RecyclerView {

    public LiveChatRecyclerView(Context context) {
        this(context, null);
    }

    public LiveChatRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveChatRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The request is made before super handles the event, so it applies from the first DOWN
        // onward. It is repeated on every MOVE and cleared on UP or CANCEL, so the outer container
        // can intercept again once the finger lifts.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
