/*
 * A full-width dialog anchored to the bottom of the screen that lists string choices in a
 * RecyclerView. showItems and showItemsWithHeader wrap each string in a SelectItem and hand the
 * list to a DialogButtonAdapter. That adapter is wrapped in a HeaderFooterAdapter so an optional
 * header view can be shown. Row child clicks return through onItemChildClick, which maps the
 * position to a data index, reports it to the listener and cancels the dialog when dismissOnSelect
 * is set. The dialog is built on MainActivity.getInstance(), which must be available when it is
 * constructed.
 */
package cn.talvavel.seefm.base.customview.view;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.ui.adapter.HeaderFooterAdapter;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.user.adapter.DialogButtonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑列表弹窗
 */

public class SingleSelectDialog extends Dialog implements OnItemClickListener {
    private View contentView;
    @BindView(R.id.item_rv) RecyclerView listView;
    private OnItemSelectedListener itemSelectedListener;
    private boolean dismissOnSelect;
    private DialogButtonAdapter adapter;
    private HeaderFooterAdapter recyclerAdapter;
    private boolean hasHeader;

    public SingleSelectDialog(){
        super(MainActivity.getInstance());
        contentView = View.inflate(MainActivity.getInstance(), R.layout.layout_user_edit_view, null);
        setContentView(contentView);
        // Binding here fills listView and wires cancel_tv before showItems uses them.
        ButterKnife.bind(this, contentView);
        setCanceledOnTouchOutside(true);
        // The window gets a transparent background, match-parent width, wrap-content height and
        // bottom gravity.
        Window window = getWindow();
        window.setWindowAnimations(R.style.gift_popup_ani_style);
        window.setBackgroundDrawableResource(R.color.comm_cl_transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        onWindowAttributesChanged(lp);
    }

    public void showItems(String[] items){
        showItemsWithHeader(null, items);
    }

    public void showItemsWithHeader(View header, String[] items){
        // A null item array leaves the list untouched; an empty array produces an empty list.
        if (contentView == null || items == null){
            return;
        }
        List<SelectItem> itemData = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            SelectItem selectItem = new SelectItem(items[i]);
            itemData.add(selectItem);
        }
        // The adapters and header are set up only on the first call; later calls only replace the
        // data, so a header passed then is not added and hasHeader keeps its first value.
        if (adapter == null) {
            adapter = new DialogButtonAdapter(R.layout.item_user_edit_button_view, itemData, this);
            recyclerAdapter = new HeaderFooterAdapter(adapter);
            if (header != null){
                hasHeader = true;
                recyclerAdapter.addHeader(header);
            }
            listView.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
            listView.setAdapter(recyclerAdapter);
        } else {
            adapter.setData(itemData);
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.cancel_tv})
    public void onClick(View view) {
        if (view.getId() == R.id.cancel_tv) {
            cancel();
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
    }


    @Override
    public void onItemChildClick(View view, int position) {
        if (adapter == null) {
            return;
        }
        List<SelectItem> data = adapter.getData();
        // The header takes the first row, so for example position 1 maps to data index 0.
        if (hasHeader){
            position = position - 1;
        }
        if (data == null || data.size() <= position) {
            return;
        }
        SelectItem selectItem = data.get(position);
        // Without a listener nothing is reported and the dialog stays open.
        if (selectItem != null && itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(position, selectItem.getText());
            if (dismissOnSelect){
                cancel();
            }
        }
    }

    @Override
    public void onItemLongClick(View itemView, int position) {
    }

    public void setItemSelectedListener(OnItemSelectedListener itemSelectedListener) {
        // The one-argument form dismisses the dialog after each selection.
        setItemSelectedListener(itemSelectedListener, true);
    }

    public void setItemSelectedListener(OnItemSelectedListener itemSelectedListener, boolean dismissOnSelect) {
        this.itemSelectedListener = itemSelectedListener;
        // Until one of the setters is called, dismissOnSelect is false.
        this.dismissOnSelect = dismissOnSelect;
    }

    public interface OnItemSelectedListener{
        /**
         * itemview 被点击
         *
         * @param position 点击的条目的位置
         * @param item     条目内容
         */
        void onItemSelected(int position, String item);
    }
}
