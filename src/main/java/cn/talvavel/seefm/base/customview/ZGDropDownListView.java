/*
 * Shows a popup list of AlternateShowBean titles below an anchor view, at a width the caller
 * chooses. setItems creates the adapter and layout manager on the first non-empty call and later
 * swaps the data and refreshes it. A row tap is passed by position to the OnItemSelectedListener,
 * which then hides the popup. The content view consumes the back key.
 */
package cn.talvavel.seefm.base.customview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.entity.AlternateShowBean;
import cn.talvavel.seefm.ui.adapter.BaseRecyclerAdapter;
import cn.talvavel.seefm.ui.adapter.CommonViewHolder;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;
import cn.talvavel.seefm.ui.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class ZGDropDownListView extends PopupWindow implements OnItemClickListener {
    private OnItemSelectedListener itemClickListener;

    @BindView(R.id.item_rv)
    RecyclerView item_rv;
    private DropDownAdapter adapter;
    private View anchorView;

    /**
     * setWidth takes pixels. The popup is focusable so key events reach the content view, and the
     * key listener consumes KEYCODE_BACK while letting all other keys through.
     */
    public ZGDropDownListView(View anchor, int width) {
        this.anchorView = anchor;
        View view =
                View.inflate(MainActivity.getInstance(), R.layout.layout_drop_down_list, null);
        setContentView(view);

        ButterKnife.bind(this, view);
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(MainActivity.getInstance().getResources()
                .getDrawable(R.color.comm_cl_transparent));
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Does nothing while already showing or without an anchor; otherwise it drops the popup below
     * the anchor.
     */
    public void show() {
        if (isShowing() || anchorView == null) {
            return;
        }
        this.showAsDropDown(anchorView);

    }

    public void hide() {
        if (this.isShowing()) {
            dismiss();
        }

    }

    /**
     * Null or empty data, or a missing anchor, is ignored and the previous rows stay. The first
     * accepted call only creates and attaches the adapter; later calls reuse it with setData.
     */
    public void setItems(ArrayList<AlternateShowBean> data) {

        if (anchorView != null && data != null && data.size() > 0) {

            if (null == adapter) {
                adapter = new DropDownAdapter(R.layout.item_drop_down_list, data, this);
                item_rv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
                item_rv.setAdapter(adapter);
                return;
            }
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * The popup hides only when a listener is set; without one, a tap leaves the popup open and
     * does nothing.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemSelected(view, position);
            hide();
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onItemChildClick(View view, int position) {

    }

    public void setItemClickListener(
            OnItemSelectedListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(View view, int position);
    }

    /**
     * Each row shows only the bean's title; null beans leave the row as bound before.
     */
    class DropDownAdapter extends BaseRecyclerAdapter<AlternateShowBean> {

        DropDownAdapter(int layoutResId, List<AlternateShowBean> data,
                        OnItemClickListener itemClickListener) {
            super(layoutResId, data, itemClickListener);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void convert(CommonViewHolder holder, int position) {
            AlternateShowBean bean = data.get(position);
            if (null == bean) {
                return;
            }
            holder.setText2(R.id.show_tv, bean.getTitle());
        }
    }
}
