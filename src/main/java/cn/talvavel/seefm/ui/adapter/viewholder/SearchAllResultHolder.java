/*
 * Shows one section of a combined search result (programmes, hosts or channels) as a header, a
 * more button and a vertical list that does not scroll itself. The constructor fixes the section
 * type and creates only the matching inner adapter. bindData then feeds that adapter the matching
 * list from the search bean. Each inner adapter highlights the current keyword and tags its item
 * views with the section type so clicks can tell sections apart. setKeyword should be called
 * before the lists are bound, since the highlight reads the field at bind time.
 */
package cn.talvavel.seefm.ui.adapter.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.model.entity.AllSearchBean;
import cn.talvavel.seefm.model.entity.AttentionProgram;
import cn.talvavel.seefm.model.entity.ChannelInfoBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.ui.adapter.BaseRecyclerAdapter;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;
import cn.talvavel.seefm.ui.adapter.CommonViewHolder;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;

import java.util.List;

public class SearchAllResultHolder extends BaseViewHolder {


    /**
     * Decides which single inner adapter exists; the constructor and bindData both switch on it,
     * so they always agree.
     */
    private int viewType = 0;//显示节目类型 1=节目,2=主持人，3=电台
    private String keyword;
    @BindView(R.id.recycler_rank)
    RecyclerView recyclerView;
    @BindView(R.id.rl_more)
    RelativeLayout rl_more;
    @BindView(R.id.tv_program_list)
    TextView tv_title;

    /**
     * Only the adapter for this holder's viewType is ever non-null; the other two stay null.
     */
    BaseRecyclerAdapter<AttentionProgram> programAdapter;
    BaseRecyclerAdapter<HostBean> hostAdapter;
    BaseRecyclerAdapter<ChannelInfoBean> channelAdapter;

    public SearchAllResultHolder(View itemView, final int viewType, OnItemClickListener itemClickListener) {
        super(itemView, viewType);
        this.viewType = viewType;
        this.itemClickListener = itemClickListener;
        // Turning off vertical scrolling lets the list take its full height inside the outer
        // scrolling list instead of scrolling on its own.
        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A viewType outside 1 to 3 sets no adapter, and bindData then only fills the header and
        // the more button.
        switch (viewType) {
            case 1:
                programAdapter = new BaseRecyclerAdapter<AttentionProgram>(R.layout.channel_item, null, itemClickListener) {
                    @Override
                    public void onBindViewHolder(CommonViewHolder holder, int position) {
                        if (holder == null) {
                            return;
                        } else {
                            // Every item view in this section is tagged with the section type,
                            // matching the tag put on the more button.
                            holder.itemView.setTag(viewType);
                        }
                        List<AttentionProgram> mData = getData();
                        // Guards against a position past the end of the list or a null entry, for
                        // example after the data has been replaced by a shorter list.
                        if (mData == null || mData.size() <= position) return;
                        if (mData.get(position) == null) return;
                        AttentionProgram bean = mData.get(position);
                        if (bean == null) return;
                        holder.setImageWithPlaceholder(R.id.iv_pic, ServerConfig.imageUrl(bean.getPic()), R.drawable.icon_default_home_big, R.dimen.dp_150, R.dimen.dp_100);
                        StringBuilder sb = new StringBuilder();
                        // The title is highlighted with whatever keyword is set when this item
                        // binds, so a later setKeyword only takes effect on items bound after it.
                        holder.setHighlightText(R.id.tv_title, bean.getTitle(), keyword);
                        // A value of 1 marks a programme live today: it gets the live badge, its
                        // topic and the spectator count. Any other value shows the radio name,
                        // clears the badge and hides the count while keeping its space.
                        if (bean.getIs_live() == 1) {
                            //今日直播，显示红色标签
                            holder.setBackgroundRes(R.id.tv_flag, R.drawable.icon_home_corner_liveing);
                            holder.setText(R.id.tv_flag, "直播");
                            holder.setText(R.id.tv_content, bean.getTopic());
                            holder.setText(R.id.tv_count, ClickUtils.formatCount(bean.getShow_spectators()));
                            holder.setVisibility(R.id.tv_count, View.VISIBLE);
                        } else {
                            //非今日直播，显示电台名
                            holder.setText(R.id.tv_content, bean.getRadio_name());
                            holder.setBackgroundRes(R.id.tv_flag, R.drawable.transparent);
                            holder.setVisibility(R.id.tv_count, View.INVISIBLE);
                        }
                        // Host nicknames are joined with a trailing space each, so hosts A and B
                        // give "主持人:A B "; null hosts and empty nicknames are skipped, and with no
                        // hosts only the label is shown.
                        if (bean.getHosts() != null && bean.getHosts().size() > 0) {
                            for (HostBean hostBean : bean.getHosts()) {
                                if (hostBean == null) continue;
                                if (StringUtils.isNotEmpty(hostBean.getNickname())) {
                                    sb.append(hostBean.getNickname());
                                    sb.append(" ");//主持人用空格隔开
                                }
                            }
                        }
                        holder.setText(R.id.tv_name, "主持人:" + sb.toString());
                    }
                };
                recyclerView.setAdapter(programAdapter);
                break;
            case 2:
                hostAdapter = new BaseRecyclerAdapter<HostBean>(R.layout.item_search_host_item, null, itemClickListener) {
                    @Override
                    public void onBindViewHolder(CommonViewHolder holder, int position) {
                        if (holder == null) {
                            return;
                        } else {
                            holder.itemView.setTag(viewType);
                        }
                        List<HostBean> mData = getData();
                        if (mData == null || mData.size() <= position) return;
                        if (mData.get(position) == null) return;
                        HostBean bean = mData.get(position);
                        if (bean == null) return;
                        // Host names carry the keyword highlight, and the subtitle is removed from
                        // the layout (GONE) when the host has no job.
                        holder.setHighlightText(R.id.tv_name, bean.getName(), keyword);
                        holder.setGender(R.id.iv_gender, bean.getGender());

                        if (StringUtils.isNotEmpty(bean.getJob())) {
                            holder.setText(R.id.tv_subtitle, bean.getJob());
                            holder.setVisibility(R.id.tv_subtitle, View.VISIBLE);
                        } else {
                            holder.setVisibility(R.id.tv_subtitle, View.GONE);
                        }
                        holder.setImage(R.id.iv_pic, ServerConfig.avatarUrl(bean.getAvatar()), R.dimen.dp_55, R.dimen.dp_55);
                    }
                };
                recyclerView.setAdapter(hostAdapter);
                break;
            case 3:
                channelAdapter = new BaseRecyclerAdapter<ChannelInfoBean>(R.layout.item_search_channel_item, null, itemClickListener) {
                    @Override
                    public void onBindViewHolder(CommonViewHolder holder, int position) {
                        if (holder == null) {
                            return;
                        } else {
                            holder.itemView.setTag(viewType);
                        }
                        List<ChannelInfoBean> mData = getData();
                        if (mData == null || mData.size() <= position) return;
                        if (mData.get(position) == null) return;
                        ChannelInfoBean bean = mData.get(position);
                        if (bean == null) return;
                        // The channel code and name are joined with no separator before
                        // highlighting, so a keyword can match across the join.
                        holder.setHighlightText(R.id.tv_name, bean.getChannel_code() + bean.getName(), keyword);
                        holder.setImageWithPlaceholder(R.id.iv_pic, ServerConfig.imageUrl(bean.getImg()), R.drawable.icon_home_square, R.dimen.dp_72, R.dimen.dp_72);
                    }
                };
                recyclerView.setAdapter(channelAdapter);
                break;
        }
    }

    @Override
    public void bindData(Object o, int position) {
        // A null bean leaves the whole section unchanged, including the more button's old click
        // position.
        AllSearchBean bean = (AllSearchBean) o;
        if (bean == null) return;
        tv_title.setText(bean.getTitle());
        switch (viewType) {
            case 1:
                List<AttentionProgram> programmeList = bean.getProgramme();
                // The list goes to the adapter built in the constructor; it only exists if this
                // holder was created with the same viewType.
                programAdapter.setData(programmeList);
                break;
            case 2:
                List<HostBean> hostList = bean.getHosts();
                hostAdapter.setData(hostList);
                break;
            case 3:
                List<ChannelInfoBean> channelList = bean.getChannel();
                channelAdapter.setData(channelList);
                break;
        }
        // The more button carries both the row position through bindClick and the section type as
        // its tag, so its handler knows which kind of full result list to open.
        bindClick(rl_more, position);
        rl_more.setTag(viewType);
    }

    /**
     * Only stores the keyword; lists already bound are not redrawn until they bind again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
