/*
 * Wraps a PagerAdapter and reports two more pages than it has. Pager position 0 shows the last
 * real page, position count+1 shows the first, and positions 1..count map to the real pages in
 * order. Every page call goes to the wrapped adapter with the position translated by
 * toLogicalPosition. With boundary caching on, the objects for pager positions 1 and count are
 * stashed in toDestroy instead of destroyed, and handed back if that same pager position is
 * instantiated again.
 */
package cn.talvavel.seefm.base.customview.loopviewpager;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环翻页的包装适配器：在真实页前后各加一页（最后一页的副本在前，第一页的副本在后），
 * 翻到副本页时 LoopViewPager 无动画跳到对应的真实页。
 * 打开 boundaryCaching 时，首尾两页被销毁时保留视图，供副本页复用。
 */
public class LoopPagerAdapter extends PagerAdapter {

    private final PagerAdapter adapter;
    /**
     * Keyed by pager position; holds objects kept back from destroyItem.
     */
    private SparseArray<ToDestroy> toDestroy = new SparseArray<>();
    private boolean boundaryCaching;

    public LoopPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setBoundaryCaching(boolean flag) {
        this.boundaryCaching = flag;
    }

    @Override
    public void notifyDataSetChanged() {
        // Replaced on data changes so objects from the old data are never handed back.
        toDestroy = new SparseArray<>();
        super.notifyDataSetChanged();
    }

    /**
     * 页码（含副本页）转成真实页序号
     */
    public int toLogicalPosition(int position) {
        int realCount = getRealCount();
        if (realCount == 0) {
            return 0;
        }
        // With 3 real pages: position 0 gives −1, corrected to 2; positions 1..3 give 0..2;
        // position 4 gives 0.
        int realPosition = (position - 1) % realCount;
        if (realPosition < 0) {
            realPosition += realCount;
        }
        return realPosition;
    }

    /**
     * 真实页序号转成页码
     */
    public int toPagerPosition(int realPosition) {
        // Inverse for real pages only: real page 0 is pager position 1.
        return realPosition + 1;
    }

    private int getRealFirstPosition() {
        return 1;
    }

    private int getRealLastPosition() {
        // Pager position of the last real page, equal to the real count.
        return getRealFirstPosition() + getRealCount() - 1;
    }

    @Override
    public int getCount() {
        // Two extra positions even when the wrapped adapter is empty.
        return adapter.getCount() + 2;
    }

    public int getRealCount() {
        return adapter.getCount();
    }

    public PagerAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = toLogicalPosition(position);
        if (boundaryCaching) {
            ToDestroy cached = toDestroy.get(position);
            if (cached != null) {
                // A stashed object is removed when returned, so it is handed out only once.
                toDestroy.remove(position);
                return cached.object;
            }
        }
        // The wrapped adapter always receives the real page index.
        return adapter.instantiateItem(container, realPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        int realFirst = getRealFirstPosition();
        int realLast = getRealLastPosition();
        int realPosition = toLogicalPosition(position);
        // Only pager positions 1 and count are stashed, never the extra positions 0 and count+1.
        if (boundaryCaching && (position == realFirst || position == realLast)) {
            toDestroy.put(position, new ToDestroy(container, realPosition, object));
        } else {
            adapter.destroyItem(container, realPosition, object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        adapter.restoreState(bundle, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, position, object);
    }

    static class ToDestroy {
        final ViewGroup container;
        final int position;
        final Object object;

        ToDestroy(ViewGroup container, int position, Object object) {
            this.container = container;
            this.position = position;
            this.object = object;
        }
    }
}
