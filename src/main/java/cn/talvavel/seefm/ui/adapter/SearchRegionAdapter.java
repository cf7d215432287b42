/*
 * Backs a search list that shows either live suggestions or the saved search history, choosing a
 * layout and click behaviour from each row's view type. The no-argument constructor takes the type
 * from each bean's data type (history, clear or footer). The int constructor gives every row one
 * fixed type and registers only the search layout. All types share one layout, and convert toggles
 * which of its views are visible for each type. History edits go through the SearchHistory
 * singleton, which then replaces, trims or clears mData before the list is refreshed.
 */
package cn.talvavel.seefm.ui.adapter;

import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.SearchHistory;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.SearchRegionListBean;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.List;

public class SearchRegionAdapter extends BaseQuickAdapter<SearchRegionListBean,BaseViewHolder> {

    /**
     * In history mode these values must match what SearchRegionListBean.getDataType returns,
     * because the delegate uses that value directly as the view type.
     */
    public static final int TYPE_SEARCH = 1;
    public static final int TYPE_HISTORY = 2;
    public static final int TYPE_CLEAR = 3;
    public static final int TYPE_FOOTER = 4;

    /**
     * Only checked for null: search rows get their visibility set but no text or click handler
     * until setKeyword has been called with a non-null value.
     */
    private String keyword;
    private int itemType;

    public SearchRegionAdapter() {
        super(null);
        setMultiTypeDelegate(new MultiTypeDelegate<SearchRegionListBean>() {
            @Override
            protected int getItemType(SearchRegionListBean searchRegionListBean) {
                return searchRegionListBean.getDataType();
            }
        });
        getMultiTypeDelegate()
                .registerItemType(TYPE_HISTORY, R.layout.item_search_associate_item)
                .registerItemType(TYPE_CLEAR,R.layout.item_search_associate_item)
                .registerItemType(TYPE_FOOTER,R.layout.item_search_associate_item);
    }

    public SearchRegionAdapter(int itemType) {
        super(null);
        this.itemType = itemType;
        setMultiTypeDelegate(new MultiTypeDelegate<SearchRegionListBean>() {
            @Override
            protected int getItemType(SearchRegionListBean searchRegionListBean) {
                return SearchRegionAdapter.this.itemType;
            }
        });
        getMultiTypeDelegate()
                .registerItemType(TYPE_SEARCH, R.layout.item_search_associate_item);
    }


    public void setKeyword(String keyword) {
        this.keyword =keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SearchRegionListBean item) {
        if (helper == null) return;
        // Captured at bind time and used later by the delete click as the index into both
        // SearchHistory and mData, so it is the position this row had when it was bound.
        final int layoutPosition = helper.getLayoutPosition();
        switch (helper.getItemViewType()){
            case TYPE_SEARCH:
                helper.setVisible(R.id.tv_delete_or_all,false);
                helper.setVisible(R.id.iv_delete,false);
                helper.setVisible(R.id.tv_title,true);
                helper.setVisible(R.id.tv_history_title,false);
                if (item == null || keyword == null)return;
                // Prefers the highlighted title and falls back to the plain title only when the
                // highlighted one is empty; if both are empty, the view keeps whatever text it
                // already had.
                if (StringUtils.isNotEmpty(item.getHighlight().getTitle()))
                helper.setText(R.id.tv_title, item.getHighlight().getTitle());
                else if (StringUtils.isNotEmpty(item.getTitle()))
                    helper.setText(R.id.tv_title, item.getTitle());
                //跳转
                helper.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routes by the result's type string to the programme, host or channel
                        // page; any other type string does nothing.
                        switch (item.getType()){
                            case "programme":
                                Navigator.openProgramMainPage(item.getNumber());
                                break;
                            case "host":
                                Navigator.openHostHomePageChecked(item.getNumber());
                                break;
                            case "channel":
                                Navigator.openChannelMain(item.getNumber());
                                break;
                        }
                    }
                });
                break;
            case TYPE_HISTORY:
                //添加历史移除
                helper.setVisible(R.id.tv_delete_or_all,false);
                helper.setVisible(R.id.tv_title,false);
                helper.setVisible(R.id.iv_delete,true);
                helper.setVisible(R.id.tv_history_title,true);
                helper.setText(R.id.tv_history_title,item.getTitle());
                helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After the entry is removed, the list is rebuilt. If more than four
                        // history items remain and the list ends with a footer, it shows the first
                        // four plus a fresh footer. If four or fewer remain, it shows the whole
                        // history with no footer. Otherwise only this row is removed from mData.
                        // For example, deleting one of 6 entries in the collapsed view leaves 5,
                        // so the rows become the first 4 plus a footer.
                        SearchHistory.getInstance().removeItem(layoutPosition);
                        if (SearchHistory.getInstance().getHistory().size()>4&&mData.get(mData.size()-1).getDataType()==TYPE_FOOTER){
                            mData = SearchHistory.getInstance().getHistory().subList(0,4);
                            mData.add(new SearchRegionListBean("",TYPE_FOOTER));
                        }else if (SearchHistory.getInstance().getHistory().size()<=4){
                            mData = SearchHistory.getInstance().getHistory();
                        }else
                        mData.remove(layoutPosition);
                        notifyDataSetChanged();
                    }
                });
                break;
            case TYPE_FOOTER:
                //全部记录
                helper.setText(R.id.tv_delete_or_all,"全部搜索记录");
                helper.setVisible(R.id.tv_delete_or_all,true);
                helper.setVisible(R.id.tv_title,false);
                helper.setVisible(R.id.iv_delete,false);
                helper.setVisible(R.id.tv_history_title,false);
                helper.addOnClickListener(R.id.rl_root);
                helper.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Expands the collapsed four-plus-footer view into the full history, with
                        // a clear row appended at the end.
                        final List<SearchRegionListBean> list=SearchHistory.getInstance().getHistory();
                        list.add(new SearchRegionListBean("",TYPE_CLEAR));
                        setNewData(list);
                    }
                });
                break;
            case TYPE_CLEAR:
                //清除历史记录
                helper.setVisible(R.id.tv_delete_or_all,true);
                helper.setVisible(R.id.tv_title,false);
                helper.setVisible(R.id.iv_delete,false);
                helper.setVisible(R.id.tv_history_title,false);
                helper.setText(R.id.tv_delete_or_all,"清除全部搜索记录");
                helper.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calls exportFile on the history store, then empties mData so the list
                        // shows no rows at all.
                        SearchHistory.getInstance().exportFile();
                        mData.clear();
                        notifyDataSetChanged();
                    }
                });
                break;
        }
    }
}
