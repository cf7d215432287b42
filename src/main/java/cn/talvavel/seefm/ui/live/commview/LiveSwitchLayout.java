/*
 * Hosts the current live room as a horizontally draggable child and swipes it off screen left or
 * right to switch rooms, with vertical swipes optionally changing media volume. On inflate it adds
 * one loading placeholder on each side of the room view, and it moves both placeholders by the
 * same amounts as the room view. ViewDragHelper reports drag state through the callback, and the
 * room view's final left edge decides whether it slides fully off, springs back, or shows a toast.
 * A DragStateListener learns when a full-width edge is reached, and setter flags choose which
 * gestures are active.
 */
package cn.talvavel.seefm.ui.live.commview;

import android.content.Context;
import android.media.AudioManager;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.presenter.base.ClearScreenPresenter;

public class LiveSwitchLayout extends FrameLayout {

    private static final String TAG = "LiveSwitchLayout";
    private ViewGroup dragView;
    /**
     * Created in every constructor, so it and the callback it uses are never null once the view
     * exists.
     */
    private ViewDragHelper dragHelper;
    private View leftView;
    //当前的直播间
    private View playVideoView;
    private View unusedViewA;
    private View unusedViewB;
    private View rightView;
    private DragStateListener dragStateListener;
    /**
     * Read in onInterceptTouchEvent, where it blocks all drag handling while true.
     */
    private boolean widthShrunk;
    private int lastWidth;
    private boolean dragging;
    private boolean leftNoData;
    private boolean rightNoData;
    /**
     * Views whose touch area must not start a drag, such as controls laid over the room, checked
     * on each ACTION_DOWN.
     */
    private View[] unDragViews;
    /**
     * Added to the touch y before hit testing, so the same offset is applied for the room view and
     * for the excluded views.
     */
    private int offsetHeight;
    private ClearScreenPresenter clearViewController;
    private float downX;
    private float downY;
    private int maxVolume;
    /**
     * Vertical pixel distance that maps to the whole volume range in handleVolumeDrag; it stays 0
     * when no AudioManager is available, and that case is rejected before any division.
     */
    private int maxDragDistance;
    private AudioManager audioManager;
    private boolean enableVolume = false;

    public LiveSwitchLayout(Context context) {
        super(context);
        initDragHelper();
    }

    public LiveSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    public LiveSwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }

    /**
     * 是否允许侧滑切换直播间
     */
    private boolean enableGesture = false;

    public boolean isEnableGesture() {
        return enableGesture;
    }

    public void setEnableGesture(boolean enableGesture) {
        this.enableGesture = enableGesture;
    }

    /**
     * 是否允许上下滑动调节音量
     *
     * @param enableVolume 是否允许上下滑动调节音量
     */
    public void setEnableVolume(boolean enableVolume) {
        this.enableVolume = enableVolume;
    }

    public boolean isEnableVolume() {
        return enableVolume;
    }

    public boolean isClearScreenShown() {
        if (clearViewController == null) {
            return false;
        }
        return clearViewController.isClearScreenActive();
    }

    /**
     * 左侧是否没有数据
     */
    public void setLeftNoData(boolean leftNoData) {
        this.leftNoData = leftNoData;
    }

    /**
     * 右侧是否没有数据
     */
    public void setRightNoData(boolean rightNoData) {
        this.rightNoData = rightNoData;
    }

    private void initDragHelper() {
        // The helper uses dragCallback, which is a field initializer and so is already assigned
        // before this constructor code runs.
        dragHelper = ViewDragHelper.create(this, dragCallback);
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            maxDragDistance = ScreenUtils.getDimensionPixels(R.dimen.dp_203);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dragView = (ViewGroup) findViewById(R.id.rl_dragview);
        playVideoView = dragView.findViewById(R.id.play_video_view_fl);
        // Both side views come from the same loading layout and are inflated with no parent, so
        // they get default layout params when added.
        leftView = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_switch_loading_view, null);
        rightView = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_switch_loading_view, null);
        leftView.setId(R.id.live_switch_top);
        rightView.setId(R.id.live_switch_bottom);
        //先添加底部再添加顶部
        addView(rightView);
        addView(leftView);
    }

    private boolean pendingInitLayout = true;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // A full reset puts the room back at left 0; otherwise only its width and top are
        // refreshed while its current left is kept, so a layout pass during a drag does not undo
        // the drag.
        if (pendingInitLayout || changed) {
            initLayout();
            pendingInitLayout = false;
        } else {
            dragView.layout(dragView.getLeft(), 0, dragView.getLeft() + getWidth(), dragView.getBottom());
        }

        int width = getWidth();
        if (lastWidth != width) {
            lastWidth = width;
        }
        if (width < lastWidth - 200) {
            widthShrunk = true;
        } else {
            widthShrunk = false;
        }
    }

    private void initLayout() {
        LogUtils.log(TAG, "onLayout——initLayout之前" + dragView.getLeft() + " getWidth() " + getWidth());
        dragView.layout(0, 0, getWidth(), getHeight());
        // The placeholders sit exactly one width off each side; with width 1080 the right one
        // spans 1080 to 2160 and the left one spans -1080 to 0.
        rightView.layout(getWidth(), 0, getWidth() * 2, getHeight());
        leftView.layout(-getWidth(), 0, 0, getHeight());
        LogUtils.log(TAG, "onLayout——initLayout之后" + dragView.getLeft() + " getWidth() " + getWidth());
    }

    public void resetLayout() {
        pendingInitLayout = true;
        requestLayout();
    }

    /**
     * 恢复布局
     */
    public void restoreLayout() {
        // Set before the slide, so the layout pass after the spring back snaps all three views to
        // their initial positions.
        pendingInitLayout = true;
        if (dragView.getLeft() != 0) {
            smoothToRestore();
        } else {
            this.resetLayout();
        }
    }

    //是否处于自动滑动状态
    private boolean settling;
    private boolean horizontalDrag;
    private int startVolume = -1;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a programmatic slide is running, the helper is cancelled so a new touch cannot
        // grab the view halfway through.
        if (widthShrunk || settling) {
            dragHelper.cancel();
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            // 开始一个新的手势，重置音量
            startVolume = -1;
            // A drag may only start inside the room view and outside any excluded view; otherwise
            // horizontalDrag stays false, which also turns off volume swipes for this gesture.
            if (!ClickUtils.isPointInView(playVideoView, (int) downX, (int) (downY) + offsetHeight) || isPointInUnDragView((int) downX, (int) downY)) {
                horizontalDrag = false;
                // 点击位置不在拖拽位置 或 当前点击位置 存在可点击或拖拽位置 不进行拖拽测试
                return super.onInterceptTouchEvent(ev);
            }
            horizontalDrag = true;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float moveX = ev.getX();
            float moveY = ev.getY();
            float absDx = Math.abs(moveX - downX);
            float absDy = Math.abs(moveY - downY);
            int slop = dragHelper.getTouchSlop();
            // Returning true takes the rest of the gesture for onTouchEvent, which then changes
            // the volume; this only happens when vertical movement is both past the touch slop and
            // larger than horizontal movement.
            if (horizontalDrag && isEnableVolume() && !isClearScreenShown() && absDy > slop && absDy > absDx) {
                // 水平滑动方式 表示 上下滑动量比左右滑动量大 调节音量 屏蔽滑动
                dragHelper.cancel();
                return true;
            } else if (absDx > slop && absDy > absDx) {
                // 上下滑动量比左右滑动量大 屏蔽滑动
                dragHelper.cancel();
                return super.onInterceptTouchEvent(ev);
            }
        }
        // With gestures disabled the helper is cancelled each time, so a half-started drag is
        // dropped.
        if (!isEnableGesture()) {
            dragHelper.cancel();
        } else {
            final boolean allowIntercept = dragHelper.shouldInterceptTouchEvent(ev);
            return allowIntercept;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean handleVolumeDrag(int slop, float absDx, float absDy, float moveY) {
        // Every condition used for intercepting is checked again because onTouchEvent also
        // receives events that were never intercepted.
        if (!isEnableVolume() || !horizontalDrag || audioManager == null || isClearScreenShown() || absDy <= slop || absDy <= absDx) {
            return false;
        }
        if (startVolume == -1) {
            // 初始化音量
            startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        // Upward movement raises the volume; with maxVolume 15 and maxDragDistance 600, moving up
        // 100 px gives floor(2.5) = 2 steps, while moving down 100 px gives floor(-2.5) = -3.
        final int positionDelta = (int) Math.floor(((downY - moveY) / maxDragDistance) * maxVolume);
        if (positionDelta != 0) {
            // 音量配置为从0到最大值
            int volume = Math.min(maxVolume, Math.max(0, startVolume + positionDelta));
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_SHOW_UI);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 滑动期间
        if (isEnableVolume() && !dragging) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                float moveX = event.getX();
                float moveY = event.getY();
                float absDx = Math.abs(moveX - downX);
                float absDy = Math.abs(moveY - downY);
                int slop = dragHelper.getTouchSlop();
                if (handleVolumeDrag(slop, absDx, absDy, moveY)) {
                    return true;
                }
            }
        }
        if (isEnableGesture()) {
            dragHelper.processTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    private void smoothToRestore() {
        LogUtils.log(TAG, "smoothToRestore");
        // smoothSlideViewTo returns true while movement remains, and computeScroll then keeps
        // asking for animation frames until settling ends.
        if (dragHelper.smoothSlideViewTo(dragView, getPaddingLeft(), 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void smoothToRight() {
        LogUtils.log(TAG, "smoothToRight");
        if (dragHelper.smoothSlideViewTo(dragView, getWidth(), 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void smoothToLeft() {
        LogUtils.log(TAG, "smoothToLeft");
        if (dragHelper.smoothSlideViewTo(dragView, -getWidth(), 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame advances the slide one step, and onViewPositionChanged fires for each step,
        // so the placeholders move along with the room view.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == dragView;
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // The horizontal position is left unclamped, so the room can be dragged past either
            // edge, and the placeholders follow it there.
            return left;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            // A non-zero range lets the helper treat horizontal movement past the slop as a drag.
            return getMeasuredWidth();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Applying the same dx keeps each placeholder exactly next to the room view.
            leftView.offsetLeftAndRight(dx);
            rightView.offsetLeftAndRight(dx);
            //主要用于刷新内部控件的left等属性
            requestLayout();
            LogUtils.log(TAG, "正在滑动-----------------------------------dx=" + dx + " left=" + left);
            // Reports 3 when the left edge lands on minus the width, and 2 when it lands on plus
            // the width, as long as that side has data; a step whose dx equals the whole width is
            // not reported.
            if (dx != -changedView.getWidth() && left == -changedView.getWidth() && !rightNoData) {//首次到达边界
                LogUtils.log(TAG, "onViewPositionChanged 向左滑动停止" + left);
                if (dragStateListener != null) {
                    dragStateListener.onDragEdgeReached(3);
                }
            } else if (dx != changedView.getWidth() && left == changedView.getWidth() && !leftNoData) {
                LogUtils.log(TAG, "onViewPositionChanged 向右滑动停止" + left);
                if (dragStateListener != null) {
                    dragStateListener.onDragEdgeReached(2);
                }
            }

        }

        @Override
        public void onViewDragStateChanged(int state) {
            LogUtils.log(TAG, "state" + state);
            // No release callback is overridden, so lifting the finger after a drag leads straight
            // to IDLE, and this branch decides the outcome from the current left edge.
            if (state == ViewDragHelper.STATE_IDLE) {
                //空闲
                dragging = false;
                settling = false;
                // With width 1080 and left 400, this branch slides to 1080 when the left side has
                // data; the IDLE after that slide has left 1080, which matches none of the ranges,
                // so the last branch resets the layout.
                if (dragView.getLeft() > 350 && dragView.getLeft() < getWidth()) {
                    //上一个
                    if (leftNoData) {
                        if (dragView.getLeft() != 0) {
                            smoothToRestore();
                        } else {
                            resetLayout();
                        }
                        ToastUtils.showToast("这是第一个节目啦~");
                    } else {
                        smoothToRight();
                    }
                } else if (dragView.getLeft() < -250 && dragView.getLeft() > -getWidth()) {
                    //下一个
                    if (rightNoData) {
                        if (dragView.getLeft() != 0) {
                            smoothToRestore();
                        } else {
                            resetLayout();
                        }
                        ToastUtils.showToast("这是最后一个节目啦~");
                    } else {
                        smoothToLeft();
                    }
                } else if (dragView.getLeft() < 350 && dragView.getLeft() > -250) {
                    if (dragView.getLeft() != 0) {
                        smoothToRestore();
                    } else {
                        resetLayout();
                    }
                } else {
                    LogUtils.log(TAG, "onViewDragStateChanged" + dragView.getLeft());
                    // A reset at any left value other than 0 snaps the room back to 0 with no
                    // animation.
                    resetLayout();
                }
            } else if (state == ViewDragHelper.STATE_SETTLING) {
                //滑动中
                dragging = false;
                // Setting settling makes onInterceptTouchEvent ignore touches until IDLE clears it
                // again.
                settling = true;
            } else if (state == ViewDragHelper.STATE_DRAGGING) {
                //滑动
                dragging = true;
            } else {
                dragging = false;
                settling = false;
            }
        }

    };

    public void setOnViewDragStateChangedListener(DragStateListener dragStateListener) {
        this.dragStateListener = dragStateListener;
    }

    public void setUnDragView(View... views) {
        // The array is stored as given, and null entries or views that are not VISIBLE are skipped
        // during hit tests.
        this.unDragViews = views;
    }

    public void setOffsetHeight(int offsetHeight) {
        this.offsetHeight = offsetHeight;
    }

    public interface DragStateListener {
        /**
         * 滑动后触碰到边界
         *
         * @param edge 哪个边界
         */
        void onDragEdgeReached(int edge);
    }

    private boolean isPointInUnDragView(int x, int y) {
        if (unDragViews == null) {
            return false;
        }
        for (View view : unDragViews) {
            if (view == null || view.getVisibility() != VISIBLE) {
                continue;
            }
            // The y offset is applied here too, so excluded views are tested in the same
            // coordinates as the room view.
            if (ClickUtils.isPointInView(view, x, y + offsetHeight)) {
                return true;
            }
        }
        return false;
    }

    public void setClearViewController(ClearScreenPresenter clearViewController) {
        this.clearViewController = clearViewController;
    }


}
