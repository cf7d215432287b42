/*
 * Shows one kind of search result (combined, programmes, hosts or channels), chosen by the type
 * argument that newInstance stores, in a pull-to-refresh list. Requests go out through
 * ModuleManager's home data source, and results come back later as EventMsg codes in
 * onReceiveEvent, which hands each code to a handler only when this fragment is visible and its
 * type matches. Each handler wraps the items in SearchAllResultBean rows with a row kind, then
 * either replaces the list or appends to it. The page field is shared: refreshByType and loadMore
 * set it before sending a request, and the handlers read it when the result arrives, so a request
 * must come before its result event. Follow and unfollow events change the is_follow flag of the
 * host row at a given position.
 */
package cn.talvavel.seefm.ui.main.fragment.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.AllSearchBean;
import cn.talvavel.seefm.model.entity.ChannelInfoBean;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.LiveItemBean;
import cn.talvavel.seefm.model.entity.SearchAllResultBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.MainPagerPresenter;
import cn.talvavel.seefm.ui.adapter.SearchAllAdapter;
import cn.talvavel.seefm.ui.base.BaseViewPagerFragment;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * hasLoaded and setNoDataView are inherited from BaseViewPagerFragment; hasLoaded is set here only
 * when a result for this fragment's own type has been handled.
 */
public class SearchResultFragment extends BaseViewPagerFragment {
    /**
     * Values for type. The header rows built in handleAllResults pass 1, 2 and 3 for programmes,
     * hosts and channels, which match these constants, and that header value is what onMoreClick
     * receives.
     */
    public  static final int TYPE_ALL = 0;
    public  final static int TYPE_PROGRAMME = 1;
    public  final static int TYPE_HOST = 2;
    public  final static int TYPE_CHANNEL= 3;

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static String ARG_TYPE = "type";
    private static String ARG_KEYWORD = "keyword";

    /**
     * Holds the last combined result; only handleAllResults assigns it.
     */
    AllSearchBean searchBean;

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;

    /**
     * Stays TYPE_ALL if the fragment was created without arguments.
     */
    private int type = 0;
    /**
     * Sent with every request and passed to the adapter with each first page of rows;
     * showNoResultView passes an empty string instead.
     */
    private String keyword = "";
    private SearchAllAdapter adapter;
    /**
     * Starts at 0. refreshByType sets it to 1 for the paged types and loadMore raises it by one
     * before each request. For example, a refresh sends page 1 and its result replaces the rows,
     * then a load more sends page 2 and its result is appended.
     */
    private int page;
    /**
     * Called with the row's title type when a row's rl_more child is tapped; set through
     * setRetryCallback.
     */
    private OnMoreClickListener onMoreClickListener;

   /**
    * Delegates to newPresenter, which returns null in this class, so no presenter is created here.
    */
   @Override protected BaseClearScreenPresenter createPresenter() {
      return newPresenter();
   }

   public void setRetryCallback(OnMoreClickListener listener){
       this.onMoreClickListener = listener;
   }

    /**
     * hasLoaded is reset so the next onFragmentVisible runs again for the new keyword. The old rows
     * are cleared at once, so they don't show under the new keyword. setKeyword, below, changes
     * only the keyword.
     */
    public void updateKeyword(String newKeyword) {
        hasLoaded = false;
        this.keyword = newKeyword;
        if(adapter != null){
            adapter.setNewData(null);
        }
    }
    public void setKeyword(String newKeyword){
        this.keyword = newKeyword;
    }

   /**
    * Loading is driven by onFragmentVisible and by the TYPE_ALL search started in onViewCreated, not
    * by the base lazy load.
    */
   @Override protected void onFragmentInvisible() {
      // Don't do anything when lazy load
   }

    /**
     * autoRefresh fires the OnRefreshListener set in initRefreshAndSearchAll, which calls
     * refreshByType. Once a matching result has set hasLoaded, becoming visible again sends no new
     * request until updateKeyword resets it. The null check covers calls made before the views are
     * bound.
     */
    @Override protected void onFragmentVisible() {

        if (!hasLoaded && getUserVisibleHint()) {

            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }

   @Override protected Bundle getInitialArgs() {
      return null;
   }

    /**
     * getString gives null for keyword if the bundle has no keyword entry, and that null is then
     * sent with the requests.
     */
    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE);
            keyword = getArguments().getString(ARG_KEYWORD);
        }
    }

    /**
     * Must be true, because every search result and follow update reaches this fragment only
     * through onReceiveEvent.
     */
    @Override protected boolean isEventBusEnabled() {
        return true;
    }

   /**
    * Gives each result type its own tag suffix, so fragments of different types are told apart.
    */
   @Override protected String getTagSuffix() {
      return String.valueOf(type);
   }

    /**
     * Keeping keyword and type in the arguments lets onCreate read them back when the system
     * recreates the fragment.
     */
    public static SearchResultFragment newInstance(String keyword,int type){
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle(1);
        args.putString(ARG_KEYWORD, keyword);
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }



   @Override protected View createContentView(Bundle savedInstanceState) {
      return this.getLayoutInflater().inflate(R.layout.fragment_search_result_list, null, false);
   }

    protected MainPagerPresenter newPresenter() {
        return null;
    }

   @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
       // initRefreshAndSearchAll starts the TYPE_ALL search before initResultAdapter creates the adapter.
       // handleAllResults checks the adapter for null.
       initRefreshAndSearchAll();
       initResultAdapter();
   }

    /**
     * Wires refresh to refreshByType and load more to loadMore. Only TYPE_ALL sends a request
     * here. The paged types wait until onFragmentVisible calls autoRefresh.
     */
    private void initRefreshAndSearchAll() {
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshByType(type);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                loadMore();
            }
        });
        switch (type){
            case TYPE_ALL:
                // The combined search comes back in one piece with no pages, so load more is
                // turned off for it.
                refreshLayout.setEnableLoadMore(false);
                ModuleManager.getHomeDataSource().searchAll(keyword);
                break;
            case TYPE_PROGRAMME:
                refreshLayout.setEnableLoadMore(true);
                break;
            case TYPE_HOST:
                refreshLayout.setEnableLoadMore(true);
                break;
            case TYPE_CHANNEL:
                refreshLayout.setEnableLoadMore(true);
                break;
        }

    }

    /**
     * setEmptyView with a layout id inflates the layout against the bound RecyclerView, so
     * bindToRecyclerView must run first.
     */
    private void initResultAdapter() {
        adapter = new SearchAllAdapter();
        adapter.bindToRecyclerView(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        adapter.setEmptyView(R.layout.layout_no_data_layout);
        setNoDataView(adapter,"暂无搜索到任何痕迹呦～",R.drawable.icon_no_search_data_icon);
        // The no-data view stays hidden until showNoResultView shows it, so it doesn't flash
        // before the first result.
        adapter.getEmptyView().setVisibility(View.INVISIBLE);
        // Only rl_more taps are handled. The size check stops a stale position from indexing past
        // the current rows.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()) {
                        case R.id.rl_more:
                            if(onMoreClickListener != null){
                                List<SearchAllResultBean> list = adapter.getData();
                                if(list.size()>position){
                                    SearchAllResultBean allResultBean = list.get(position);
                                    if(allResultBean!= null){
                                        onMoreClickListener.onMoreClick(allResultBean.getTitleType());
                                    }
                                }
                            }
                            break;
                    }
                }
            });
    }
    /**
     * A result code for another type, or one that arrives while this fragment isn't visible, only
     * stops this fragment's refresh spinner. hasLoaded then stays false, so the next
     * onFragmentVisible asks again. Follow events that arrive while hidden are dropped.
     */
    @Override public void onReceiveEvent(EventMsg msg) {
        LogUtils.print("onReceiveEvent","---onReceiveEvent--"+msg.getCode());
        switch (msg.getCode()) {
            // follow result
            case 5001:
                if(getUserVisibleHint()){
                    handleFollow(msg);
                }
                break;
            // unfollow result
            case 5002:
                if(getUserVisibleHint()){
                    handleUnfollow(msg);
                }
                break;
            // follow state changed for an item of this list
            case 9008:
                if(getUserVisibleHint()){
                    updateFollowState(msg);
                }
                break;
            // combined search results
            case 6016:
                // Setting hasLoaded after the handler marks this type as loaded even when the
                // result was empty.
                if(getUserVisibleHint() && type == TYPE_ALL){
                        handleAllResults(msg);
                        hasLoaded = true;
                }else  if(refreshLayout != null){
                    refreshLayout.finishRefresh();
                }
                break;
            // host search results
            case 6018:
                if(getUserVisibleHint() &&type == TYPE_HOST){
                    handleHostResults(msg);
                    hasLoaded = true;
                }else
                if(refreshLayout != null){
                    refreshLayout.finishRefresh();
                }
                break;
            // channel search results
            case 6019:
                if(getUserVisibleHint() &&type == TYPE_CHANNEL){
                    handleChannelResults(msg);
                    hasLoaded = true;
                }else
                if(refreshLayout != null){
                    refreshLayout.finishRefresh();
                }

                 break;
            // programme search results
            case 6020:
                if(getUserVisibleHint() &&type == TYPE_PROGRAMME){
                    handleLiveResults(msg);
                    hasLoaded = true;
                }else
                if(refreshLayout != null){
                    refreshLayout.finishRefresh();
                }
                break;

        }
    }

    /**
     * Uses the FollowBean's position as an index into the current rows. Only rows that have a
     * HostBean are changed, and the whole list is redrawn, because the row's own position is not
     * notified.
     */
    private void updateFollowState(EventMsg msg) {
        if (msg != null) {
            FollowBean model = (FollowBean) msg.getData();
            if(model!= null &&adapter!= null){
                List<SearchAllResultBean> list = adapter.getData();
                if(list.size()>model.getPosition()){
                    HostBean hostBean = null;
                    if(list.get(model.getPosition())!= null){
                        hostBean = list.get(model.getPosition()).getHostBean();
                    }
                    if(hostBean != null){
                        hostBean.setIs_follow(model.getIs_follow());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Serves both refresh and load more, so it ends both indicators first. If page is 1 the rows
     * are replaced, otherwise they are appended. An empty or null result marks the list as having
     * no more data. The no-data view shows only on page 1, so if page 3 comes back empty, the rows
     * from pages 1 and 2 stay.
     */
    private void handleLiveResults(EventMsg msg) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (msg.getData() != null) {

            List<LiveItemBean> liveList = (List<LiveItemBean>) msg.getData();
            if(liveList != null&& liveList.size()>0) {
                List<SearchAllResultBean> mergeList = new ArrayList<>();
                for (int i = 0; i < liveList.size(); i++) {
                    LiveItemBean item = liveList.get(i);
                    // Row kind 2 is also used for programme rows in the combined list.
                    SearchAllResultBean resultBean = new SearchAllResultBean(2);
                    resultBean.setProgramme_live(item);
                    mergeList.add(resultBean);
                }
                if(page == 1) {
                    adapter.setSearchResults(mergeList, keyword);
                }else{
                    adapter.addData(mergeList);
                }
            }else{
                refreshLayout.finishLoadMoreWithNoMoreData();
                if(page == 1) {
                    showNoResultView();
                }
            }
        }else{
            refreshLayout.finishLoadMoreWithNoMoreData();
            if(page == 1) {
                showNoResultView();
            }
            // Only a null result shows the error toast. An empty list does not.
            ToastUtils.showError(msg);
        }


    }

    /**
     * Applies only events whose type is 1 and whose from value is 9008, and returns early for any
     * other source. A status of "1" clears the host's is_follow flag at the given position. Any
     * other status shows a toast and leaves the row unchanged.
     */
    private void handleUnfollow(EventMsg msg) {
        if (msg.getData() != null) {
            FollowBean model = (FollowBean) msg.getData();
            if(model!= null &&model.getType() == 1){
                if(model.getFrom()!= 9008){
                    return;
                }
                String status = model.getStatus();
                if(StringUtils.isEqual("1",status)) {
                    List<SearchAllResultBean> list = adapter.getData();
                    if(list.size()>model.getPosition()){
                        list.get(model.getPosition()).getHostBean().setIs_follow(0);
                        adapter.notifyDataSetChanged();
                    }

                }else{
                    ToastUtils.showToast("取消失败");
                }
            }
        }
    }
    /**
     * Same filter and lookup as handleUnfollow, but a status of "1" sets is_follow to 1.
     */
    private void handleFollow(EventMsg msg) {
        if (msg.getData() != null) {
            FollowBean model = (FollowBean) msg.getData();
            if(model!= null &&model.getType() == 1){
                if(model.getFrom()!= 9008){
                    return;
                }
                String status = model.getStatus();
                if(StringUtils.isEqual("1",status)) {
                    List<SearchAllResultBean> list = adapter.getData();
                    if(list.size()>model.getPosition()){
                        list.get(model.getPosition()).getHostBean().setIs_follow(1);
                        adapter.notifyDataSetChanged();

                    }

                }else{
                    ToastUtils.showToast("关注失败");
                }
            }
        }
    }

    /**
     * Same flow as handleLiveResults, but it builds channel rows of kind 5.
     */
    private void handleChannelResults(EventMsg msg) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (msg.getData() != null) {

            List<ChannelInfoBean> channelList = (List<ChannelInfoBean>) msg.getData();
            if(channelList != null&&channelList.size()>0) {

                List<SearchAllResultBean> mergeList = new ArrayList<>();
                for (int i = 0; i < channelList.size(); i++) {
                    ChannelInfoBean item = channelList.get(i);
                    SearchAllResultBean resultBean = new SearchAllResultBean(5);
                    resultBean.setChannelInfoBean(item);
                    mergeList.add(resultBean);
                }

                if(page == 1) {
                    adapter.setSearchResults(mergeList, keyword);
                }else{
                    adapter.addData(mergeList);
                }
            }else{
                refreshLayout.finishLoadMoreWithNoMoreData();
                if(page == 1) {
                    showNoResultView();
                }
            }
        }else{
            if(page == 1) {
                showNoResultView();
            }
            ToastUtils.showError(msg);
        }
    }

    /**
     * Same flow as handleLiveResults, but it builds host rows of kind 3.
     */
    private void handleHostResults(EventMsg msg) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (msg.getData() != null) {

            List<HostBean> hostList = (List<HostBean>) msg.getData();
            if(hostList != null&&hostList.size()>0) {
                List<SearchAllResultBean> mergeList = new ArrayList<>();
                for (int i = 0; i < hostList.size(); i++) {
                    HostBean item = hostList.get(i);
                    SearchAllResultBean resultBean = new SearchAllResultBean(3);
                    resultBean.setHostBean(item);
                    mergeList.add(resultBean);
                }

                if(page == 1) {
                    adapter.setSearchResults(mergeList, keyword);
                }else{
                    adapter.addData(mergeList);
                }
            }else{
                refreshLayout.finishLoadMoreWithNoMoreData();
                if(page == 1) {
                    showNoResultView();
                }
            }
        }else{
            if(page == 1) {
                showNoResultView();
            }
            ToastUtils.showError(msg);
        }
    }

    /**
     * Builds one list in a fixed order: programmes, then hosts, then channels. Each non-empty
     * section gets a header row of kind 0 with a title and icon. For example, no programmes, 2
     * hosts and 1 channel give host header, host, host, separator, channel header, channel, which
     * is six rows. finishLoadMore is not called because load more is off for TYPE_ALL.
     */
    private void handleAllResults(EventMsg msg){
       refreshLayout.finishRefresh();
        if (msg.getData() != null) {
            this.searchBean = (AllSearchBean) msg.getData();
            List<SearchAllResultBean> mergeList = new ArrayList<>();
            if(searchBean != null) {
                List<LiveItemBean> pList = searchBean.getProgramme_live();
                List<HostBean> hList = searchBean.getHosts();
                List<ChannelInfoBean> cList = searchBean.getChannel();

                if (pList != null && pList.size() > 0) {
                    //相关节目
                    mergeList.add(new SearchAllResultBean(0, "相关节目", 1, R.drawable.icon_search_relevant_programme));
                    for (int i = 0; i < pList.size(); i++) {
                        LiveItemBean item = pList.get(i);
                        SearchAllResultBean resultBean = new SearchAllResultBean(2);
                        resultBean.setProgramme_live(item);
                        mergeList.add(resultBean);
                    }
                }
                if (hList != null && hList.size() > 0) {
                    // A separator of kind 6 goes in only when rows already come before it, so the
                    // first section shown never starts with one.
                    if (mergeList.size() > 0) {
                        //分隔符
                        mergeList.add(new SearchAllResultBean(6, "", 2));
                    }
                    //相关主持人
                    mergeList.add(new SearchAllResultBean(0, "相关主持人", 2, R.drawable.icon_search_relevant_host));

                    //主持人
                    for (int i = 0; i < hList.size(); i++) {
                        HostBean item = hList.get(i);
                        SearchAllResultBean resultBean = new SearchAllResultBean(3);
                        resultBean.setHostBean(item);
                        mergeList.add(resultBean);
                    }
                }
                if (cList != null && cList.size() > 0) {
                    if (mergeList.size() > 0) {
                        //分隔符
                        mergeList.add(new SearchAllResultBean(6, "", 3));
                    }
                    //相关频率
                    mergeList.add(new SearchAllResultBean(0, "相关频率", 3, R.drawable.icon_search_relevant_frequency));
                    //频率
                    for (int i = 0; i < cList.size(); i++) {
                        ChannelInfoBean item = cList.get(i);
                        SearchAllResultBean resultBean = new SearchAllResultBean(5);
                        resultBean.setChannelInfoBean(item);
                        mergeList.add(resultBean);
                    }
                }
            }


            // If the adapter is still null, nothing is shown. This happens when the result comes
            // before initResultAdapter has run.
            if (adapter != null&&mergeList.size()>0) {
                adapter.setSearchResults(mergeList, keyword);
            } else if (adapter != null) {
                showNoResultView();
            }
        }else{
            showNoResultView();
        }
   }

    /**
     * Clears the rows and shows the empty view that initResultAdapter hid, then sets its text and
     * icon again. The null check lets this run before the adapter exists.
     */
    private void showNoResultView() {
        if (adapter != null) {
            adapter.setSearchResults(null, "");
            adapter.getEmptyView().setVisibility(View.VISIBLE);
            setNoDataView(adapter,"暂无搜索到任何痕迹呦～",R.drawable.icon_no_search_data_icon);
         }
    }

    // requests the next page, 12 results per page
    private void loadMore() {
        // TYPE_ALL has no case because load more is off for it. page is raised before the request,
        // so the handler sees a value above 1 and appends.
        switch (type){

            case TYPE_PROGRAMME:
                page++;
                // "programme_live", "hosts" and "channel" select the result kind for searchByType.
                // The request asks for 12 results per page.
                ModuleManager.getHomeDataSource().searchByType(keyword,"programme_live",page,12);
              break;
            case TYPE_HOST:
                page++;
                ModuleManager.getHomeDataSource().searchByType(keyword,"hosts",page,12);
                break;
            case TYPE_CHANNEL:
                page++;
                ModuleManager.getHomeDataSource().searchByType(keyword,"channel",page,12);
                break;
        }
    }
    /**
     * The type parameter hides the field, so callers can ask for any type's request. Each paged
     * case clears the no-more-data flag so load more works again after an earlier end, and resets
     * page to 1 so the result replaces the rows. TYPE_ALL leaves page unchanged.
     */
    public void refreshByType(int type) {
        switch (type){

            case TYPE_PROGRAMME:
                if(refreshLayout!= null){
                    refreshLayout.setNoMoreData(false);
                }
                page = 1;
                ModuleManager.getHomeDataSource().searchByType(keyword,"programme_live",page,12);
                break;
            case TYPE_HOST:
                if(refreshLayout!= null){
                    refreshLayout.setNoMoreData(false);
                }
                page = 1;
                ModuleManager.getHomeDataSource().searchByType(keyword,"hosts",page,12);
                break;
            case TYPE_CHANNEL:
                if(refreshLayout!= null){
                    refreshLayout.setNoMoreData(false);
                }
                page = 1;
                ModuleManager.getHomeDataSource().searchByType(keyword,"channel",page,12);
                break;
            case TYPE_ALL:

                ModuleManager.getHomeDataSource().searchAll(keyword);
                break;
        }
    }

    /**
     * Takes the title type of the header row whose more control was tapped; it is package-private,
     * so only classes in this package can implement it.
     */
    interface  OnMoreClickListener{
        void onMoreClick(int type);
    }
}
