/*
 * Shows a header for the current live host (avatar, title, period, host name and follow button)
 * above a paged two-column list of on-demand items for that host. setupVodList takes the LiveData
 * held by the gift room manager, fills the header, sets up the grid and the pull-to-refresh
 * layout, and requests page 1. Replies come back through onReceiveEvent, which routes list,
 * profile, follow and unfollow events to handlers that update the adapter or the header. The
 * handlers share page and currentNumber: refresh resets page to 1, load-more increments it, and no
 * request is sent until a host number is known.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.live.adapter.VodProgramMainAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class VodProgramMainFragment extends BaseFragment {

    public static VodProgramMainFragment newInstance() {
        return new VodProgramMainFragment();
    }

    @BindView(R.id.attention_btn)
    Button attention_btn;
    @BindView(R.id.vod_img)
    SimpleDraweeView vod_img;
    @BindView(R.id.vod_title_tv)
    TextView vod_title_tv;
    @BindView(R.id.vod_period_tv)
    TextView vod_period_tv;
    @BindView(R.id.host_name_tv)
    TextView host_name_tv;
    @BindView(R.id.vod_srl)
    SmartRefreshLayout vod_srl;
    @BindView(R.id.vod_rv)
    RecyclerView vod_rv;
    /**
     * One-based page sent with every list request. reloadFirstPage and loadNextPage change it
     * before calling loadVods.
     */
    private int page = 1;
    private final int pageSize = 12;
    /**
     * Created in setupVodList. onLiveInfoEvent ignores profile data until it exists.
     */
    private VodProgramMainAdapter adapter;
    /**
     * Header data. The follow handlers flip its is_obj locally, so the button changes without
     * another profile request.
     */
    private LiveData liveData;
    /**
     * Set only by bindLiveData. loadVods sends nothing while it is empty.
     */
    private String currentNumber;//本页面直播流信息现在是 哪个号的

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_vod_program_main, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        setupVodList();
    }

    @Override
    public BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @OnClick({R.id.attention_btn, R.id.vod_img})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.attention_btn:
                // The follow button must pass three checks in order: not a repeat within the
                // ClickUtils.isFastClick(500) window, canClick, and requireLogin. The host image
                // opens the host page with no such checks.
                if (!ClickUtils.isFastClick(500)) {
                    if (ClickUtils.canClick() && Navigator.requireLogin()) {
                        followHostIfNotFollowed();
                    }
                }
                break;
            case R.id.vod_img:
                openHostHomePage();
                break;
        }
    }

    /**
     * Follows only when is_obj is "0". The button itself changes later, when the follow event
     * arrives carrying a matching uid.
     */
    private void followHostIfNotFollowed() {
        if (liveData != null && "0".equals(liveData.getIs_obj())) {
            ModuleManager.getUserManager().follow(liveData.getNumber(), 2);
        }
    }

    private void openHostHomePage() {
        // Does nothing while the host is still unknown.
        if (liveData != null) {
            Navigator.openHostHomePageChecked(liveData.getNumber());
        }
    }

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        // Codes other than these four get only the super handling.
        int code = msg.getCode();
        switch (code) {
            case 3019://获取个人信息
                onLiveInfoEvent(msg);
                break;
            case 5001://关注账号
                onFollowEvent(msg);
                break;
            case 5002://取消关注账号
                onUnfollowEvent(msg);
                break;
            case 3034://获取vod列表
                onVodListEvent(msg);
                break;
        }
    }


    /**
     * 个人信息
     *
     * @param msg
     */
    private void onLiveInfoEvent(EventMsg msg) {
        if (msg == null) return;
        LiveData liveData = (LiveData) msg.getData();
        // Accepted only once the adapter exists, that is, after setupVodList. Rebinding also
        // replaces currentNumber, so later page requests go to this host.
        if (liveData != null && liveData.isOk() && adapter != null) {
            this.liveData = liveData;
            //vod
            bindLiveData(liveData);
        }
    }

    /**
     * 取消关注主播
     *
     * @param msg
     */
    private void onUnfollowEvent(EventMsg msg) {
        if (msg == null) return;
        FollowBean data = (FollowBean) msg.getData();
        if (data == null) return;
        // An event for another user, a failed result, or an event that arrives before liveData is
        // known leaves the button unchanged.
        if (data.isOk() && StringUtils.isNotEmpty(data.getUid())) {
            if (liveData != null && data.getUid().equals(liveData.getNumber())) {//取消关注的人是 当前主播的userId
                liveData.setIs_obj("0");
                updateFollowButton(liveData);
            }
        }
    }

    /**
     * 关注主播
     *
     * @param msg
     */
    private void onFollowEvent(EventMsg msg) {
        if (msg == null) return;
        FollowBean data = (FollowBean) msg.getData();
        if (data == null) return;
        if (data.isOk() && StringUtils.isNotEmpty(data.getUid())) {
            if (liveData != null && data.getUid().equals(liveData.getNumber())) {
                // Same as onUnfollowEvent but with "1", which makes updateFollowButton hide the
                // button.
                liveData.setIs_obj("1");
                updateFollowButton(liveData);
            }
        }
    }

    /**
     * vod列表
     *
     * @param msg
     */
    private void onVodListEvent(EventMsg msg) {
        // Both spinners stop before any check, even when msg is null, so neither refresh nor
        // load-more stays spinning after a reply.
        vod_srl.finishRefresh();
        vod_srl.finishLoadMore();
        if (msg == null) return;
        List vods = (List) msg.getData();
        if (vods != null && vods.size() > 0) {
            // Page 1 replaces the list and later pages append; a null or empty result calls finishLoadMoreWithNoMoreData() on
            // the layout instead.
            if (page == 1) {
                adapter.setItems(vods);
            } else {
                adapter.addItems(vods);
                if (vods.size() <= 0) {
                    vod_srl.finishLoadMoreWithNoMoreData();
                }
            }
        } else {
            vod_srl.finishLoadMoreWithNoMoreData();
        }
    }

    private void setupVodList() {
        // Created before any list or profile handler can use it.
        adapter = new VodProgramMainAdapter();
        //live
        this.liveData = ModuleManager.getGiftRoomManager().getLiveData();
        bindLiveData(liveData);

        vod_rv.setAdapter(adapter);
        //带有头部
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // The grid has two spans per row. Items of view type 1 take one span, so two of them sit
        // side by side. Every other view type, such as a header, takes both spans and fills the
        // whole row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getItemViewType(position) == 1) {
                    return 1;
                }
                return 2;
            }
        });
        vod_rv.setLayoutManager(gridLayoutManager);

        // Pull-down goes to reloadFirstPage and pull-up to loadNextPage. Both end in loadVods.
        vod_srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadNextPage();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                reloadFirstPage();
            }
        });

        //加载本页面的点播数据
        loadVods();
    }

    /**
     * 直播信息
     *
     * @param liveData
     */
    private void bindLiveData(LiveData liveData) {
        // A null argument leaves every header view as it was.
        if (liveData != null) {
            currentNumber = liveData.getNumber();
            updateFollowButton(liveData);
            //主播头像
            if (StringUtils.isNotEmpty(liveData.getAvatar())) {
                FrescoImageLoader.loadImage(vod_img, ServerConfig.imageUrl(liveData.getImage()), R.drawable.icon_default_head);
            }
            //昵称
            String name = liveData.getNickname();
            if (StringUtils.isNotEmpty(name)) {
                vod_title_tv.setText(name);
            }
            //期数
            String period = liveData.getPeriod();
            String periodTitle = liveData.getTopic();
            // Example: a period of "5" and a topic of "Spring" give "5期：Spring". If either is
            // empty, the line is hidden.
            if (StringUtils.isNotEmpty(period) && StringUtils.isNotEmpty(periodTitle)) {
                vod_period_tv.setVisibility(View.VISIBLE);
                vod_period_tv.setText(period.concat("期：").concat(periodTitle));
            } else {
                vod_period_tv.setVisibility(View.GONE);
            }
            //主播人
            String host_name = liveData.getHost_name();
            // An empty host name keeps whatever text the view already shows.
            if (StringUtils.isNotEmpty(host_name)) {
                host_name_tv.setText("主持人：".concat(host_name));
            }
        }
    }

    /**
     * 更新关注按钮状态
     *
     * @param liveData
     */
    private void updateFollowButton(LiveData liveData) {
        // Three outcomes: "1" hides the button; "0" shows it unless the signed-in user is the
        // host; any other value leaves it as it was.
        if (liveData == null) return;
        //是否已经关注了当前主播
        if ("1".equals(liveData.getIs_obj())) {//已经关注过了
            attention_btn.setVisibility(View.GONE);
        } else if ("0".equals(liveData.getIs_obj())) {//未关注过
            String userId = ModuleManager.getUserManager().getUserNumber();
            if (StringUtils.isNotEmpty(userId) && userId.equals(liveData.getNumber())) {
                //如果当前用户和 主播的userId相同 ，不显示关注按钮
                attention_btn.setVisibility(View.GONE);
            } else {
                attention_btn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 刷新第一页
     */
    private void reloadFirstPage() {
        page = 1;
        loadVods();
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // Advanced before the request. For example, the first load-more asks for page 2 with
        // pageSize 12.
        page++;
        loadVods();//下一批
    }

    /**
     * 点播列表
     */
    private void loadVods() {
        //是否已经知道主播是谁
        if (StringUtils.isNotEmpty(currentNumber)) {
            // Sends the host number with the current page and a fixed page size of 12.
            ModuleManager.getContentApi().loadProgrammePlayList(currentNumber, page, pageSize);
        }
    }
}
