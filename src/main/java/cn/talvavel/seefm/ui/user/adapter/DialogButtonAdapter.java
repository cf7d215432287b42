/*
 * Renders each SelectItem as a single text row in a dialog, and clicks on that text go to the
 * listener given to BaseRecyclerAdapter.
 */
package cn.talvavel.seefm.ui.user.adapter;

import android.widget.TextView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.view.SelectItem;
import cn.talvavel.seefm.ui.adapter.BaseRecyclerAdapter;
import cn.talvavel.seefm.ui.adapter.CommonViewHolder;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;

import java.util.List;

public class DialogButtonAdapter extends BaseRecyclerAdapter<SelectItem> {

    public DialogButtonAdapter(int layoutResId, List datats, OnItemClickListener mListener) {
        super(layoutResId, datats, mListener);
    }

    @Override
    public void convert(CommonViewHolder holder, int position) {
        TextView dialogBtnName = (TextView) holder.getView(R.id.dialog_btn_name);
        // The click is registered with the row's position, which identifies the picked entry.
        holder.setItemClickListener(R.id.dialog_btn_name, position);
        SelectItem itemData = data.get(position);
        if (itemData != null) {
            dialogBtnName.setText(itemData.getText());
        }
    }

    /**
     * Ids equal positions, so they stay stable only while the list order does not change.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
