/*
 * Backs a RecyclerView with one list and a single layout resource that is inflated for every row.
 * onCreateViewHolder goes through createHolder, which inflates the layout with the application
 * context and wraps it in a CommonViewHolder. onBindViewHolder goes through bindViewHolder, which
 * lets the subclass fill the row through convert and then wires click and long-click to the shared
 * OnItemClickListener. The list mutators change the stored list in place and then refresh the
 * whole adapter.
 */
package cn.talvavel.seefm.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.talvavel.seefm.app.App;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {

    /**
     * Holds the caller's list by reference, so add, addAll and clear also change that list. A null
     * list counts as zero items.
     */
    protected List<T> data;
    /**
     * Optional fixed parent, used only for layout params at inflation time. When it is null, the
     * RecyclerView handed to onCreateViewHolder is used instead.
     */
    protected ViewGroup parent = null;

    /**
     * The raw List is stored unchecked, so its element type must match T.
     */
    protected BaseRecyclerAdapter(int mLayoutResId, List data, OnItemClickListener listener) {
        this.layoutResId = mLayoutResId;
        this.data = data;
        this.listener = listener;
    }

    protected BaseRecyclerAdapter(int layoutResId, ViewGroup parent, List data, OnItemClickListener listener) {
        this.parent = parent;
        this.layoutResId = layoutResId;
        this.data = data;
        this.listener = listener;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Does nothing when either list is null. Otherwise every row is refreshed, not just the
     * appended range.
     */
    public void addAll(List<T> datas) {
        if (data != null && datas != null) {
            data.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Null items are silently dropped.
     */
    public void add(T item) {
        if (data != null && item != null) {
            data.add(item);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        if (data != null) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null when there is no list or the position is past the end. For example, with 3
     * items a position of 3 returns null.
     */
    public T getItem(int position) {
        if (null != this.data && this.data.size() > position) {
            return this.data.get(position);
        }
        return null;
    }

    public abstract void convert(final CommonViewHolder holder, final int position);

    // Inflates into the fixed parent when one was given, otherwise into the RecyclerView.
    @NonNull
    public CommonViewHolder createHolder(@NonNull ViewGroup parent, final int viewType) {
        View view;
        if (this.parent != null) {
            view = LayoutInflater.from(App.getInstance()).inflate(layoutResId, this.parent, false);
        } else {
            // attachToRoot is false because RecyclerView attaches the view itself; parent only
            // supplies layout params.
            view = LayoutInflater.from(App.getInstance()).inflate(layoutResId, parent, false);
        }
        return new CommonViewHolder(view, listener);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder only produces CommonViewHolder instances.
        bindViewHolder((CommonViewHolder) holder, position);
    }

    public void bindViewHolder(@NonNull final CommonViewHolder holder, final int position) {
        this.convert(holder, position);
        // Handlers are attached only if a listener exists at bind time. Rows bound while it is
        // null stay unclickable until they are rebound.
        if (null != listener) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read when the click happens, so a later setListener
                    // also reaches rows that are already bound, including a null listener.
                    if (null != listener) {
                        // getLayoutPosition is read when the click happens, so it reflects inserts
                        // made after binding.
                        listener.onItemClick(holder.itemView, holder.getLayoutPosition());
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != listener) {
                        listener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                    }
                    // Returning true consumes the long press, so a normal click does not also
                    // fire.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        } else {
            return 0;
        }
    }

    private int layoutResId;
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
