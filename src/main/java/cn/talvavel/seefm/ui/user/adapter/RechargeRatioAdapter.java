/*
 * Shows recharge options as a bean count and a price, with one option highlighted. Selection is
 * kept as the chosen bean's id rather than its position. Each bind compares ids to switch colours
 * and to swap normal_view for select_fl.
 */
package cn.talvavel.seefm.ui.user.adapter;

import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.RechargeRatioBean;
import cn.talvavel.seefm.ui.adapter.BaseRecyclerAdapter;
import cn.talvavel.seefm.ui.adapter.CommonViewHolder;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;

import java.util.List;

public class RechargeRatioAdapter extends BaseRecyclerAdapter<RechargeRatioBean> {

    /**
     * The only public constructor starts with a null data list, and convert skips every row while
     * data is null.
     */
    public RechargeRatioAdapter(int layoutResId, OnItemClickListener mListener) {
        this(layoutResId, null, mListener);
    }

    private RechargeRatioAdapter(int layoutResId, List datats, OnItemClickListener mListener) {
        super(layoutResId, datats, mListener);
    }

    private String selectedId;

    /**
     * A null bean is ignored, so this cannot clear the selection. Otherwise every row is redrawn
     * to move the highlight.
     */
    public void setSelected(RechargeRatioBean bean) {
        if (bean != null) {
            selectedId = bean.getId();
            notifyDataSetChanged();
        }
    }

    @Override
    public void convert(CommonViewHolder holder, int position) {
        if (data != null) {
            RechargeRatioBean itemData = data.get(position);
            if (itemData != null) {
                holder.setText2(R.id.recharge_num_tv, String.valueOf(itemData.getBean()));
                // The price shown is getMoney() divided by 100, with 元 appended.
                holder.setText2(R.id.recharge_money_tv, String.valueOf(itemData.getMoney() / 100).concat("元"));
                View normalView = holder.getView(R.id.normal_view);
                View selectView = holder.getView(R.id.select_fl);
                // An empty or unset selectedId matches no row, so all rows use the normal colours
                // and keep select_fl hidden.
                if (StringUtils.isNotEmpty(selectedId) && selectedId.equals(itemData.getId())) {
                    holder.setTextColorRes(R.id.recharge_num_tv, R.color.rgbFD1031);
                    holder.setTextColorRes(R.id.recharge_money_tv, R.color.rgbFD1031);
                    holder.setTextColorRes(R.id.recharge_def_tv, R.color.rgbFD1031);
                    normalView.setVisibility(View.GONE);
                    selectView.setVisibility(View.VISIBLE);
                } else {
                    holder.setTextColorRes(R.id.recharge_num_tv, R.color.rgbaaaaaa);
                    holder.setTextColorRes(R.id.recharge_money_tv, R.color.rgb666666);
                    holder.setTextColorRes(R.id.recharge_def_tv, R.color.rgbaaaaaa);
                    normalView.setVisibility(View.VISIBLE);
                    selectView.setVisibility(View.GONE);
                }
            }
        }
    }
}
