// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator): the library is served by no registry reachable
// here, so this plain version holds what the app calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of titles from the adapter with the adapter's indicator drawn over them. In adjust mode the titles share
 * the width equally; otherwise the row scrolls sideways and keeps the selected title in view.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private CommonNavigatorAdapter mAdapter;
    private boolean mAdjustMode;
    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    private final List<PositionData> mPositionDataList = new ArrayList<>();
    private int mCurrentIndex;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdjustMode(boolean adjustMode) {
        mAdjustMode = adjustMode;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        mAdapter = adapter;
        if (mTitleContainer != null) {
            // Already shown in a MagicIndicator: rebuild now; otherwise the titles are built on attaching.
            init();
        }
    }

    private int count() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private void init() {
        removeAllViews();
        mScrollView = null;
        mIndicator = null;
        mPositionDataList.clear();
        FrameLayout content = new FrameLayout(getContext());
        mTitleContainer = new LinearLayout(getContext());
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorContainer = new FrameLayout(getContext());
        if (mAdjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            content.addView(mIndicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            content.addView(mTitleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(getContext());
            mScrollView.setHorizontalScrollBarEnabled(false);
            addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mScrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            content.addView(mIndicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            content.addView(mTitleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        if (mAdapter == null) {
            return;
        }
        int count = count();
        if (mCurrentIndex >= count) {
            mCurrentIndex = Math.max(count - 1, 0);
        }
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(getContext(), i);
            if (titleView instanceof View) {
                LinearLayout.LayoutParams lp = mAdjustMode
                        ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                mTitleContainer.addView((View) titleView, lp);
            }
        }
        mIndicator = mAdapter.getIndicator(getContext());
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        selectTitles(mCurrentIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null || mTitleContainer == null) {
            return;
        }
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            if (v instanceof TextView) {
                TextView textView = (TextView) v;
                int textWidth = (int) textView.getPaint().measureText(textView.getText().toString());
                data.mContentLeft = data.mLeft + (data.width() - textWidth) / 2;
                data.mContentRight = data.mContentLeft + textWidth;
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentRight = data.mRight;
            }
            data.mContentTop = data.mTop;
            data.mContentBottom = data.mBottom;
            mPositionDataList.add(data);
        }
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
            mIndicator.onPageScrolled(mCurrentIndex, 0, 0);
        }
        scrollToCurrent();
    }

    private void selectTitles(int index) {
        int count = count();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            if (!(v instanceof IPagerTitleView)) {
                continue;
            }
            IPagerTitleView title = (IPagerTitleView) v;
            if (i == index) {
                title.onEnter(i, count, 1f, false);
                title.onSelected(i, count);
            } else {
                title.onLeave(i, count, 1f, false);
                title.onDeselected(i, count);
            }
        }
    }

    private void scrollToCurrent() {
        if (mScrollView == null || mCurrentIndex >= mPositionDataList.size()) {
            return;
        }
        PositionData data = mPositionDataList.get(mCurrentIndex);
        mScrollView.smoothScrollTo(data.horizontalCenter() - getWidth() / 2, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mAdapter == null) {
            return;
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        int count = count();
        // Titles are always told leftToRight true here, whichever way the pager moves, unlike the
        // library's CommonNavigator, which works out the scroll direction before calling onLeave
        // and onEnter.
        if (positionOffset > 0 && position + 1 < count) {
            View leaving = mTitleContainer.getChildAt(position);
            View entering = mTitleContainer.getChildAt(position + 1);
            if (leaving instanceof IPagerTitleView) {
                ((IPagerTitleView) leaving).onLeave(position, count, positionOffset, true);
            }
            if (entering instanceof IPagerTitleView) {
                ((IPagerTitleView) entering).onEnter(position + 1, count, positionOffset, true);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (mAdapter == null) {
            return;
        }
        mCurrentIndex = position;
        selectTitles(position);
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        scrollToCurrent();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }
}
