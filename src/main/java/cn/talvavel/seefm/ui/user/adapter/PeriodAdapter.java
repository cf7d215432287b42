/*
 * Lists alternate periods as a date-and-start label with a selection icon. The selected state
 * lives on each AlternatePeriodBean, so it changes on the bean and shows after the list refreshes.
 */
package cn.talvavel.seefm.ui.user.adapter;

import android.widget.ImageView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.entity.AlternatePeriodBean;
import cn.talvavel.seefm.ui.adapter.BaseRecyclerAdapter;
import cn.talvavel.seefm.ui.adapter.CommonViewHolder;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;

import java.util.List;

public class PeriodAdapter extends BaseRecyclerAdapter<AlternatePeriodBean> {

    public PeriodAdapter(int layoutResId, List datats, OnItemClickListener mListener) {
        super(layoutResId, datats, mListener);
    }

    @Override
    public void convert(CommonViewHolder holder, int position) {
        AlternatePeriodBean itemData = (AlternatePeriodBean) getItem(position);
        if (itemData != null) {
            // The label is ymd, then 期 and two spaces, then start.
            holder.setText2(R.id.period_tv, itemData.getYmd().concat("期  ").concat(itemData.getStart()));
            ImageView selectImg = (ImageView) holder.getView(R.id.period_select_img);
            if (itemData.isSelect()) {
                selectImg.setImageResource(R.drawable.icon_alternate_period_selected);
            } else {
                selectImg.setImageResource(R.drawable.icon_alternate_period_no_selected);
            }
            // Only the icon reports clicks, with the row position.
            holder.setItemClickListener(R.id.period_select_img, position);
        }
    }
}
