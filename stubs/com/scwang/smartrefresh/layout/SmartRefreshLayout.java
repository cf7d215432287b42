// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): the library is served by no registry reachable
// here, so this plain version holds what the app calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * A layout around one content view. Pulling the content down past the header's height (when the content is at its
 * top) starts a refresh; pulling it up past the footer's height (when the content is at its end) starts loading
 * more. The listeners are called then, and the app ends each with finishRefresh / finishLoadMore.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;
    private static final float DRAG_RATE = 0.5f;

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mNoMoreData = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private OnMultiPurposeListener mMultiPurposeListener;

    private int mState = STATE_NONE;
    private int mSpinner;
    private final int mTouchSlop;
    private float mDownY;
    private boolean mDragging;
    private boolean mDraggingDown;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ---- children ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    /**
     * Sorts the children: a RefreshHeader, a RefreshFooter and the first other child as the content.
     */
    private void findChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && mFooter == null) {
                mFooter = (RefreshFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mContent == null) {
            findChildren();
        }
        // Without a default creator the layout keeps no header, so pulling down never starts a
        // refresh; the library instead falls back to a built-in header of its own.
        if (mHeader == null && sHeaderCreator != null) {
            setRefreshHeader(sHeaderCreator.createRefreshHeader(getContext(), this));
        }
        if (mFooter == null && sFooterCreator != null) {
            setRefreshFooter(sFooterCreator.createRefreshFooter(getContext(), this));
        }
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) {
            removeView(mHeader.getView());
        }
        mHeader = header;
        if (header != null && header.getView().getParent() == null) {
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) {
            removeView(mFooter.getView());
        }
        mFooter = footer;
        if (footer != null) {
            footer.setNoMoreData(mNoMoreData);
            if (footer.getView().getParent() == null) {
                addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
        return this;
    }

    private boolean isInternal(View child) {
        return (mHeader != null && child == mHeader.getView()) || (mFooter != null && child == mFooter.getView());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = MeasureSpec.makeMeasureSpec(width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            if (isInternal(child)) {
                child.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                LayoutParams lp = child.getLayoutParams();
                int childHeight = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
                child.measure(childWidth, childHeight);
                contentHeight = Math.max(contentHeight, child.getMeasuredHeight());
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = contentHeight + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (mHeader != null && child == mHeader.getView()) {
                child.layout(left, top - h, left + w, top);
            } else if (mFooter != null && child == mFooter.getView()) {
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
    }

    // ---- pulling ----

    private int headerHeight() {
        return mHeader == null ? 0 : Math.max(mHeader.getView().getMeasuredHeight(), 1);
    }

    private int footerHeight() {
        return mFooter == null ? 0 : Math.max(mFooter.getView().getMeasuredHeight(), 1);
    }

    private boolean loadMoreAllowed() {
        return mEnableLoadMore && !mNoMoreData;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mContent == null || mState != STATE_NONE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                break;
            default:
                break;
        }
        return mDragging;
    }

    /**
     * A drag starts once the finger has moved past the touch slop: down while the content is at its top (refresh),
     * or up while it is at its end (load more).
     */
    private void startDragIfPulled(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        if (mDragging || Math.abs(dy) <= mTouchSlop) {
            return;
        }
        if (dy > 0 && mEnableRefresh && !mContent.canScrollVertically(-1)) {
            mDragging = true;
            mDraggingDown = true;
        } else if (dy < 0 && loadMoreAllowed() && !mContent.canScrollVertically(1)) {
            mDragging = true;
            mDraggingDown = false;
        }
        if (mDragging) {
            mDownY = ev.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mContent == null || mState != STATE_NONE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                if (mDragging) {
                    // The offset is a fixed half of the finger's travel with no upper limit,
                    // unlike the library, which damps the pull so it never passes the header's or
                    // footer's maximum drag height.
                    int offset = (int) ((ev.getY() - mDownY) * DRAG_RATE);
                    moveSpinner(mDraggingDown ? Math.max(offset, 0) : Math.min(offset, 0), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    if (mDraggingDown && mSpinner >= headerHeight() && mHeader != null) {
                        startRefresh();
                    } else if (!mDraggingDown && -mSpinner >= footerHeight() && mFooter != null) {
                        startLoadMore();
                    } else {
                        moveSpinner(0, false);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * The content, header and footer jump straight to the new offset here; the library instead
     * animates them into place or back when the finger is lifted or a refresh ends.
     */
    private void moveSpinner(int spinner, boolean isDragging) {
        mSpinner = spinner;
        if (mContent != null) {
            mContent.setTranslationY(spinner);
        }
        if (mHeader != null) {
            mHeader.getView().setTranslationY(Math.max(spinner, 0));
            if (spinner >= 0) {
                int height = headerHeight();
                mHeader.onMoving(isDragging, spinner / (float) height, spinner, height, height * 2);
                if (mMultiPurposeListener != null) {
                    mMultiPurposeListener.onHeaderMoving(mHeader, isDragging, spinner / (float) height, spinner, height, height * 2);
                }
            }
        }
        // The multi-purpose listener gets no footer-moving call here, and no state-change or
        // finish calls anywhere, unlike the library, which sends those as well.
        if (mFooter != null) {
            mFooter.getView().setTranslationY(Math.min(spinner, 0));
            if (spinner <= 0) {
                int height = footerHeight();
                mFooter.onMoving(isDragging, -spinner / (float) height, -spinner, height, height * 2);
            }
        }
    }

    private void startRefresh() {
        mState = STATE_REFRESHING;
        moveSpinner(headerHeight(), false);
        if (mHeader != null) {
            mHeader.onStartAnimator(this, headerHeight(), headerHeight() * 2);
        }
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mState = STATE_LOADING;
        moveSpinner(-footerHeight(), false);
        if (mFooter != null) {
            mFooter.onStartAnimator(this, footerHeight(), footerHeight() * 2);
        }
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        if (mMultiPurposeListener != null) {
            mMultiPurposeListener.onLoadMore(this);
        }
    }

    // ---- RefreshLayout ----

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    /**
     * Kept as set; this layout loads more only when pulled.
     */
    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        // The library reads this flag, true by default, to start loading more by itself once the
        // content is scrolled to its end.
        mEnableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.setNoMoreData(noMoreData);
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /**
     * Setting a load-more listener turns loading more on, unless setEnableLoadMore was called.
     */
    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            mEnableLoadMore = listener != null;
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    @Override
    public RefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        mMultiPurposeListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (mState == STATE_REFRESHING) {
            if (mHeader != null) {
                // The number onFinish returns is ignored and the layout closes at once, while the
                // library waits that many milliseconds before closing so the finished state can
                // show.
                mHeader.onFinish(this, true);
            }
            mState = STATE_NONE;
            moveSpinner(0, false);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (mState == STATE_LOADING) {
            if (mFooter != null) {
                mFooter.onFinish(this, true);
            }
            mState = STATE_NONE;
            moveSpinner(0, false);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        setNoMoreData(true);
        return this;
    }

    /**
     * Starts a refresh as if the header had been pulled and released: on the next turn of the main loop the
     * listeners are called. False when refreshing is off or another refresh or load is running.
     */
    @Override
    public boolean autoRefresh() {
        if (mState != STATE_NONE || !mEnableRefresh) {
            return false;
        }
        mState = STATE_REFRESHING;
        post(new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_REFRESHING) {
                    // The header opens to full height in one step, with none of the library's
                    // opening animation.
                    startRefresh();
                }
            }
        });
        return true;
    }
}
