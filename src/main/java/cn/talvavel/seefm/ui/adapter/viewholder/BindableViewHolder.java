/*
 * Base RecyclerView holder that binds annotated view fields with ButterKnife when it is built and
 * carries an optional OnItemClickListener. Subclasses override bind to fill their row views.
 * bindItemClick and setClickListener attach click handlers that forward to that listener, but they
 * differ in when they check it and which position they report.
 */
package cn.talvavel.seefm.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;

public class BindableViewHolder<T> extends RecyclerView.ViewHolder {
    protected OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public BindableViewHolder(View v, int viewType) {
        super(v);
        // The viewType argument is not used here.
        ButterKnife.bind(this, v);
    }

    /**
     * 绑定一条数据；子类按各自的行布局填充视图
     */
    public void bind(T item, int position) {
    }

    /**
     * Installs nothing when no listener is set at call time, so setListener must come first; the
     * item and position arguments are not used.
     */
    public void bindItemClick(final T item, final int position) {
        if (listener == null) {
            return;
        }
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Reads the holder's position at click time, so the reported index follows moves
                // made after binding.
                int position = getLayoutPosition();
                listener.onItemClick(itemView, position);
            }
        });
    }

    /**
     * Checks the listener only when clicked and reports the position fixed at call time, through
     * onItemChildClick.
     */
    public BindableViewHolder setClickListener(final View itemView, final int position) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    LogUtils.debug("setOnClick", "---setOnClick--->" + position);
                    listener.onItemChildClick(itemView, position);
                } else {
                    LogUtils.debug("setOnClick", "---setOnClick--null->");
                }
            }
        });
        return this;
    }

    public boolean isClickEnabled() {
        return true;
    }
}
