/*
 * Wraps another RecyclerView adapter, placing fixed header views before its items and footer views
 * after them. A fixed view's type packs its kind into the top two bits and its list index into the
 * low 30 bits, so onCreateViewHolder can find the view again. Inner view types pass through
 * unchanged and must fit in the low bits. Observers given to the wrapper are registered on the
 * inner adapter inside a wrapper that shifts positions by the header count. Lifecycle callbacks
 * for non-fixed holders are forwarded inward.
 */
package cn.talvavel.seefm.ui.adapter;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;
import android.support.annotation.IntRange;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HeaderFooterAdapter extends RecyclerView.Adapter {

    /**
     * Every item call and every observer registration is delegated to this adapter, so its
     * notifications are the ones the RecyclerView receives.
     */
    private final RecyclerView.Adapter innerAdapter;

    /**
     * Header views in display order; each header's index here is encoded in its view type. The
     * shifting observers read this list's size when a notification arrives.
     */
    List<View> headers = new ArrayList<>();
    List<View> footers = new ArrayList<>();
    /**
     * Maps each observer given to the wrapper to the shifting observer registered on the inner
     * adapter, so unregistering can find the right one.
     */
    private final Map<RecyclerView.AdapterDataObserver, RecyclerView.AdapterDataObserver> shiftedObservers = new HashMap<>();

    public HeaderFooterAdapter(RecyclerView.Adapter adapter) {
        if (adapter == null) {
            // Rejected up front because every method delegates to the inner adapter.
            throw new IllegalArgumentException();
        }
        this.innerAdapter= adapter;
        // Stable ids follow the inner adapter. getItemId gives headers and footers NO_ID.
        setHasStableIds(innerAdapter.hasStableIds());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Example: the second header has type 0x40000001. Its type bits equal VIEW_TYPE_HEADER and
        // its index is 1, so headers.get(1) gets wrapped. A type with both top bits clear goes to
        // the inner adapter.
        int type = ViewTypes.getTypeBits(viewType);
        int index = ViewTypes.getItemIndex(viewType);
        if (type == ViewTypes.VIEW_TYPE_HEADER) {
            return new FixedViewHolder(headers.get(index));
        } else if (type == ViewTypes.VIEW_TYPE_FOOTER) {
            return new FixedViewHolder(footers.get(index));
        } else {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FixedViewHolder) {
            ((FixedViewHolder) holder).bind();
        } else {
            // Inner positions start after the headers: with 2 headers, wrapper position 5 binds
            // inner item 3.
            position = position - headers.size();
            innerAdapter.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Headers, inner items and footers together make up every wrapper position.
        return headers.size() + footers.size() + innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headerSize = headers.size();
        // With 2 headers and 3 inner items, positions 0 and 1 are headers, 2 to 4 are inner items,
        // and position 6 becomes footer index 1 with type 0x80000001.
        if (position < headerSize) {
            return ViewTypes.makeItemType(position, ViewTypes.VIEW_TYPE_HEADER);
        }

        position = position - headerSize;
        int adapterCount = innerAdapter.getItemCount();
        if (position >= adapterCount) {
            return ViewTypes.makeItemType(position - adapterCount, ViewTypes.VIEW_TYPE_FOOTER);
        }

        // Since RecyclerView.Adapter.getItemViewType return an int between 0x00000000~0x3fffffff,
        // we must check it.
        //
        // This implementation need RecyclerView.Adapter.getItemViewType to return a non-negative
        // value.
        int realViewType = innerAdapter.getItemViewType(position);
        // A type outside this range would set one of the top two bits and be read back as a header
        // or footer type, so it is refused.
        if (realViewType < 0 || realViewType > 0x3fffffff) {
            throw new IllegalArgumentException(
                    "Invalid item view type: RecyclerView.Adapter.getItemViewType return "
                            + realViewType);
        }
        return realViewType;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // The wrapper keeps no state of its own here; the inner adapter sees the RecyclerView
        // attach and detach.
        innerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        innerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Removing the map entry yields the shifting observer that was actually registered on the
        // inner adapter.
        innerAdapter.unregisterAdapterDataObserver(shiftedObservers.remove(observer));
    }

    /**
     * The inner adapter's item notifications reach the observer with their positions shifted
     * forward by the header count.
     */
    @Override
    public void registerAdapterDataObserver(final RecyclerView.AdapterDataObserver observer) {
        // headers.size() is read at each notification rather than captured here, so headers added
        // later still shift positions correctly.
        RecyclerView.AdapterDataObserver shifted = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A full change carries no positions, so it is passed on as is.
                observer.onChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                observer.onItemRangeChanged(positionStart + headers.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                observer.onItemRangeInserted(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                observer.onItemRangeRemoved(positionStart + headers.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                observer.onItemRangeMoved(fromPosition + headers.size(), toPosition + headers.size(), itemCount);
            }
        };
        shiftedObservers.put(observer, shifted);
        // super is not called, so the wrapper's own observable stays empty. Changes reach the
        // RecyclerView only through notifications on the inner adapter.
        innerAdapter.registerAdapterDataObserver(shifted);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Fixed holders were not created by the inner adapter, so it never hears about them.
        if (holder instanceof FixedViewHolder) {
            return;
        }
        innerAdapter.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof FixedViewHolder) {
            return;
        }
        innerAdapter.onViewAttachedToWindow(holder);
    }

    @Override
    public boolean onFailedToRecycleView(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof FixedViewHolder) {
            // A fixed holder that fails to recycle is not recycled; the inner adapter is not
            // consulted.
            return false;
        }
        return innerAdapter.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof FixedViewHolder) {
            return;
        }
        innerAdapter.onViewRecycled(holder);
    }

    @Override
    public long getItemId(int position) {
        // After the shift, header positions are negative and footer positions are at least the
        // inner count, so both get NO_ID.
        position = position - headers.size();
        if (position < 0 || position >= innerAdapter.getItemCount()) {
            return RecyclerView.NO_ID;
        }

        return innerAdapter.getItemId(position);
    }

    private boolean isFixedViewType(int type) {
        type = ViewTypes.getTypeBits(type);
        return type == ViewTypes.VIEW_TYPE_HEADER || type == ViewTypes.VIEW_TYPE_FOOTER;
    }

    /**
     * The refresh goes through the inner adapter, because only observers registered there reach
     * the RecyclerView.
     */
    public void addHeader(View header) {
        boolean success = headers.add(header);
        if (success) {
            innerAdapter.notifyDataSetChanged();
        }
    }

    public void removeHeader(View header) {
        // Removing a header shifts the index of every later header. The full refresh therefore
        // rebuilds all encoded types. A view not in the list causes no refresh.
        boolean success = headers.remove(header);
        if (success) {
            innerAdapter.notifyDataSetChanged();
        }
    }

    public void addFooter(View footer) {
        boolean success = footers.add(footer);
        if (success) {
            innerAdapter.notifyDataSetChanged();
        }
    }

    public void removeFooter(View footer) {
        boolean success = footers.remove(footer);
        if (success) {
            innerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * ViewHolder for the fixed header/footer item.
     */
    public static class FixedViewHolder extends RecyclerView.ViewHolder {
        /**
         * Marked non-recyclable so the single view of a header or footer is never pooled and
         * handed to another position.
         */
        public FixedViewHolder(View itemView) {
            super(itemView);
            setIsRecyclable(false);
        }

        public void bind() {
            // do nothing by default.
        }
    }

    /**
     * Packs a row kind into the top two bits of an int view type and a header or footer index into
     * the lower 30 bits.
     */
    static class ViewTypes {

        /**
         * View type specifier annotation. One of
         * {@link #VIEW_TYPE_NORMAL},
         * {@link #VIEW_TYPE_HEADER},
         * {@link #VIEW_TYPE_FOOTER}.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface ViewTypeSpec {
        }

        static final int VIEW_TYPE_SHIFT = 30;
        /**
         * Mask 0xC0000000 covers bits 30 and 31. Footer types set bit 31, so they are negative
         * ints.
         */
        static final int VIEW_TYPE_MASK = 0b11 << VIEW_TYPE_SHIFT;
        static final int VIEW_TYPE_NORMAL = 0b00 << VIEW_TYPE_SHIFT;
        static final int VIEW_TYPE_HEADER = 0b01 << VIEW_TYPE_SHIFT;
        static final int VIEW_TYPE_FOOTER = 0b10 << VIEW_TYPE_SHIFT;

        @SuppressLint("WrongConstant")
        public static
        @ViewTypeSpec
        int getTypeBits(int viewType) {
            return viewType & VIEW_TYPE_MASK;
        }

        /**
         * Bits of position above bit 29 are masked away, so an index must stay within 0 to
         * 1073741823, which is 2^30 - 1.
         */
        public static int makeItemType(@IntRange(from = 0L, to = 1073741823L) int position, @ViewTypeSpec int viewType) {
            return (position & ~VIEW_TYPE_MASK) | (viewType & VIEW_TYPE_MASK);
        }

        public static int getItemIndex(int viewType) {
            // Clearing the two kind bits gives back the index into the header or footer list.
            return viewType & ~VIEW_TYPE_MASK;
        }
    }
}
