/*
 * Binds hot-search sections, each showing a title above a nested list of label chips laid out by
 * FlowLayoutManager. Chip taps report the chip text to the OnLabelClickListener given at
 * construction. Only items of type TYPE_HOT_LABEL are bound. For those, convert reuses the adapter
 * and layout manager already attached to the nested RecyclerView when there are any, creates them
 * otherwise, and then hands the item's hot list to the nested adapter.
 */
package cn.talvavel.seefm.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.FlowLayoutManager;
import cn.talvavel.seefm.model.entity.HotSearchBean;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class HotSearchAdapter extends BaseQuickAdapter<HotSearchBean, BaseViewHolder> {

    public static final int TYPE_HOT_LABEL = 1;

    /**
     * These two fields hold the nested list and manager from the most recent bind only; every
     * convert call overwrites them.
     */
    private RecyclerView labelRecyclerView;
    private FlowLayoutManager layoutManager;
    private OnLabelClickListener listener;

    public HotSearchAdapter(OnLabelClickListener listener) {
        super(R.layout.item_hot_search_lable_item);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, HotSearchBean item) {
        // Items of any other type leave the recycled row's views as a previous bind left them.
        if (item.getType() == TYPE_HOT_LABEL) {
            helper.setText(R.id.tv_title, item.getTitle());
            labelRecyclerView = (RecyclerView) helper.getView(R.id.recyclerView);
            BaseQuickAdapter contentAdapter = (BaseQuickAdapter) labelRecyclerView.getAdapter();
            // This cast assumes any manager already attached is a FlowLayoutManager.
            layoutManager = (FlowLayoutManager) labelRecyclerView.getLayoutManager();
            if (contentAdapter == null) {
                // The chip adapter is created once for each nested RecyclerView; later binds of
                // the same holder reuse it and only replace its data.
                contentAdapter = new BaseQuickAdapter<HotSearchBean.HotContent, BaseViewHolder>(R.layout.item_home_search_label) {
                    @Override
                    protected void convert(BaseViewHolder itemHelper, final HotSearchBean.HotContent item) {
                        itemHelper.setText(R.id.tv_search_label, item.getContent());
                        itemHelper.getView(R.id.tv_search_label).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With a null listener, chip taps are ignored.
                                if (HotSearchAdapter.this.listener != null) {
                                    HotSearchAdapter.this.listener.onLabelClick(item.getContent());
                                }
                            }
                        });
                    }
                };
            }
            if (layoutManager == null) {
                layoutManager = new FlowLayoutManager(MainActivity.getInstance(), false);
            }
            labelRecyclerView.setAdapter(contentAdapter);
            labelRecyclerView.setLayoutManager(layoutManager);
            // New data is set after the adapter is attached, so the chips redraw right away with
            // this item's list.
            contentAdapter.setNewData(item.getHot());
        }
    }

    /**
     * Callback for chip taps; it gets the content text of the tapped chip.
     */
    public interface OnLabelClickListener {
        void onLabelClick(String value);
    }
}
