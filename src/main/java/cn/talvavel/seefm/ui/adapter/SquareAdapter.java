/*
 * Drives the broadcast-square feed, where each SquareItemBean carries a view type that selects one
 * of six layouts and convert fills that layout. Live-show cards build a flow of clickable labels
 * plus status, rank and activity badges. Life-live and recommended-user rows hold nested
 * horizontal RecyclerViews whose inner adapters stay attached to the child view, so a rebind
 * reuses them. Top and no-data rows share shortcut entries, and advert rows drive a ZGBannerView.
 * The recommended-user inner adapter is also kept in a field, so updateRecommendUserPosition can
 * remove an entry from outside once such a row has been bound.
 */
package cn.talvavel.seefm.ui.adapter;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.FlowLayoutManager;
import cn.talvavel.seefm.base.customview.bannerview.ZGBannerView;
import cn.talvavel.seefm.base.customview.bannerview.holder.BannerPageFactory;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.AdInfoBean;
import cn.talvavel.seefm.model.entity.LabelBean;
import cn.talvavel.seefm.model.entity.SquareItemBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.adapter.viewholder.BannerImageViewHolder;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;
import cn.talvavel.seefm.ui.live.adapter.LiveRoomLabelAdapter;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.fragment.square.SquareFragmentV2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播广场
 */

public class SquareAdapter extends BaseQuickAdapter<SquareItemBean, BaseViewHolder> {
    /**
     * Row type codes returned by SquareItemBean.getViewType; the constructor maps each one to a
     * layout.
     */
    public static final int TYPE_LIVE_SHOW = 1;
    public static final int TYPE_LIFE_LIVE = 2;
    public static final int TYPE_RECOMMEND_USER = 3;
    public static final int TYPE_NO_DATA = 4;
    public static final int TYPE_TOP = 5;
    public static final int TYPE_ADVERT = 6;
    /**
     * Inner adapter of the most recently bound recommended-user row; it stays null until convert
     * has bound one.
     */
    private HostListAdapter recommendUserAdapter;

    /**
     * A null bean is mapped to TYPE_NO_DATA, so a null entry still gets the empty-state layout;
     * convert then returns early and leaves that layout unfilled.
     */
    public SquareAdapter() {
        super(null);
        setMultiTypeDelegate(new MultiTypeDelegate<SquareItemBean>() {
            @Override
            protected int getItemType(SquareItemBean squareItemBean) {
                if (squareItemBean != null) {
                    return squareItemBean.getViewType();
                }
                return TYPE_NO_DATA;
            }
        });
        getMultiTypeDelegate()
                .registerItemType(TYPE_LIVE_SHOW, R.layout.item_square_show_live_item)
                .registerItemType(TYPE_LIFE_LIVE, R.layout.item_square_life_live)
                .registerItemType(TYPE_RECOMMEND_USER, R.layout.item_home_square_recommend_user_list)
                .registerItemType(TYPE_NO_DATA, R.layout.item_square_no_data)
                .registerItemType(TYPE_TOP, R.layout.item_square_top_item)
                .registerItemType(TYPE_ADVERT, R.layout.item_square_advert_item);
    }

    /**
     * position indexes the nested recommended-user list, not this feed. If no recommended-user row
     * has been bound yet, the call only logs.
     */
    public void updateRecommendUserPosition(int position){
        if (recommendUserAdapter != null) {
            recommendUserAdapter.removeItem(position);
        }else {
            LogUtils.log("jdoe","----null--->");
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final SquareItemBean item) {
        if (item == null || helper == null) {
            return;
        }
        // Read once at bind time; the click listeners below use this value later for the recommend
        // request and for removing the advert row.
        final int position = helper.getLayoutPosition();
        int itemViewType = helper.getItemViewType();

        switch (itemViewType) {
            case TYPE_LIVE_SHOW:
                final RecyclerView recyclerTitle = helper.getView(R.id.recycler_title);
                LiveRoomLabelAdapter labelAdapter = null;
                if (recyclerTitle != null) {
                    labelAdapter = (LiveRoomLabelAdapter) recyclerTitle.getAdapter();
                }
                // The label adapter is created the first time this RecyclerView is bound. Later
                // binds find it through getAdapter and only replace its data.
                if (labelAdapter == null) {
                    //流式
                    FlowLayoutManager manager = new FlowLayoutManager(MainActivity.getInstance(), false);
                    recyclerTitle.setLayoutManager(manager);
                    labelAdapter = new LiveRoomLabelAdapter();
                    labelAdapter.bindToRecyclerView(recyclerTitle);
                }
                //标题
                helper.setText(R.id.tv_topic, item.getTopic());
                helper.getView(R.id.tv_topic).setSelected(true);
                String programme_id = item.getProgramme_id();
                String channel_id = item.getChannel_id();
                // Builds up to three labels in a fixed order: radio, channel, then programme
                // title, skipping any empty name. The third argument is the data type read by the
                // click listener, and the last argument is the id it navigates with; radio and
                // channel labels both carry channel_id.
                List<LabelBean> list = new ArrayList<>();
                if (StringUtils.isNotEmpty(item.getRadio_name())) {
                    LabelBean data = new LabelBean(item.getRadio_name(), R.drawable.icon_room_radio, 1, channel_id);
                    list.add(data);
                }
                if (StringUtils.isNotEmpty(item.getChannel_name())) {
                    LabelBean data = new LabelBean(item.getChannel_name(), R.drawable.icon_room_channel, 2, channel_id);
                    list.add(data);
                }
                if (StringUtils.isNotEmpty(item.getTitle())) {
                    LabelBean data = new LabelBean(item.getTitle(), R.drawable.icon_room_title, 3, programme_id);
                    list.add(data);
                }
                labelAdapter.setNewData(list);
                // Reassigned on every bind, so the listener works on the labels currently in the
                // adapter. Types 1 and 2 both open the channel page, and type 3 opens the
                // programme page.
                labelAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        LabelBean data = (LabelBean) adapter.getItem(position);
                        if (data != null) {
                            switch (data.getDataType()) {
                                case 1://电台
                                    Navigator.openChannelMain(data.getNumber());
                                    break;
                                case 2://频道
                                    Navigator.openChannelMain(data.getNumber());
                                    break;
                                case 3://节目
                                    Navigator.openProgramMainPage(data.getNumber());
                                    break;
                                default:
                                    break;
                            }
                        }

                    }
                });
                // 状态
                if (item.getIs_live() == 1) {
                    // Only is_live == 1 counts as live; any other value shows the playback flag.
                    helper.setImageResource(R.id.iv_flag,R.drawable.icon_square_live_show_flag);
                } else {
                    helper.setImageResource(R.id.iv_flag,R.drawable.icon_play_back_flag);
                }
                // 音源类型
                helper.addOnClickListener(R.id.iv_count, item.getLiveSourceType());
                // 观众数量
                helper.setText(R.id.tv_count, ClickUtils.formatCount(item.getShow_spectators()));
                // 图片
                helper.loadImage(R.id.iv_live_pic, ServerConfig.imageUrl(item.getImage()), R.dimen.dp_327, R.dimen.dp_182);
                /**
                 * 排名，前三名显示排名标识
                 */
                if (item.getRank() == 1) { // 第一名
                    // Ranks 1, 2 and 3 each show their own badge. Any other rank, including 0,
                    // hides the badge, which also clears a badge left on a reused holder.
                    helper.setVisible(R.id.iv_top_flag, true);
                    helper.setImageResource(R.id.iv_top_flag,R.drawable.icon_square_show_no_1);
                } else if (item.getRank() == 2) { // 第二名
                    helper.setVisible(R.id.iv_top_flag, true);
                    helper.setImageResource(R.id.iv_top_flag,R.drawable.icon_square_show_no_2);
                } else if (item.getRank() == 3) {  // 第三名
                    helper.setVisible(R.id.iv_top_flag, true);
                    helper.setImageResource(R.id.iv_top_flag,R.drawable.icon_square_show_no_3);
                } else {
                    helper.setVisible(R.id.iv_top_flag, false);
                }
                //投票
                if (item.getIs_vote() == 1 && item.getIs_link() == 2) {
                    // The vote and link flags use 1 for on and 2 for off. Vote alone gets the vote
                    // badge on one background colour. Link alone, or link and vote together, get
                    // the link badge on another colour. Any other mix, such as 0 and 0, clears the
                    // background and hides the badge.
                    helper.setBackgroundColor(R.id.iv_top_flag, Color.parseColor("#FA4565"));
                    helper.setImageResource(R.id.iv_activity_flag,R.drawable.icon_square_vote_ing);
                    helper.setVisible(R.id.iv_activity_flag, true);

                } else if (item.getIs_link() == 1 && item.getIs_vote() == 2){//连麦
                    helper.setBackgroundColor(R.id.iv_top_flag, Color.parseColor("#4FA3FF"));
                    helper.setImageResource(R.id.iv_activity_flag,R.drawable.icon_square_link_ing);
                    helper.setVisible(R.id.iv_activity_flag, true);
                } else if (item.getIs_link() ==  1 && item.getIs_vote() == 1){//都有
                    helper.setBackgroundColor(R.id.iv_top_flag, Color.parseColor("#4FA3FF"));
                    helper.setImageResource(R.id.iv_activity_flag,R.drawable.icon_square_link_ing);
                    helper.setVisible(R.id.iv_activity_flag, true);
                } else {// 无
                    helper.setBackgroundColor(R.id.iv_top_flag, 0);
                    helper.setVisible(R.id.iv_activity_flag, false);
                }

                //点击事件
                helper.getView(R.id.view_root).setOnClickListener(new View.OnClickListener() {
                    // Tapping the card enters the live room when is_live is 1 and plays the
                    // recording by number when it is 0; any other value does nothing.
                    @Override
                    public void onClick(View view) {
                        // 播放界面
                        if (item.getIs_live() == 1){
                            Navigator.enterLiveRoom(item.getNumber());
                        } else if(item.getIs_live() == 0){
                            Navigator.playVodById(item.getNumber());
                        }
                    }
                });
                break;
            case TYPE_LIFE_LIVE:
                final RecyclerView recyclerLifeLive = helper.getView(R.id.recycler_life_live);
                SquareLifeAdapter squareLifeAdapter = null;
                if (recyclerLifeLive != null) {
                    squareLifeAdapter = (SquareLifeAdapter) recyclerLifeLive.getAdapter();
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerLifeLive.getLayoutManager();
                // Reuses the adapter and layout manager already set on the child RecyclerView and
                // creates a horizontal LinearLayoutManager only when none exists, then replaces
                // the row's data.
                if (squareLifeAdapter == null){
                    squareLifeAdapter = new SquareLifeAdapter();
                }
                if (layoutManager == null){
                    layoutManager = new LinearLayoutManager(MainActivity.getInstance());
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                }
                recyclerLifeLive.setAdapter(squareLifeAdapter);
                recyclerLifeLive.setLayoutManager(layoutManager);
                squareLifeAdapter.setNewData(item.getSquareLifeItemBeans());
                break;

            case TYPE_RECOMMEND_USER:

                // The change button advances the static page counter shared on SquareFragmentV2
                // and asks the home data source for that page, passing this row's feed position
                // along.
                helper.getView(R.id.tv_change).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SquareFragmentV2.feedPage++;
                        ModuleManager.getHomeDataSource().requestRecommendUpdate(SquareFragmentV2.feedPage, position);
                    }
                });
                final RecyclerView recommengUser = helper.getView(R.id.recycler_user);
                LinearLayoutManager layoutManagerUser = null;
                if (recommengUser != null){
                    // Assigns the field straight from the child RecyclerView, so the field always
                    // follows the last recommended-user row bound, and updateRecommendUserPosition
                    // acts on that row.
                    recommendUserAdapter = (HostListAdapter) recommengUser.getAdapter();
                    layoutManagerUser = (LinearLayoutManager) recommengUser.getLayoutManager();
                }
                if (recommendUserAdapter == null) {
                    recommendUserAdapter = new HostListAdapter(HostListAdapter.TYPE_RECOMMEND_USER);
                }
                if (layoutManagerUser == null) {
                    layoutManagerUser = new LinearLayoutManager(MainActivity.getInstance());
                    layoutManagerUser.setOrientation(LinearLayoutManager.HORIZONTAL);
                }
                // A fresh animator with a 250 remove duration is set on each bind, so entries
                // removed through updateRecommendUserPosition animate out.
                DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
                itemAnimator.setRemoveDuration(250);
                recommengUser.setItemAnimator(itemAnimator);
                recommengUser.setAdapter(recommendUserAdapter);
                recommengUser.setLayoutManager(layoutManagerUser);

                recommendUserAdapter.setNewData(item.getRecommend_user());
                // Hands this row's feed position to the inner adapter as its request type.
                recommendUserAdapter.setRequestType(position);
                break;

            case TYPE_TOP:
            case TYPE_NO_DATA:
                // Top and no-data rows share the shortcut block. An AdInfoBean title replaces the
                // layout's text only when it is non-empty, and the three entries open the rank
                // list, the frequency list and the activity centre.
                AdInfoBean adInfoBean = item.getAdInfoBean();
                if (adInfoBean != null) {
                    if (!TextUtils.isEmpty(adInfoBean.getRank_title())) {
                        helper.setText(R.id.tv_rank, adInfoBean.getRank_title());
                    }
                    if (!TextUtils.isEmpty(adInfoBean.getActivity_title())) {
                        helper.setText(R.id.tv_activity, adInfoBean.getActivity_title());
                    }
                    if (!TextUtils.isEmpty(adInfoBean.getChannel_title())) {
                        helper.setText(R.id.tv_frequency, adInfoBean.getChannel_title());
                    }
                }
                helper.getView(R.id.ll_rank).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.openHomeRankList(1);
                    }
                });

                helper.getView(R.id.ll_hot_frequency).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.openFrequencyList();
                    }
                });
                helper.getView(R.id.ll_activity).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Navigator.openActivityCenter();
                    }
                });
                // Only the no-data row adds the empty-state message, chosen by current
                // connectivity: a no-content image when connected and a no-network image
                // otherwise.
                if (itemViewType == TYPE_NO_DATA) {
                    if (NetworkUtils.isConnected()) {
                        helper.setText(R.id.tv_no_data_content, "哎呦，一条内容都没有");
                        helper.setImageResource(R.id.iv_no_data, R.drawable.icon_nodata);
                    } else {
                        helper.setText(R.id.tv_no_data_content, "呀，⽹络出了问题");
                        helper.setImageResource(R.id.iv_no_data, R.drawable.icon_no_wifi_icon);
                    }

                }
                break;
            case TYPE_ADVERT:

                final ZGBannerView zgBannerView = helper.getView(R.id.square_ad_banner);

                // Closing removes this advert row from the feed data, notifies the removal, then
                // marks every later row as changed. For example, with 10 rows and the advert at 3,
                // the list shrinks to 9, remainCount is 9 - 3 = 6, and rows 3 to 8 are rebound,
                // which refreshes the positions their listeners captured.
                helper.getView(R.id.iv_close_ad).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        StatisticsUtils.onEvent("Globe_Advert1__Close");
                        mData.remove(position);
                        notifyItemRemoved(position);

                        //刷新被移除条目之后的条目
                        int remainCount = mData.size() - position;
                        notifyItemRangeChanged(position, remainCount);

                    }
                });


                //广告标题
                if (item.getAdInfoBeans()!=null&&item.getAdInfoBeans().size()>0&&item.getAdInfoBeans().get(0)!=null){

                    // Shows the first ad's name as the title before any page change fires.
                    helper.setText(R.id.tv_title,item.getAdInfoBeans().get(0).getName());
                }
                //banner 点击
                zgBannerView.setBannerPageClickListener(new ZGBannerView.BannerPageClickListener() {
                    @Override
                    public void onPageClick(View view, int position) {
                        // Here position is the banner page index, which shadows the row position.
                        // Only an ad with a non-empty URL opens a web page.
                        if (item.getAdInfoBeans()!=null&&item.getAdInfoBeans().size()>position) {
                            AdInfoBean adInfoBean = item.getAdInfoBeans().get(position);
                            if (StringUtils.isNotEmpty(adInfoBean.getUrl())) {
                                StatisticsUtils.onEvent("Globe_Advert1_H5");
                                Navigator.openWeb(adInfoBean.getUrl(), 0);
                            }
                        }
                    }
                });
                // Page delay used while the banner auto-plays below.
                zgBannerView.setDelayedTime(3000);
                zgBannerView.setIndicatorRes(R.drawable.indicator_normal, R.drawable.indicator_selected);
                // Indicator and looping are turned on only with two or more ads; a single ad or an
                // empty list stays still.
                if (item.getAdInfoBeans()!=null&&item.getAdInfoBeans().size()>1){
                    zgBannerView.setIndicatorVisible(true);
                    zgBannerView.setmIsCanLoop(true);
                }else{

                    zgBannerView.setIndicatorVisible(false);
                    zgBannerView.setmIsCanLoop(false);
                }
                zgBannerView.setPages(item.getAdInfoBeans(),new BannerPageFactory(){

                    @Override
                    public BannerImageViewHolder createViewHolder() {
                        return new BannerImageViewHolder(2);
                    }
                });

                // Keeps the title in step with the page currently shown, skipping indexes past the
                // list or null entries.
                zgBannerView.addPageChangeListener((new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {

                        //广告标题
                        if (item.getAdInfoBeans()!=null&&item.getAdInfoBeans().size()>position&&item.getAdInfoBeans().get(position)!=null){

                            helper.setText(R.id.tv_title,item.getAdInfoBeans().get(position).getName());
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                }));

                // Auto-play starts only with two or more ads; otherwise the banner is paused.
                if (item.getAdInfoBeans()!=null&&item.getAdInfoBeans().size()>1){
                    zgBannerView.start();
                }else{
                    zgBannerView.pause();
                }

                break;
        }

    }
}
