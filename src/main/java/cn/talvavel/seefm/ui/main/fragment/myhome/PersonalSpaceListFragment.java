/*
 * Shows one list for a user's personal space, one of three kinds (moments, programmes or lives),
 * chosen by the type passed to newInstance. onCreate reads the type and user number from the
 * arguments and decides whether the user is the signed-in one. onViewCreated builds the adapter
 * and layout manager for that type, then loads page 1 if the page is visible. refresh() and
 * loadMore() only send a request through ModuleManager; the results come back through the public
 * on...Result methods, which are handed the refresh layout to stop. Those methods update the
 * adapter, set hasLoaded and noMoreData, and event-bus messages for likes, comments and deletes
 * patch the moment list in place.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.DynamicBean;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.LiveItemBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;
import cn.talvavel.seefm.ui.adapter.LiveItemBeanListAdapter;
import cn.talvavel.seefm.ui.base.BaseViewPagerFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.DiscoverAdapter;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class PersonalSpaceListFragment extends BaseViewPagerFragment implements OnItemClickListener {
    public static final int TYPE_MOMENT = 0;
    public static final int TYPE_PROGRAM = 1;
    public static final int TYPE_LIVE = 2;
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static String KEY_TYPE = "type";
    private static String KEY_NUMBER = "number";
    /**
     * Stays -1 until onCreate reads the arguments. -1 matches no case in initAdapter, requestData
     * or onItemClick, so nothing is shown or loaded without arguments.
     */
    private int contentType = -1;
    private String userNumber = "";
    /**
     * 1-based page number sent with each request. The result handlers read it to choose between
     * replacing the list (page 1) and appending to it.
     */
    private int page = 1;
    private boolean isSelf = false;
    /**
     * requestData recognises only "time" and "hot"; with any other value it sends no request for
     * lives or programmes.
     */
    private String sortField = "time";
    private String sortOrder = "desc";
    /**
     * 置于空页结果，refresh 时清除
     */
    private boolean noMoreData;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.fl_fragment)
    FrameLayout fl_fragment;
    @BindView(R.id.tv_no_data_content)
    TextView tv_no_data_content;
    @BindView(R.id.iv_no_data)
    ImageView iv_no_data;
    @BindView(R.id.ll_no_network)
    LinearLayout ll_no_network;
    private LiveItemBeanListAdapter programAdapter;
    private LiveItemBeanListAdapter liveAdapter;
    private DiscoverAdapter momentAdapter;
    /**
     * 5 for the signed-in user's own moments and 6 for another user's; the value is used to match
     * like events to this list.
     */
    private int momentRequestType;

    /**
     * Loads only while the page is visible and not yet loaded. hasLoaded is set when a result
     * arrives, not when the request goes out, so a second call before the result requests again.
     */
    @Override
    protected void onFragmentVisible() {
        if (!hasLoaded && getUserVisibleHint()) {
            refresh();
        }
    }

    public static PersonalSpaceListFragment newInstance(String number, int type) {
        PersonalSpaceListFragment fragment = new PersonalSpaceListFragment();
        // The capacity of 2 covers the two entries put below.
        Bundle args = new Bundle(2);
        args.putString(KEY_NUMBER, number);
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected String getTagSuffix() {
        // The content type makes the tag differ between pages, for example "1" for programmes.
        // Before onCreate sets the type, the base suffix is used.
        return contentType >= 0 ? String.valueOf(contentType) : super.getTagSuffix();
    }

    @Override
    protected void onFragmentInvisible() {
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Needed so onReceiveEvent gets the like, comment and delete events that update the moment
        // list.
        return true;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        // No presenter: requests go straight through ModuleManager and results arrive through the
        // on...Result methods.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay: type -1 and an empty user number.
        if (getArguments() != null) {
            contentType = getArguments().getInt(KEY_TYPE);
            userNumber = getArguments().getString(KEY_NUMBER);
        }
        // Compares the stored "uid" preference with the user number. The result picks the
        // empty-state text and momentRequestType.
        isSelf = StringUtils.isEqual(AppPrefs.getString("uid"), userNumber);
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.layout_common_list_no_refresh, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapters must exist before any result arrives, because the result handlers write
        // into them.
        initAdapter();
        // Same check as onFragmentVisible, for a page that is already visible when its view is
        // created.
        if (!hasLoaded && getUserVisibleHint()) {
            refresh();
        }
    }

    /**
     * Every branch turns off vertical scrolling in the layout manager, so the RecyclerView never
     * scrolls by itself and further pages load only when loadMore() is called. The live branch
     * sets no empty-state text or image, so the layout's own defaults stay.
     */
    private void initAdapter() {
        switch (contentType) {
            case TYPE_LIVE:
                // Two columns for lives; programmes and moments use a single-column list.
                GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                recyclerView.setLayoutManager(layoutManager);
                liveAdapter = new LiveItemBeanListAdapter();
                recyclerView.setAdapter(liveAdapter);
                break;
            case TYPE_PROGRAM:
                if (isSelf) {
                    // Both branches use the same image; only the text differs between the user's
                    // own page and someone else's.
                    iv_no_data.setImageResource(R.drawable.icon_no_data_program_content);
                    tv_no_data_content.setText("您还没有录制任何节目哟");
                } else {
                    iv_no_data.setImageResource(R.drawable.icon_no_data_program_content);
                    tv_no_data_content.setText("TA还没有录制任何节目哟");
                }
                recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                programAdapter = new LiveItemBeanListAdapter();
                recyclerView.setAdapter(programAdapter);
                break;
            case TYPE_MOMENT:
                if (isSelf) {
                    iv_no_data.setImageResource(R.drawable.icon_no_data_moment);
                    tv_no_data_content.setText("您还没有发布任何内容呦");
                    // The same code goes to DiscoverAdapter and into momentRequestType, so like
                    // events from this adapter carry a type this page will accept.
                    momentRequestType = 5;
                    momentAdapter = new DiscoverAdapter(5);
                } else {
                    iv_no_data.setImageResource(R.drawable.icon_no_data_moment);
                    tv_no_data_content.setText("TA还没有发布任何内容呦");
                    momentRequestType = 6;
                    momentAdapter = new DiscoverAdapter(6);
                }
                // Horizontal padding of dp_19 on each side, for the moment list only.
                recyclerView.setPadding(ScreenUtils.getDimensionPixels(R.dimen.dp_19), 0, ScreenUtils.getDimensionPixels(R.dimen.dp_19), 0);
                recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                recyclerView.setAdapter(momentAdapter);
                break;
        }
    }

    public void refresh() {
        // Both are reset before the request, so the result handler sees page 1 and replaces the
        // list instead of appending.
        page = 1;
        noMoreData = false;
        requestData();
    }

    public void loadMore() {
        // The page is advanced before the request, so the handler sees page > 1 and appends. For
        // example, two loadMore() calls after refresh() ask for pages 2 and 3.
        page++;
        requestData();
    }

    /**
     * 最近一次结果是否已无更多数据（切换到该页时据此恢复加载更多状态）
     */
    public boolean isDynamicNoMore() {
        return noMoreData;
    }

    /**
     * Returns the same flag as isDynamicNoMore(); there is one flag whatever the content type.
     */
    public boolean isProgramNoMore() {
        return noMoreData;
    }

    public String getSortType() {
        return sortField;
    }

    public void setSortType(String sortType) {
        this.sortField = sortType;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * Each request asks for 12 items. Sorting by "hot" always sends "desc": with sortField "hot"
     * and sortOrder "asc", the request goes out as ("hot", "desc"). Only "time" passes the
     * caller's order through. Moments ignore both sort fields.
     */
    private void requestData() {
        switch (contentType) {
            case TYPE_LIVE:
                switch (this.sortField) {
                    case "time":
                        ModuleManager.getContentApi().loadHostLifeLives(userNumber, page, 12, this.sortField, this.sortOrder);
                        break;
                    case "hot":
                        ModuleManager.getContentApi().loadHostLifeLives(userNumber, page, 12, this.sortField, "desc");
                        break;
                }
                break;
            case TYPE_PROGRAM:
                switch (this.sortField) {
                    case "time":
                        ModuleManager.getContentApi().loadHostProgrammes(userNumber, page, 12, this.sortField, this.sortOrder);
                        break;
                    case "hot":
                        ModuleManager.getContentApi().loadHostProgrammes(userNumber, page, 12, this.sortField, "desc");
                        break;
                }
                break;
            case TYPE_MOMENT:
                ModuleManager.getCommunityActionApi().loadUserDynamics(userNumber, page, 12);
                break;
        }
    }

    //显示朋友圈动态
    public void onMomentResult(SmartRefreshLayout refreshLayout, EventMsg message) {
        // Both refresh and load-more are finished whichever one started the request; the layout
        // may be null, for example when no refresh layout is passed.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // Set even for an empty or null result, so onFragmentVisible does not request the first page again
        // after it fails.
        hasLoaded = true;
        if (message != null && message.getData() != null) {
            // The data is used as a raw List and passed to the moment adapter without checking its
            // element type.
            List beans = (List) message.getData();
            if (beans != null && beans.size() > 0) {
                ll_no_network.setVisibility(View.GONE);
                // Page 1 replaces the adapter's items and later pages append to them.
                if (page == 1)
                    momentAdapter.setBeans(beans);
                else
                    momentAdapter.addBeans(beans);
            } else {
                // An empty later page keeps the items already shown and only marks the end. An
                // empty first page shows ll_no_network and clears the list.
                if (page == 1) {
                    ll_no_network.setVisibility(View.VISIBLE);
                    momentAdapter.clear();
                }
                noMoreData = true;
                if (refreshLayout != null)
                    refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            // A missing message or data is handled like an empty page.
            if (page == 1) {
                if (momentAdapter != null) {
                    ll_no_network.setVisibility(View.VISIBLE);
                    momentAdapter.clear();
                    momentAdapter.notifyDataSetChanged();
                }
            }
            noMoreData = true;
            if (refreshLayout != null)
                refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    //显示直播
    public void onLiveResult(SmartRefreshLayout refreshLayout, EventMsg message) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // Set on every result, empty or missing included, as in onMomentResult.
        hasLoaded = true;
        if (message != null && message.getData() != null) {
            List<LiveItemBean> beans = (List<LiveItemBean>) message.getData();
            if (beans != null && beans.size() > 0) {
                for (int i = 0; i < beans.size(); i++) {
                    // Each live is tagged with view type 8 before it reaches the adapter;
                    // programmes get 9 in onProgramResult.
                    beans.get(i).setViewType(8);
                }
                ll_no_network.setVisibility(View.GONE);
                if (page == 1)
                    liveAdapter.setNewData(beans);
                else
                    liveAdapter.addData(beans);
            } else {
                if (page == 1) {
                    ll_no_network.setVisibility(View.VISIBLE);
                    // Passing null to setNewData empties the live list.
                    liveAdapter.setNewData(null);
                }
                noMoreData = true;
                if (refreshLayout != null)
                    refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            if (page == 1) {
                if (liveAdapter != null) {
                    ll_no_network.setVisibility(View.VISIBLE);
                    liveAdapter.setNewData(null);
                }
            }
            noMoreData = true;
            if (refreshLayout != null)
                refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    //显示点播节目
    public void onProgramResult(SmartRefreshLayout refreshLayout, EventMsg message) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        hasLoaded = true;
        if (message != null && message.getData() != null) {
            List<LiveItemBean> beans = (List<LiveItemBean>) message.getData();
            if (beans != null && beans.size() > 0) {
                for (int i = 0; i < beans.size(); i++) {
                    // View type 9 marks these items as programmes, unlike the 8 used for lives.
                    beans.get(i).setViewType(9);
                }
                ll_no_network.setVisibility(View.GONE);
                if (page == 1)
                    programAdapter.setNewData(beans);
                else
                    programAdapter.addData(beans);
            } else {
                if (page == 1) {
                    ll_no_network.setVisibility(View.VISIBLE);
                    programAdapter.setNewData(null);
                }
                noMoreData = true;
                if (refreshLayout != null)
                    refreshLayout.finishLoadMoreWithNoMoreData();
            }
        } else {
            if (page == 1) {
                if (programAdapter != null) {
                    ll_no_network.setVisibility(View.VISIBLE);
                    programAdapter.setNewData(null);
                }
            }
            noMoreData = true;
            if (refreshLayout != null)
                refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    //删除直播条目
    public void onLiveRemoved(EventMsg message) {
        // A missing EmptyBean does nothing; the message itself is read without a null check.
        if (message.getData() == null) {
            return;
        }
        EmptyBean bean = (EmptyBean) message.getData();
        if (bean == null) {
            return;
        }
        int position = bean.getPosition();
        // 9502 is the request code onItemClick passes to confirmPlayVod for lives, so only
        // removals for that list are applied here. A position at or past the list size is ignored.
        if (bean.getRequestType() == 9502 && liveAdapter != null) {
            List<LiveItemBean> beans = liveAdapter.getData();
            if (beans.size() > position) {
                // Removes the item from the list returned by getData(), then redraws the whole
                // list.
                beans.remove(position);
                liveAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onReceiveEvent(EventMsg message) {
        super.onReceiveEvent(message);
        // Like events (8008 like, 8027 cancel) are passed on for every content type; onLikeResult
        // filters them by request type. Comment and delete events are handled only on the moment
        // page.
        switch (message.getCode()) {
            case 8008:
                onLikeResult(message, false);
                break;
            case 8027:
                onLikeResult(message, true);
                break;
            case 8017:
                if (contentType == TYPE_MOMENT) {
                    onCommentResult(message);
                }
                break;
            case 8020:
                if (contentType == TYPE_MOMENT) {
                    onDeleteResult(message);
                }
                break;
        }
    }

    //点赞结果，只处理朋友圈
    private void onLikeResult(EventMsg message, boolean cancel) {
        if (message == null) {
            return;
        }
        EmptyBean bean = (EmptyBean) message.getData();
        if (bean == null) {
            return;
        }
        // Only likes whose request type matches this page's moment list (5 or 6) are applied;
        // others are ignored silently.
        if (momentRequestType == bean.getRequestType()) {
            if (bean.isOk()) {
                // The position and cancel flag come from the event, so the star state is updated
                // without reloading the list.
                momentAdapter.updateStarState(bean.getPosition(), cancel);
            } else {
                if (cancel) {
                    ToastUtils.showToast("取消点赞失败");
                } else {
                    ToastUtils.showToast("点赞失败");
                }
            }
        }
    }

    //只处理朋友圈评论
    private void onCommentResult(EventMsg message) {
        if (message == null) {
            return;
        }
        DynamicBean bean = (DynamicBean) message.getData();
        if (bean != null) {
            // The comment is applied by moment id and its position in the list.
            momentAdapter.updateComment(bean.getMid(), bean.getDynPosition(), bean.getComment());
        }
    }

    //只处理朋友圈删除
    private void onDeleteResult(EventMsg message) {
        if (message == null) {
            return;
        }
        EmptyBean bean = (EmptyBean) message.getData();
        if (bean == null) {
            return;
        }
        // Only request type 5, the signed-in user's own moment list, accepts delete results.
        if (bean.getRequestType() == 5) {
            if (bean.isOk()) {
                ToastUtils.showToast("删除成功");
                momentAdapter.removeItem(bean.getPosition());
            } else {
                ToastUtils.showToast("删除失败");
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // For lives and programmes, is_live 1 opens the live room and 0 confirms VOD playback,
        // passing 9502 for lives or 9501 for programmes along with the position. Any other is_live
        // value, a null item or an out-of-range position does nothing. The moment type has no case
        // here.
        switch (contentType) {
            case TYPE_LIVE:
                List<LiveItemBean> liveList = liveAdapter.getData();
                if (liveList.size() > position) {
                    LiveItemBean itemBean = liveList.get(position);
                    if (itemBean != null) {
                        if (itemBean.getIs_live() == 1) {
                            Navigator.enterLiveRoom(itemBean.getNumber());
                        } else if (itemBean.getIs_live() == 0) {
                            Navigator.confirmPlayVod(itemBean.getPlay_id(), 9502, position);
                        }
                    }
                }
                break;
            case TYPE_PROGRAM:
                List<LiveItemBean> programList = programAdapter.getData();
                if (programList.size() > position) {
                    LiveItemBean itemBean = programList.get(position);
                    if (itemBean != null) {
                        if (itemBean.getIs_live() == 1) {
                            Navigator.enterLiveRoom(itemBean.getNumber());
                        } else if (itemBean.getIs_live() == 0) {
                            Navigator.confirmPlayVod(itemBean.getPlay_id(), 9501, position);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onItemChildClick(View view, int position) {

    }
}
