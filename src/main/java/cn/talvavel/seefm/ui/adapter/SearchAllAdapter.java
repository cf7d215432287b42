/*
 * Shows combined search results as a flat list of typed rows: section titles, live or replay
 * shows, hosts, channels, dividers and region groups. Each SearchAllResultBean carries its own
 * view type, which the delegate returns and BaseQuickAdapter uses to pick the registered layout;
 * convert then fills the row from the matching nested bean. Rows prefer the highlighted fields
 * over the plain ones and wire their clicks through Navigator, the user module's follow calls and
 * an EventBus message. Region rows embed a RegionSearchAdapter in a nested RecyclerView and need
 * an adapter built with the constructor that takes a type.
 */
package cn.talvavel.seefm.ui.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.ChannelInfoBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.LiveItemBean;
import cn.talvavel.seefm.model.entity.SearchAllResultBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.List;

/**
 * 搜索
 */

public class SearchAllAdapter extends BaseQuickAdapter<SearchAllResultBean, BaseViewHolder> {

    /**
     * View type ids returned by the delegate; convert switches on the same values, so a new type
     * needs both a registered layout and a case below.
     */
    public static final int TYPE_TITLE = 0;//标题
    public static final int TYPE_LIVE = 2;//直播
    public static final int TYPE_HOST = 3; //节目主持人
    public static final int TYPE_CHANNEL = 5;//频率
    public static final int TYPE_DIVIDER = 6;//分割线
    public static final int TYPE_REGION = 7;//地区


    /**
     * Holds the RegionSearchAdapter created by the most recent region bind.
     */
    private RegionSearchAdapter regionAdapter;

    /**
     * Fixed view type for every row when the int constructor is used; -1 otherwise.
     */
    private int itemType = -1;//搜索结果的单独type

    /**
     * Keyword for the current results, set together with them by setSearchResults.
     */
    private String keyword;


    public SearchAllAdapter() {
        super(null);
        setMultiTypeDelegate(new MultiTypeDelegate<SearchAllResultBean>() {
            @Override
            protected int getItemType(SearchAllResultBean searchResult) {
                // Each bean decides its own row type, so one list can interleave titles, results
                // and dividers.
                return searchResult.getViewType();
            }
        });
        // TYPE_REGION has no layout here; region rows come from the other constructor.
        getMultiTypeDelegate().registerItemType(TYPE_TITLE, R.layout.item_search_title_item)
                .registerItemType(TYPE_LIVE, R.layout.item_search_show_live_item)
                .registerItemType(TYPE_HOST, R.layout.item_search_host_item)
                .registerItemType(TYPE_CHANNEL, R.layout.item_search_channel_item)
                .registerItemType(TYPE_DIVIDER, R.layout.item_search_divider_item);
    }


    public SearchAllAdapter(int type) {
        super(null);
        this.itemType = type;
        setMultiTypeDelegate(new MultiTypeDelegate<SearchAllResultBean>() {
            @Override
            protected int getItemType(SearchAllResultBean searchResult) {
                // Every row gets the same type. Only TYPE_REGION has a layout registered in this
                // constructor, so any other type has none.
                return itemType;
            }
        });
        getMultiTypeDelegate().registerItemType(TYPE_REGION, R.layout.item_search_region_item);
    }


    /**
     * 搜索关键字
     */
    public void setSearchResults(@Nullable List<SearchAllResultBean> list, String keyword) {
        // Replaces all rows with list, which may be null, and records the keyword that produced
        // them.
        super.setNewData(list);
        this.keyword = keyword;

    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Binds normally, then writes a debug log entry.
        super.onBindViewHolder(holder, position);
        LogUtils.debug("onCreateViewHolder", "---onBindViewHolder--11111-->");
    }

    @Override
    public BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        LogUtils.debug("onCreateViewHolder", "---onCreateViewHolder--0000-->" + viewType);
        return super.onCreateDefViewHolder(parent, viewType);
    }


    @Override
    protected void convert(BaseViewHolder holder, SearchAllResultBean searchResultBean) {
        if (searchResultBean == null || holder == null) {
            return;
        }
        // Captured at bind time for the follow and home-page calls below.
        final int position = holder.getLayoutPosition();
        Color.parseColor("#FCCC64");
        switch (holder.getItemViewType()) {
            case TYPE_TITLE:

                holder.setText(R.id.tv_title, searchResultBean.getTitle()); //搜索结果title
                // Registers rl_more with the holder so a tap on it goes to the item child click
                // listener that the caller sets on this adapter.
                holder.addOnClickListener(R.id.rl_more);
                break;//搜索结果title
            case TYPE_LIVE:

                final LiveItemBean liveItem = searchResultBean.getProgramme_live();
                // A missing nested bean returns before any field is set, so the recycled row keeps
                // what it showed before.
                if (liveItem == null) {
                    return;
                }
                // Highlight fields come first and plain fields second; if both are empty, tv_title
                // keeps its previous text.
                if (StringUtils.isNotEmpty(liveItem.getHighlight().getTitle())) { //直播标题
                    holder.setHighlightText(R.id.tv_title, liveItem.getHighlight().getTitle());

                } else if (StringUtils.isNotEmpty(liveItem.getTitle())) {
                    holder.setHighlightText(R.id.tv_title, liveItem.getTitle());
                }
                if (StringUtils.isNotEmpty(liveItem.getHighlight().getTopic())) { //直播话题
                    holder.setHighlightText(R.id.tv_content, liveItem.getHighlight().getTopic());

                } else if (StringUtils.isNotEmpty(liveItem.getTopic())) {
                    holder.setHighlightText(R.id.tv_content, liveItem.getTopic());
                }

                holder.setImageWithSize(R.id.iv_pic, ServerConfig.imageUrl(liveItem.getImage()), R.dimen.dp_150, R.dimen.dp_100);
                // The period number gets the 期 suffix, so period 12 shows as 12期.
                holder.setText(R.id.tv_date, liveItem.getPeriod() + "期");


                // An is_live value of 1 shows the live flag and the online-viewer suffix; any
                // other value shows the play flag and the plain view suffix.
                if (liveItem.getIs_live() == 1) {
                    holder.setImageResource(R.id.iv_flag, R.drawable.icon_host_home_live_flag);

                    holder.setText(R.id.tv_count, ClickUtils.formatCount(liveItem.getShow_spectators()) + "在线观看");
                } else {
                    holder.setImageResource(R.id.iv_flag, R.drawable.icon_host_home_play_flag);

                    holder.setText(R.id.tv_count, ClickUtils.formatCount(liveItem.getShow_spectators()) + "观看");
                }

                holder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only 0 and 1 navigate: 1 enters the live room by number and 0 plays the
                        // replay by play id. Event 9013 is posted after either branch, and also
                        // when neither matches.
                        if (liveItem.getIs_live() == 1) {
                            Navigator.enterLiveRoom(liveItem.getNumber());
                        } else if (liveItem.getIs_live() == 0) {
                            Navigator.playVodById(liveItem.getPlay_id());
                        }
                        EventBusHelper.postEvent(new EventMsg(9013));

                    }
                });


                break;//直播
            case TYPE_HOST:
                final HostBean host = searchResultBean.getHostBean();
                if (host == null) {
                    return;
                }
                holder.setHeadImage(R.id.iv_pic, ServerConfig.avatarThumbUrl(host.getAvatar()), R.dimen.dp_55);
                // Name and job follow the same order: the highlight value, then the plain value,
                // and otherwise the view is hidden.
                if (StringUtils.isNotEmpty(host.getHighlight().getName())) {
                    holder.setHighlightText(R.id.tv_name, host.getHighlight().getName());
                    holder.setVisible(R.id.tv_name, true);
                } else if (StringUtils.isNotEmpty(host.getName())) {
                    holder.setHighlightText(R.id.tv_name, host.getName());
                    holder.setVisible(R.id.tv_name, true);
                } else {
                    holder.setVisible(R.id.tv_name, false);
                }
                if (StringUtils.isNotEmpty(host.getHighlight().getJob())) {
                    holder.setHighlightText(R.id.tv_subtitle, host.getHighlight().getJob());
                    holder.setVisible(R.id.tv_subtitle, true);
                } else if (StringUtils.isNotEmpty(host.getJob())) {
                    holder.setHighlightText(R.id.tv_subtitle, host.getJob());
                    holder.setVisible(R.id.tv_subtitle, true);
                } else {
                    holder.setVisible(R.id.tv_subtitle, false);
                }
                if (host.getIs_live() == 1) {
                    holder.setVisible(R.id.iv_live_ing, true);//直播标识状态
                } else {
                    holder.setVisible(R.id.iv_live_ing, false);//直播标识状态
                }


                holder.setSexIcon(R.id.tv_name, host.getGender());
                if (host.getIs_follow() == 1) {
                    holder.setImageResource(R.id.btn_attention, R.drawable.icon_followed_small);
                } else {
                    holder.setImageResource(R.id.btn_attention, R.drawable.icon_follow_small); //设置背景
                }
                holder.getView(R.id.btn_attention).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When ClickUtils.isFastClick(500) returns true, the tap is dropped before
                        // any request is made.
                        if (ClickUtils.isFastClick(500)) {
                            return;
                        }
                        // Navigator.requireLogin gates the request, and a false result sends
                        // nothing. The current is_follow decides between unfollow and follow,
                        // which receive the host number, the bound position and 9008.
                        if (Navigator.requireLogin()) {
                            if (host.getIs_follow() == 1) {
                                ModuleManager.getUserManager().unfollowWithCode(host.getNumber(), 1, position, 9008);
                            } else {
                                ModuleManager.getUserManager().followWithCode(host.getNumber(), 1, position, 9008);
                            }
                        }


                    }
                });


                holder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Live hosts open their live room and is_live 0 opens the host home page;
                        // other values do nothing.
                        if (host.getIs_live() == 1) {
                            Navigator.enterLiveRoom(host.getNumber());
                        } else if (host.getIs_live() == 0) {
                            Navigator.openHostHomePage(host.getNumber(), position, 9008);
                        }
                    }
                });


                break;
            case TYPE_CHANNEL:
                new SpannableStringBuilder();
                final ChannelInfoBean channel = searchResultBean.getChannelInfoBean();
                if (channel == null) {
                    return;
                }
                // Both parts default to empty, so a missing code or name drops out of the joined
                // text.
                String channelcode = "", name = "";

                if (StringUtils.isNotEmpty(channel.getHighlight().getChannel_code())) {
                    channelcode = channel.getHighlight().getChannel_code();
                } else if (StringUtils.isNotEmpty(channel.getChannel_code())) {
                    channelcode = channel.getChannel_code();
                }
                if (StringUtils.isNotEmpty(channel.getHighlight().getName())) {
                    name = channel.getHighlight().getName();
                } else if (StringUtils.isNotEmpty(channel.getName())) {
                    name = channel.getName();
                }

                // Code and name are joined with one space: code "FM101" and name "News" give
                // "FM101 News", and with both empty the text is a single space.
                holder.setHighlightText(R.id.tv_name, channelcode + " " + name);
                if (StringUtils.isNotEmpty(channel.getHighlight().getRadio_name())) {
                    holder.setHighlightText(R.id.tv_radio_name, channel.getHighlight().getRadio_name());
                } else if (StringUtils.isNotEmpty(channel.getRadio_name())) {
                    holder.setHighlightText(R.id.tv_radio_name, channel.getRadio_name());
                }

                // The now-live prefix goes before the title; with no title, the whole
                // ll_program_name row is hidden.
                if (StringUtils.isNotEmpty(channel.getHighlight().getTitle())) {
                    holder.setHighlightText(R.id.tv_program_name, "正在直播:" + channel.getHighlight().getTitle());
                    holder.setVisible(R.id.ll_program_name, true);
                } else if (StringUtils.isNotEmpty(channel.getTitle())) {
                    holder.setHighlightText(R.id.tv_program_name, "正在直播:" + channel.getTitle());
                    holder.setVisible(R.id.ll_program_name, true);
                } else {
                    holder.setVisible(R.id.ll_program_name, false);
                }


                holder.setImage(R.id.iv_pic, ServerConfig.imageUrl(channel.getImg()), R.dimen.dp_72);

                holder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Navigator.openChannelMain(channel.getNumber());


                    }
                });


                break;
            case TYPE_DIVIDER:

                break;


            // 7 is TYPE_REGION; these rows come from an adapter built with
            // SearchAllAdapter(TYPE_REGION).
            case 7:
                holder.setText(R.id.tv_name, searchResultBean.getName());


                // A new LinearLayoutManager is set on each bind, with MainActivity's instance as
                // its context.
                holder.setLayoutManager(R.id.recyclerView, new LinearLayoutManager(MainActivity.getInstance())); // 设置布局管理器

                // A new adapter is created on each bind, but it is attached only when the nested
                // list has none, so a recycled holder keeps the adapter from its first bind.
                regionAdapter = new RegionSearchAdapter();
                if (((RecyclerView) holder.getView(R.id.recyclerView)).getAdapter() == null) {
                    holder.setAdapterIfEmpty(R.id.recyclerView, regionAdapter);

                }
                if (holder.getView(R.id.recyclerView) != null) {

                    // Reading the adapter back from the list targets the attached one, which may
                    // differ from regionAdapter.
                    RegionSearchAdapter mAdapter = (RegionSearchAdapter) ((RecyclerView) holder.getView(R.id.recyclerView)).getAdapter();

                    if (mAdapter == null) {
                        return;
                    }

                    if (searchResultBean.getData() != null && searchResultBean.getData().size() > 0) {
                        // The last result is flagged with setLast(true) on the bean itself before
                        // it reaches the nested adapter; with three results, index 2 is marked.
                        if (searchResultBean.getData().get(searchResultBean.getData().size() - 1) != null)
                            searchResultBean.getData().get(searchResultBean.getData().size() - 1).setLast(true);

                        mAdapter.setNewData(searchResultBean.getData());
                        // With null or empty data the nested list is not updated and keeps its
                        // previous rows, and v_line is hidden.
                        holder.setVisible(R.id.v_line, true);
                    } else
                        holder.setVisible(R.id.v_line, false);

                }


                break;  //地域搜索


        }
    }

}
