/*
 * Shows one HotSearchBean section as a title over a nested RecyclerView of labels laid out by
 * FlowLayoutManager. The pageType given at construction decides which list bindData hands to the
 * inner adapter: 1 hot, 2 programme, 3 host. It is also set as the tag on each label's item view.
 * The inner adapter starts with null data and only receives a list when bindData finds a non-empty
 * one.
 */
package cn.talvavel.seefm.ui.adapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.FlowLayoutManager;
import cn.talvavel.seefm.model.entity.HotSearchBean;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;
import cn.talvavel.seefm.ui.adapter.CommonViewHolder;
import cn.talvavel.seefm.ui.adapter.BaseRecyclerAdapter;
import cn.talvavel.seefm.ui.main.MainActivity;

import java.util.List;

public class HotSearchHolder extends BaseViewHolder {

    BaseRecyclerAdapter<HotSearchBean.HotContent> adapter;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.recyclerView)

    RecyclerView recyclerView;
    int pageType;

    public HotSearchHolder(View itemView, int pageType, OnItemClickListener itemClickListener) {
        super(itemView, pageType);
        this.pageType = pageType;
        // Created with null data; bindItem guards against that until setData runs.
        adapter = new BaseRecyclerAdapter<HotSearchBean.HotContent>(
                R.layout.item_home_search_label, null, itemClickListener) {
            @Override
            public void bindItem(CommonViewHolder holder, int position) {
                List<HotSearchBean.HotContent> data = getData();
                if (data == null || data.size() <= 0) {
                    return;
                }
                HotSearchBean.HotContent item = data.get(position);
                if (item == null) {
                    return;
                }
                holder.itemView.setTag(pageType);
                // For a type outside 1 to 3 the label text is never set, so a recycled label keeps
                // its old text.
                switch (pageType) {
                    // 1: hot, 2: programme, 3: host labels
                    case 1:
                    case 2:
                    case 3:
                        holder.setText(R.id.tv_search_label, item.getContent());
                        break;
                    default:
                        break;
                }
            }
        };

        // recyclerView is used right after the super call, so it must already be bound when that
        // call returns.
        recyclerView.setLayoutManager(new FlowLayoutManager(MainActivity.getInstance(), false));
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void bindData(Object o, int i) {
        HotSearchBean item = (HotSearchBean) o;
        if (item == null) {
            return;
        }
        tv_title.setText(item.getTitle());
        List<HotSearchBean.HotContent> data = null;
        switch (pageType) {
            case 1:
                data = item.getHot();
                break;
            case 2:
                data = item.getProgramme();
                break;
            case 3:
                data = item.getHost();
                break;
            default:
                break;
        }
        // A null or empty list leaves the adapter's previous data in place, so a recycled holder
        // can still show the labels of the section it last displayed.
        if (data != null && data.size() > 0) {
            adapter.setData(data);
        }
    }

}
