/*
 * A vertical swipe container in which the child with id rl_dragview is dragged up or down by a
 * ViewDragHelper. Two inflated copies of the same loading layout sit one full height above and
 * below it and move in lockstep with it. When the finger lifts, the drag view snaps to its
 * full-height offset above, to its full-height offset below, or back to zero, depending on how far
 * it travelled; reaching either end reports a state number to the listener. Touches are
 * intercepted only while gestures are enabled, the height-based keyboard flag is clear and no snap
 * is settling. onFinishInflate must run before layout, because onLayout and the callbacks use the
 * views it sets up.
 */
package cn.talvavel.seefm.base.customview.view;

import android.content.Context;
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

public class GestureSwitchLayout extends FrameLayout {

    private View topView;
    private ViewGroup dragView;
    private View bottomView;
    private View loadingView;
    private View playVideoView;


    /**
     * Both onInterceptTouchEvent and onTouchEvent check this, so nothing can be dragged until
     * setEnableGesture(true) is called.
     */
    private boolean gestureEnabled = false;

    /**
     * Height seen at the previous layout pass; onLayout compares the new height with it to set
     * keyboardVisible.
     */
    private int lastHeight;
    private boolean keyboardVisible = false;
    /**
     * True only while the helper is settling a snap, which stops onInterceptTouchEvent from
     * starting a new drag in the middle of the animation.
     */
    private boolean dragging = false;
    /**
     * Forces a full initLayout on the first layout pass and again after resetInit.
     */
    private boolean needsInit = true;
    /**
     * 滑动监听
     */
    private OnViewDragStateChangedListener dragStateListener;

    /**
     * Point of the last ACTION_DOWN; ACTION_MOVE measures horizontal and vertical travel from it.
     */
    private float downX;
    private float downY;

    private static final String TAG = "GestureSwitchLayout";


    public boolean isGestureEnabled() {
        return gestureEnabled;
    }

    public void setEnableGesture(boolean enableGesture) {
        this.gestureEnabled = enableGesture;
    }

    public GestureSwitchLayout(Context context) {
        super(context);
        initDragHelper();
    }

    public GestureSwitchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDragHelper();
    }

    public GestureSwitchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDragHelper();
    }


    private ViewDragHelper dragHelper;
    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the drag view is captured; topView and bottomView follow it through the offsets
            // applied in onViewPositionChanged.
            return child == dragView;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Returns the top unchanged, so the view follows the finger freely and may pass beyond
            // plus or minus its height.
            return top;
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero vertical range lets the helper treat vertical movement as a drag of this
            // child.
            return getMeasuredHeight();
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Moving the neighbours by the same dy keeps the three panes stacked exactly one
            // height apart.
            topView.offsetTopAndBottom(dy);
            bottomView.offsetTopAndBottom(dy);
            // The resulting onLayout normally sees changed false and keeps each child's current
            // top, so these offsets are not undone.
            requestLayout();
            LogUtils.log(TAG, "正在滑动-----------------------------------" + "dy=" + dy + " top=" + top);

            // Exact equality with the drag view's height, which a snap reaches when it ends; top
            // equal to height reports 2 and minus height reports 3.
            if (top == changedView.getHeight()) {
                LogUtils.log(TAG, "onViewPositionChanged " + "向下滑动停止" + top);
                if (dragStateListener != null) {
                    dragStateListener.onStateChanged(2);
                }
            } else if (top == -changedView.getHeight()) {
                LogUtils.log(TAG, "onViewPositionChanged " + "向上滑动停止" + top);
                if (dragStateListener != null) {
                    dragStateListener.onStateChanged(3);
                }
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            LogUtils.log(TAG, "state" + state);
            // For a layout 1000 high, release at top 400 snaps to 1000, at -300 snaps to -1000,
            // and at 100 returns to 0. At exactly 350 or -250, or at or beyond plus or minus 1000,
            // the view stays where it is. A finished snap brings the state back to IDLE; it then
            // lands on 0 or on plus or minus 1000, so no further snap starts.
            if (state == ViewDragHelper.STATE_IDLE) {
                dragging = false;
                if (dragView.getTop() > 350 && dragView.getTop() < GestureSwitchLayout.this.getHeight()) {
                    smoothToBottom();
                } else if (dragView.getTop() < -250 && dragView.getTop() > -GestureSwitchLayout.this.getHeight()) {
                    smoothToTop();
                } else {
                    if (dragView.getTop() < 350 && dragView.getTop() > -250) {
                        //在这个之间 回到原位置
                        if (dragView.getTop() != 0) {
                            smoothToRestore();
                        }
                    } else {
                        LogUtils.log(TAG, "onViewDragStateChanged" + dragView.getTop());
                    }
                }
            } else {
                // STATE_DRAGGING also clears the flag; only an animated settle blocks
                // interception.
                if (state == ViewDragHelper.STATE_SETTLING) {
                    dragging = true;
                } else {
                    dragging = false;
                }
            }

        }
    };


    /**
     * Called from every constructor, so the helper exists before any touch arrives.
     */
    private void initDragHelper() {
        //静态新建
        dragHelper = ViewDragHelper.create(this, dragCallback);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The cast requires that the inflated children include a ViewGroup with id rl_dragview.
        dragView = (ViewGroup) findViewById(R.id.rl_dragview);
        playVideoView = dragView.findViewById(R.id.play_video_view_fl);
        //拖动区域上方的切换视图
        topView = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_switch_loading_view, null);
        //拖动区域内的加载视图
        loadingView = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_switch_loading_view, null);
        //拖动区域下方的切换视图
        bottomView = LayoutInflater.from(getContext()).inflate(R.layout.layout_live_switch_loading_view, null);

        topView.setId(R.id.live_switch_top);
        loadingView.setId(R.id.live_switch_loading);
        bottomView.setId(R.id.live_switch_bottom);

        // The two switch panes become direct children of this layout, and loadingView goes inside
        // the drag view, hidden.
        this.addView(bottomView);
        this.addView(topView);
        dragView.addView(loadingView);
        loadingView.setVisibility(GONE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Full placement happens on the first pass and after resetInit.
        if (needsInit) {
            initLayout();
            needsInit = false;
        } else {
            // When this layout's bounds changed, the panes go back to their stacked home
            // positions; otherwise each keeps its current top and only takes the current width and
            // height.
            if (changed) {
                initLayout();
            } else {
                //保持当前位置，只更新宽高
                topView.layout(0, topView.getTop(),
                        getWidth(), topView.getTop() + getHeight());
                dragView.layout(0, dragView.getTop(),
                        getWidth(), dragView.getTop() + getHeight());
                bottomView.layout(0, bottomView.getTop(),
                        getWidth(), bottomView.getTop() + getHeight());
            }
        }

        // Example: lastHeight 1800 and new height 1500 gives 1500 < 1600, so the flag is set;
        // growing back to 1800 clears it. On the first pass lastHeight is 0, so the flag is false.
        int nowHeight = getHeight();
        if (lastHeight != nowHeight) {
            if (nowHeight < lastHeight - 200) {
                keyboardVisible = true;
            } else {
                keyboardVisible = false;
            }
            lastHeight = nowHeight;
        }
    }

    /**
     * With height 1000, the drag view sits at 0..1000, the bottom pane at 1000..2000 and the top
     * pane at -1000..0.
     */
    private void initLayout() {
        LogUtils.log(TAG, "onLayout——initLayout之前" + dragView.getTop());
        dragView.layout(0, 0,
                getWidth(), getHeight());

        bottomView.layout(0, getHeight(),
                getWidth(), getHeight() * 2);

        topView.layout(0, -getHeight(),
                getWidth(), 0);
        LogUtils.log(TAG, "onLayout——initLayout之后" + dragView.getTop());
    }


    /**
     * Sets the flag and requests a layout, so the next pass returns all panes to their home
     * positions.
     */
    public void resetInit() {
        needsInit = true;
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isGestureEnabled() && !keyboardVisible && !dragging) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();

                // A press outside playVideoView is left to the children and is not fed to the
                // helper.
                if (!ClickUtils.isTouchInView(playVideoView, (int) downX, (int) downY)) {
                    //按下点不在播放区域内，交给子view处理
                    return super.onInterceptTouchEvent(ev);
                }
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                float moveX = ev.getX();
                float moveY = ev.getY();
                float dx = Math.abs(moveX - downX);
                float dy = Math.abs(moveY - downY);
                // Example with slop 16: dx 40 and dy 20 counts as a horizontal swipe, so the
                // helper drops the gesture and the children receive it.
                if (dy > dragHelper.getTouchSlop() && dx > dy) {
                    //先取消事件，再分发。
                    dragHelper.cancel();
                    return super.onInterceptTouchEvent(ev);

                }
            }
            // In every other case the helper decides whether the gesture becomes a drag of the
            // drag view.
            return dragHelper.shouldInterceptTouchEvent(ev);

        }
        //先取消事件，再分发。
        dragHelper.cancel();
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isGestureEnabled()) {
            // Once the layout has intercepted, feeding events to the helper is what moves the drag
            // view.
            dragHelper.processTouchEvent(event);
        }


        return super.onTouchEvent(event);
    }

    private void smoothToRestore() {
        LogUtils.log(TAG, "smoothToRestore");

        // smoothSlideViewTo returns true when movement is needed; the posted invalidate makes
        // computeScroll run on the next frame.
        if (dragHelper.smoothSlideViewTo(dragView, getPaddingLeft(), 0)) {
            ViewCompat.postInvalidateOnAnimation(GestureSwitchLayout.this);
        }
    }

    private void smoothToTop() {
        LogUtils.log(TAG, "smoothToTop");

        // Target top is minus the layout height, the same position initLayout gives the top pane.
        if (dragHelper.smoothSlideViewTo(dragView, getPaddingLeft(), -getHeight())) {//有个吸附效果
            ViewCompat.postInvalidateOnAnimation(GestureSwitchLayout.this);
        }
    }

    private void smoothToBottom() {
        LogUtils.log(TAG, "smoothToBottom");

        // Target top is the layout height, where initLayout places the bottom pane.
        if (dragHelper.smoothSlideViewTo(dragView, getPaddingLeft(), getHeight())) {//有个吸附效果
            ViewCompat.postInvalidateOnAnimation(GestureSwitchLayout.this);
        }
    }

    @Override
    public void computeScroll() {
        // Each frame continueSettling moves the view, which triggers onViewPositionChanged, and
        // the invalidate is reposted until the snap finishes.
        if (dragHelper.continueSettling(true)) {

            ViewCompat.postInvalidateOnAnimation(GestureSwitchLayout.this);
        }
    }

    public void setOnViewDragStateChangedListener(OnViewDragStateChangedListener onViewDragStateChangedListener) {
        this.dragStateListener = onViewDragStateChangedListener;
    }

    public interface OnViewDragStateChangedListener {
        void onStateChanged(int state);
    }

}
