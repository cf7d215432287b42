/*
 * Builds the scrolling body of a live room: a list of recommended lives whose header holds room
 * labels, a topic line, chat buttons, a host strip and an ad banner. The LiveRoomPresenter passed
 * to newInstance supplies the cached LiveData and the room's type, stream type, status, number and
 * play id. onViewCreated builds the list and header, then either fills the header from the cached
 * data or posts a reload request. After that, updates arrive as events in handleLiveEvent, which
 * drops them until the header exists. It then dispatches each by code to handlers that update the
 * header, the list and the refresh layout.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.FlowLayoutManager;
import cn.talvavel.seefm.base.customview.bannerview.ZGBannerView;
import cn.talvavel.seefm.base.customview.bannerview.holder.BannerPageFactory;
import cn.talvavel.seefm.base.customview.bannerview.holder.BannerViewHolder;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.AdInfoBean;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.LabelBean;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.LiveHomeBean;
import cn.talvavel.seefm.model.entity.LiveHomeList;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.entity.im.CustomRoomMsgBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.chat.ChatMessageHelper;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.adapter.viewholder.BannerImageViewHolder;
import cn.talvavel.seefm.ui.live.adapter.LiveChatBtnAdapter;
import cn.talvavel.seefm.ui.live.adapter.LiveHostBannerAdapter;
import cn.talvavel.seefm.ui.live.adapter.LiveItemAdapter;
import cn.talvavel.seefm.ui.live.adapter.LiveRoomLabelAdapter;
import cn.talvavel.seefm.ui.live.base.LiveSubBaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间
 */
public class LiveRoomFragment extends LiveSubBaseFragment {
    /**
     * Filled from the layout id chat_v2_rl, even though the field name differs.
     */
    @BindView(R.id.chat_v2_rl)
    RecyclerView live_chat_rl;
    @BindView(R.id.live_chat_srl)
    SmartRefreshLayout live_chat_srl;


    /**
     * Set at the end of bindRoomListAndHeader. Events that arrive earlier are dropped, because their
     * handlers use views and adapters created there.
     */
    private boolean initialized = false;

    /**
     * Created lazily by setChatButtonsVisible. Handlers for like, link, vote and video mode skip
     * their work while it is null.
     */
    private LiveChatBtnAdapter chatButtonAdapter;
    private LiveHostBannerAdapter hostAdapter;
    private LiveItemAdapter recommendAdapter;
    private LiveRoomLabelAdapter labelAdapter;

    /**
     * Null until bindRoomListAndHeader runs. onLiveDataUpdated and setChatButtonsVisible return
     * early while it is null.
     */
    private View headerView2;

    private TextView liveTitleTv;
    private View recDefLayout;
    private ZGBannerView<AdInfoBean> adBanner;
    private View adCloseView;
    private RecyclerView hostRecyclerView;
    private View lineView;

    /**
     * createLivePresenter returns null, so nothing is created here. The presenter actually used is
     * the livePresenter field set by newInstance.
     */
    @Override
    protected LiveRoomPresenter createPresenter() {
        return createLivePresenter();
    }

    /**
     * bindRoomListAndHeader and the later handlers call livePresenter without a null check, so the
     * presenter passed here must not be null.
     */
    public static LiveRoomFragment newInstance(LiveRoomPresenter presenter) {

        Preconditions.checkArgument(presenter != null, "必须传LivePresenter");

        LiveRoomFragment fragment = new LiveRoomFragment();
        fragment.livePresenter = presenter;
        return fragment;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.layout_live_chat_show_room_view, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This must come before the fillers below, because they look up their views inside
        // headerView2.
        bindRoomListAndHeader();

        if (livePresenter!=null){
            final LiveData liveData = livePresenter.getLiveData();
            if (liveData != null){
                // With cached data the header fills at once; with none, requestRoomDataReload posts a
                // request event instead.
                onLiveDataUpdated(liveData);
                setChatButtonsVisible(true);
                updateRecDefState();
                showTopic(liveData);

            } else {
                requestRoomDataReload();
            }
        }
    }
    // 绑定View
    private void bindRoomListAndHeader(){

        // The adapter starts with no rows. The rows come later from handleRecommendList.
        recommendAdapter = new LiveItemAdapter(R.layout.item_live_chat_recommend, null);
        live_chat_rl.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        live_chat_rl.setAdapter(recommendAdapter);

        // The header is inflated once and added to the recommend adapter, so it scrolls with the
        // list. Some of its views are looked up here, and others lazily by the fillers.
        headerView2 = View.inflate(MainActivity.getInstance(), R.layout.layout_live_chat_head_view, null);
        liveTitleTv = headerView2.findViewById(R.id.live_title_tv);
        lineView = headerView2.findViewById(R.id.line_view);
        recDefLayout = headerView2.findViewById(R.id.rec_def_ll);
        adBanner = headerView2.findViewById(R.id.program_ad_banner);
        adCloseView = headerView2.findViewById(R.id.iv_close_ad);
        recommendAdapter.addHeaderView(headerView2);

        // Room index 1 gets pull to refresh, which logs an event and posts a reload. Index 2
        // disables both refresh and load more. Any other index keeps the layout's own settings.
        if(livePresenter.getRoomIndex() == 1){

            live_chat_srl.setEnableRefresh(true);
            live_chat_srl.setEnableLoadMore(false);
            live_chat_srl.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                    StatisticsUtils.logEvent("Home_Flash_Nav1");

                    requestRoomDataReload();
                }
            });
        } else if (livePresenter.getRoomIndex() == 2){
            live_chat_srl.setEnableRefresh(false);
            live_chat_srl.setEnableLoadMore(false);
        }

        initialized = true;
    }

    @Override
    protected LiveRoomPresenter createLivePresenter(){

        return null;
    }

    // 有网络时发事件重新获取数据，否则结束刷新
    private void requestRoomDataReload() {
        // Offline, no request goes out, so finishRefresh() and finishLoadMore() are called here directly.
        if (ClickUtils.isNetworkAvailable()){

            // Posts code 3047 with Boolean false. The data sent back is handled in
            // handleLiveEvent, as with all events here.
            EventBusHelper.postEvent(new EventMsg(3047, Boolean.valueOf(false)));
        } else {

            live_chat_srl.finishRefresh();
            live_chat_srl.finishLoadMore();
        }
    }

    // 直播间数据回调
    private void onLiveDataUpdated(LiveData liveData){

        if (liveData==null || headerView2==null)
            return;

        // The label list and its FlowLayoutManager are built on the first call only. Later calls
        // just replace the data.
        if (labelAdapter==null){
            RecyclerView live_chat_label_rv = headerView2.findViewById(R.id.show_label_rv);
            live_chat_label_rv.setLayoutManager(new FlowLayoutManager(getContext(), false));

            labelAdapter = new LiveRoomLabelAdapter();

            labelAdapter.bindToRecyclerView(live_chat_label_rv);
        }

        // Builds up to three labels in the order radio name, channel name, title, skipping any
        // that is empty. Types 1 and 2 carry the channel id, and type 3 carries the number.
        // Example: radio name set, channel name empty and title set give two labels, of types 1
        // and 3.
        final List<LabelBean> labelList = new ArrayList<>();
        final String tag_program = liveData.getRadio_name();
        final String tag_topic = liveData.getChannel_name();
        final String tag_channel = liveData.getTitle();
        final String tag_program_id = liveData.getNumber(); // 节目ID（跳转节目信息页）
        final String tag_channel_id = liveData.getChannel_id(); // 频道ID（跳转频道）
        if(StringUtils.isNotEmpty(tag_program)) {
            labelList.add(new LabelBean(tag_program, R.drawable.icon_room_radio, 1, tag_channel_id)); // 电台

        }

        if(StringUtils.isNotEmpty(tag_topic)) {
            labelList.add(new LabelBean(tag_topic, R.drawable.icon_room_channel, 2, tag_channel_id));  // 频道
        }

        if(StringUtils.isNotEmpty(tag_channel)){
            labelList.add(new LabelBean(tag_channel, R.drawable.icon_room_title, 3, tag_program_id)); // 标题
        }

        labelAdapter.setNewData(labelList);

        // The listener is set again on every update. It reads the label at the tapped position, so
        // it always works on the current data.
        labelAdapter.setOnItemClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {

                final LabelBean label = (LabelBean)adapter.getItem(position);
                if (label!=null) {
                    switch (label.getDataType()) {

                        case 1: // 跳转频道

                            Navigator.openChannelMain(label.getNumber());

                            break;
                        case 2: // 跳转频道


                            Navigator.openChannelMain(label.getNumber());

                            break;
                        case 3: // 跳转节目详情页

                            Navigator.openProgramMainPage(label.getNumber());

                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    // 设置按钮显隐
    private void setChatButtonsVisible(boolean visible){
        if (headerView2==null)
            return;

        // Built on the first call with a 5-column grid and given livePresenter. Later calls only
        // pass the visible flag to refreshButtons.
        if (chatButtonAdapter==null){
            RecyclerView to_chat_rl = headerView2.findViewById(R.id.chat_btn_rv);
            chatButtonAdapter =  new LiveChatBtnAdapter(livePresenter);

            to_chat_rl.setLayoutManager(new GridLayoutManager(MainActivity.getInstance(), 5));

            chatButtonAdapter.bindToRecyclerView(to_chat_rl);
        }

        chatButtonAdapter.refreshButtons(visible);
    }

    // 默认推荐更新
    private void updateRecDefState(){
        // The recommendation area shows only for live type 1 with a non-empty number and stream
        // type 1. Status 1 requests by number, status 0 by play id, and any other status sends
        // nothing. All other branches hide the area and call finishRefresh() and finishLoadMore(), since no reply will
        // come.
        if(livePresenter.getLiveType() == 1 && StringUtils.isNotEmpty(livePresenter.getNumber())) {

            if (livePresenter.getStreamType() == 1) {
                recDefLayout.setVisibility(View.VISIBLE);

                if (livePresenter.getLiveStatus() == 1){

                    // The status value itself is passed along with the number in this branch, and
                    // with the play id in the next.
                    ModuleManager.getGiftRoomManager().loadRecommendedLives(livePresenter.getNumber(), livePresenter.getLiveStatus());
                } else if (livePresenter.getLiveStatus() == 0){

                    ModuleManager.getGiftRoomManager().loadRecommendedLives(livePresenter.getPlayId(), livePresenter.getLiveStatus());
                }
            } else if (livePresenter.getStreamType() == 2 && recommendAdapter!=null){
                recDefLayout.setVisibility(View.GONE);
                recommendAdapter.setNewData(null);

                live_chat_srl.finishRefresh();
                live_chat_srl.finishLoadMore();
            } else {
                recDefLayout.setVisibility(View.GONE);

                live_chat_srl.finishRefresh();
                live_chat_srl.finishLoadMore();
            }
        }else {
            recDefLayout.setVisibility(View.GONE);

            live_chat_srl.finishRefresh();
            live_chat_srl.finishLoadMore();
        }
    }

    // Topic
    private void showTopic(LiveData liveData) {
        // Only live type 1 updates the topic and the host strip. For other types both keep
        // whatever they showed before.
        if (livePresenter.getLiveType() != 1)
            return;

        if (liveData != null) {
            final String topic = liveData.getTopic();
            if (StringUtils.isNotEmpty(topic)) {
                liveTitleTv.setText(String.format("# %s", topic));
                // Marquee scrolling in a TextView starts only once the view is selected, so
                // setSelected is called after a 500 ms delay.
                liveTitleTv.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        liveTitleTv.setSelected(true);
                    }
                }, 500);
            } else {
                liveTitleTv.setText("");
            }

            final List<HostBean> hostList = liveData.getProgramme_hosts();
            showHosts(hostList);
        }
    }

    // 主播列表
    private void showHosts(List<HostBean> hostList) {

        // The host strip is built lazily on the first non-empty list. With stream type 1 the hosts
        // and the divider line show. Any other stream type hides both and keeps the adapter's
        // previous data.
        if(hostList!=null && hostList.size()>0) {
            if (hostAdapter == null) {
                hostRecyclerView = headerView2.findViewById(R.id.user_host_banner);
                hostRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance(), OrientationHelper.HORIZONTAL, false));

                hostAdapter = new LiveHostBannerAdapter();
                hostAdapter.bindToRecyclerView(hostRecyclerView);
            }

            if (livePresenter.getStreamType() == 1) {
                hostRecyclerView.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
                hostAdapter.setNewData(hostList);
            } else{
                hostRecyclerView.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
        } else {

            // hostRecyclerView stays null until the first non-empty host list, hence the check.
            // lineView is always set in bindRoomListAndHeader.
            if (hostRecyclerView!=null)
                hostRecyclerView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
    }

    private void handleHomeList(EventMsg eventMsg){

        // unbind in LiveRoomFragment_ViewBinding sets this field to null, so an event arriving
        // after unbind returns here.
        if (live_chat_srl==null)
            return;

        if (eventMsg == null) {

            live_chat_srl.finishRefresh();
            live_chat_srl.finishLoadMore();
            return;
        }



        // The payload is cast to LiveHomeList, so any other type would throw here.
        final LiveHomeList data = (LiveHomeList) eventMsg.getData();
        // Only failure is handled here: a null, not-ok or empty reply calls finishRefresh() and finishLoadMore(). A full
        // list changes nothing in this method.
        if (data == null || !data.isOk() || data.getList() == null || data.getList().size() <= 0) {

            live_chat_srl.finishRefresh();
            live_chat_srl.finishLoadMore();
        }
    }

    @Override
    public void handleLiveEvent(EventMsg eventMsg) {

        if (!initialized)
            return;

        // The base class receives every event once initialized, including codes that are not
        // handled below.
        super.handleLiveEvent(eventMsg);

        switch (eventMsg.getCode()) {
            case 3003:
            case 3019:
                // Codes 3003 and 3019 share one handler, which expects a LiveData payload.
                handleLiveData(eventMsg);
                break;
            case 3041:
                refreshChat();
                break;
            case 3042:
                handleHomeList(eventMsg);
                break;
            case 3043:
                scrollToTop(eventMsg);
                break;
            case 3046:
               // The second argument equals the code handled by handleAdList below. The
               // recommendation list is shown right after the request is sent.
               ModuleManager.getHomeDataSource().requestSquare(1, 130002);
                handleRecommendList(eventMsg); // 推荐列表
                break;
            case 130002:
                handleAdList(eventMsg);
                break;
            case 3048: // 点赞状态
                handleStatus(eventMsg);
                break;
            case 3053:
                handleChatToggle(eventMsg);
                break;
            case 5001: // 关注
                // Codes 5001 and 5002 both carry a FollowBean and set is_follow to 1 or 0 on the
                // matching host.
                FollowBean followBean1 = (FollowBean) eventMsg.getData();
                updateFollowState(followBean1, 1);
                break;
            case 5002: // 取消关注
                FollowBean followBean2 = (FollowBean) eventMsg.getData();
                updateFollowState(followBean2, 0);
                break;
            default:
                break;
        }
    }

    private void handleAdList(EventMsg eventMsg) {

        // A null or empty list hides the banner and its close button.
        final List<AdInfoBean> ads = (List<AdInfoBean>) eventMsg.getData();
        if (ads!=null && ads.size()>0){

            showAds(ads);
        } else {
            adBanner.setVisibility(View.GONE);
            adCloseView.setVisibility(View.GONE);
        }

    }

    private void showAds(final List<AdInfoBean> ads){

        StatisticsUtils.logEvent("Home_Advert1");

        adBanner.setVisibility(View.VISIBLE);
        adCloseView.setVisibility(View.VISIBLE);

        adBanner.setBannerPageClickListener(new ZGBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // The ad list is captured by this listener, so a position beyond its size does
                // nothing, and so does an ad with an empty url.
                if (ads!=null && ads.size()>position){

                    final AdInfoBean ad = ads.get(position);
                    if (StringUtils.isNotEmpty(ad.getUrl())){

                        StatisticsUtils.logEvent("Home_Advert1_H5");

                        Navigator.openWeb(ad.getUrl(), 0);
                    }
                }
            }
        });

        adBanner.setDelayedTime(3000);
        adBanner.setIndicatorRes(R.drawable.indicator_normal, R.drawable.indicator_selected);

        // A single ad shows without an indicator or looping, and auto play is stopped. Two or more
        // ads loop and auto play with setDelayedTime(3000).
        if (ads!=null && ads.size()>1){
            adBanner.setIndicatorVisible(true);
            adBanner.setmIsCanLoop(true);
        } else {
            adBanner.setIndicatorVisible(false);
            adBanner.setmIsCanLoop(false);
        }

        adBanner.setPages(ads, new BannerPageFactory() {
            @Override
            public BannerViewHolder createViewHolder() {
                return createImageHolder();
            }

            public BannerImageViewHolder createImageHolder() {
                return new BannerImageViewHolder(1);
            }
        });
        if (ads!=null && ads.size()>1)
            adBanner.startAutoPlay();
        else
            adBanner.stopAutoPlay();
        adCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                StatisticsUtils.logEvent("Home_Advert1_Close");

                // Closing only hides the views. A later 130002 event with ads shows them again,
                // because showAds makes both visible.
                adCloseView.setVisibility(View.GONE);
                adBanner.setVisibility(View.GONE);
            }
        });
    }

    // 更新关注状态显示
    private void updateFollowState(FollowBean followBean, int is_follow) {
        if(hostAdapter==null)
            return;

        // Stops at the first host whose number equals the FollowBean uid and redraws the whole
        // strip. getUid is called whenever a host has a non-empty number, so followBean must not
        // be null.
        for (HostBean hostBean : hostAdapter.getData()) {

            if(hostBean == null){

                continue;
            }

            final String number = hostBean.getNumber();
            if (StringUtils.isNotEmpty(number) && number.equals(followBean.getUid())) {
                hostBean.setIs_follow(is_follow);
                hostAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    // 点赞
    private void handleStatus(EventMsg eventMsg) {

        if(eventMsg == null){
            return;
        }

        final StatusBean statusBean = (StatusBean) eventMsg.getData();
        // Only an ok status marks the like. A failed status leaves the button unchanged.
        if (statusBean != null && statusBean.isOk()) {
            if(chatButtonAdapter!=null)
                chatButtonAdapter.showLiked();
        }
    }

    // 连麦
    private void handleChatToggle(EventMsg eventMsg) {

        if(eventMsg == null){
            return;
        }

        // The payload is unboxed to boolean, so it must be a non-null Boolean.
        final boolean chatLinkOpened = (boolean) eventMsg.getData();
        if (chatButtonAdapter != null){
            chatButtonAdapter.setLinkState(chatLinkOpened);
        }
    }

    private void refreshChat(){
        if (chatButtonAdapter!=null) {
            chatButtonAdapter.toggleVideoMode();
        }
    }

    // 推荐列表
    private void handleRecommendList(EventMsg eventMsg) {
        // finishRefresh() and finishLoadMore() run even when eventMsg is null, before the early return.
        live_chat_srl.finishRefresh();
        live_chat_srl.finishLoadMore();

        if(eventMsg == null)
            return;

        // A null payload clears the rows, because setNewData on this adapter treats null as an
        // empty list.
        List list = (List) eventMsg.getData();

        recommendAdapter.setNewData(list);
    }

    private void scrollToTop(EventMsg eventMsg) {

        if (live_chat_rl==null)
            return;

        if(eventMsg == null)
            return;

        final LiveHomeBean item = (LiveHomeBean) eventMsg.getData();
        // The bean's presence is the only thing checked before scrolling.
        if (item!=null){
            live_chat_rl.scrollToPosition(0);
        }
    }

    // 直播数据回调
    private void handleLiveData(EventMsg eventMsg) {

        if(eventMsg == null)
            return;

        final LiveData liveData = (LiveData) eventMsg.getData();
        // Same steps as onViewCreated with cached data. A null payload only calls finishRefresh() and finishLoadMore().
        if (liveData != null) {
            onLiveDataUpdated(liveData);
            setChatButtonsVisible(true);
            updateRecDefState();
            showTopic(liveData);

        } else {
            live_chat_srl.finishRefresh();
            live_chat_srl.finishLoadMore();
        }
    }

    // 包含UID消息
    public void onCustomMsgReceived(CustomRoomMsgBean msg){

        if (msg == null){

            return;
        }

        // A message from the current user refreshes the chat buttons with false.
        if (ChatMessageHelper.isSelfByContentUid(msg)){ // 自己发送的消息

            setChatButtonsVisible(false);
        }
    }

    /**
     * Shows the vote point once the chat buttons exist. Before setChatButtonsVisible has run, the
     * call does nothing.
     */
    public void onChatShown(CustomRoomMsgBean msg){

        if (chatButtonAdapter!=null){

            chatButtonAdapter.setVotePointShow(true);
        }
    }

    /**
     * Hides the vote point under the same condition as onChatShown.
     */
    public void onChatHidden(CustomRoomMsgBean msg){
        if (chatButtonAdapter!=null){

            chatButtonAdapter.setVotePointShow(false);
        }
    }

    @Override
    protected void onSubViewUpdate(int width, int height) {

    }

    @Override
    protected void onLiveDataUpdatedStatus(int left, int top, int right, int bottom) {

    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected void onLiveFinished() {

    }
}
