/*
 * Shows one tab of search results for a keyword: either a combined list, or a paged list of live
 * programmes, hosts or channels, chosen by the type stored in the arguments. A pull to refresh, or
 * the first time the tab is visible, calls loadType, which asks ModuleManager's home data source
 * for results. Answers come back later as EventMsg codes into onReceiveEvent, which passes each to
 * one handle method per kind. Those methods wrap each item in a SearchAllResultBean with a view
 * type, replace or append the adapter's list depending on page, and switch between the empty,
 * offline and list views through updateEmptyState. Follow events change the flag of the entry at a
 * given list position in place.
 */
package cn.talvavel.seefm.ui.main.fragment.homePageFragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.AllSearchBean;
import cn.talvavel.seefm.model.entity.ChannelInfoBean;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.LiveItemBean;
import cn.talvavel.seefm.model.entity.ProgramBean;
import cn.talvavel.seefm.model.entity.SearchAllResultBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.impl.SearchPresenter;
import cn.talvavel.seefm.ui.adapter.SearchAllAdapter;
import cn.talvavel.seefm.ui.base.BaseViewPagerFragment;
import cn.talvavel.seefm.model.event.EventMsg;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SearchResultFragment extends BaseViewPagerFragment {

    /**
     * Tab types; the values 1 to 3 also equal the section numbers given to headers in
     * handleAllSearchResults.
     */
    public final static int TYPE_ALL = 0;
    public final static int TYPE_PROGRAMME = 1;
    public final static int TYPE_HOST = 2;
    public final static int TYPE_CHANNEL = 3;

    @BindView(R.id.iv_no_data)
    ImageView iv_no_data;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    @BindView(R.id.ll_no_network)
    LinearLayout ll_no_network;

    @BindView(R.id.ll_no_wifi)
    LinearLayout ll_no_wifi;


    @BindView(R.id.tv_no_data_content)
    TextView tv_no_data_content;

    /**
     * Last combined result payload; written by handleAllSearchResults and read nowhere else in
     * this class.
     */
    AllSearchBean searchAllBean;

    private SearchAllAdapter adapter;


    /**
     * Page of the paged tabs: loadType sets 1, loadMore adds one before each request, and the
     * handle methods compare it with 1 to choose between replacing and appending.
     */
    private int page;

    /**
     * One of the TYPE_ constants, read from the arguments; it decides which request loadType and
     * loadMore send and which result codes this instance renders.
     */
    private int fragmentType;

    /**
     * Search text sent with every request and handed to the adapter with new results; onCreate
     * overwrites it with the argument value.
     */
    private String keyword = "";

    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static String TYPE_KEY = "type";

    private static String KEYWORD_KEY = "keyword";

    /**
     * Told the section type when a header's rl_more child is clicked; while it is null those
     * clicks do nothing.
     */
    private SearchResultListener typeSelectedListener;


    public void setOnTypeSelectedListener(SearchResultListener listener) {
        this.typeSelectedListener = listener;
    }

    /**
     * Clears hasLoaded so the next onFragmentVisible fetches again with the new keyword. setKeyword
     * leaves both the flag and the current list untouched.
     */
    public void resetSearch(String keyword) {
        hasLoaded = false;
        this.keyword = keyword;
        if (adapter != null) {
            adapter.setNewData(null);
        }
    }

    /**
     * Affects only the next refresh or load-more request.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    @Override
    protected void onFragmentVisible() {
        // Fetches only once per keyword and only for the tab the user sees. A tab that skipped a
        // results event keeps hasLoaded false and comes through here again.
        if (!hasLoaded) {
            if (getUserVisibleHint()) {
                // autoRefresh starts the refresh animation and fires the OnRefreshListener set in
                // initViews, which calls loadType.
                if (refreshLayout != null) refreshLayout.autoRefresh();
            }
        }

    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist when the fragment is built through newInstance; without them
        // fragmentType stays 0, which is TYPE_ALL, and keyword stays empty.
        if (getArguments() != null) {
            fragmentType = getArguments().getInt(TYPE_KEY);
            keyword = getArguments().getString(KEYWORD_KEY);
        }
    }

    @Override
    protected String getTagSuffix() {
        // The tab type as text, e.g. "2" for TYPE_HOST.
        return String.valueOf(fragmentType);
    }

    /**
     * The position argument is stored as the tab type, so pager positions must follow the TYPE_
     * numbering, from 0 for the combined tab to 3 for channels.
     */
    public static SearchResultFragment newInstance(String keyword, int position) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString(KEYWORD_KEY, keyword);
        bundle.putInt(TYPE_KEY, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Search requests return nothing directly and their results reach onReceiveEvent, so this
        // returns true.
        return true;
    }

    @Override
    protected void onFragmentInvisible() {

    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        // Inflated without a parent, so layout params on the layout's root view are not applied
        // here.
        return getLayoutInflater().inflate(R.layout.fragment_search_result_list, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both read the bound view fields, so they run after super.onViewCreated.
        initViews();
        initAdapter();
    }

    private void initViews() {
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.requestFocus();
        tv_no_data_content.setText("暂无搜索到任何痕迹呦～");
        iv_no_data.setImageResource(R.drawable.icon_no_search_data_icon);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // Pull to refresh restarts this tab from its first page.
                loadType(fragmentType);
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                loadMore();
            }
        });


        // The combined tab sends a single unpaged request, so load more stays off; it also fires
        // that search here, before the tab is first shown.
        switch (fragmentType) {
            case TYPE_ALL:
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

    private void initAdapter() {
        adapter = new SearchAllAdapter();
        recyclerView.setAdapter(adapter);

        // Two columns, and getSpanSize picks one or both per entry; e.g. three type 4 entries in a
        // row fill one full row and half of the next.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // items of view type 4 take half a row, all others the full row
                if (adapter.getItemViewType(position) == 4) {
                    return 1;
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(manager);

        adapter.setOnItemChildClickListener(new com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
                // Only the rl_more child reacts; the bounds and null checks skip clicks whose
                // position holds no entry.
                if (view.getId() == R.id.rl_more) {
                    if (typeSelectedListener != null) {
                        List<SearchAllResultBean> datas = adapter.getData();
                        if (datas.size() > position) {
                            SearchAllResultBean bean = datas.get(position);
                            if (bean != null) {
                                typeSelectedListener.onTypeSelected(bean.getTitleType());
                            }
                        }
                    }
                }
            }
        });

    }


    @Override
    public void onReceiveEvent(EventMsg message) {
        // Codes are acted on only by the tab the user sees. Every results code except 6016 also
        // checks fragmentType, so whichever tab is visible renders a 6016 payload. A tab that
        // ignores a results code still finishes its refresh so the spinner stops, and hasLoaded
        // becomes true only when a result was handled.
        switch (message.getCode()) {
            case 5001:
                if (getUserVisibleHint()) {
                    handleFollowResult(message);
                }
                break;
            case 6016:
                if (getUserVisibleHint()) {
                    handleAllSearchResults(message);
                    // Set after handling, so onFragmentVisible does not request again for this
                    // keyword.
                    hasLoaded = true;
                } else {
                    if (refreshLayout != null) refreshLayout.finishRefresh();
                }
                break;
            case 6020:
                if (getUserVisibleHint() && fragmentType == TYPE_PROGRAMME) {
                    handleLiveResults(message);
                    hasLoaded = true;
                } else {
                    if (refreshLayout != null) refreshLayout.finishRefresh();
                }
                break;
            case 6018:
                if (getUserVisibleHint() && fragmentType == TYPE_HOST) {
                    handleHostResults(message);
                    hasLoaded = true;
                } else {
                    if (refreshLayout != null) refreshLayout.finishRefresh();
                }
                break;
            case 6019:
                if (getUserVisibleHint() && fragmentType == TYPE_CHANNEL) {
                    handleChannelResults(message);
                    hasLoaded = true;
                } else {
                    if (refreshLayout != null) refreshLayout.finishRefresh();
                }
                break;
            // Codes 9008 and 9004 carry a FollowBean whose flag is copied into the visible tab's
            // list.
            case 9008:
                if (getUserVisibleHint()) {
                    updateHostFollow(message);
                }
                break;
            case 9004:
                if (getUserVisibleHint()) {
                    updateProgramFollow(message);
                }
                break;
        }
    }


    /**
     * FollowBean.getPosition must still index the same entry in adapter.getData(). Out-of-range
     * positions and entries without a program are ignored.
     */
    private void updateProgramFollow(EventMsg message) {
        if (message != null) {
            // The cast relies on code 9004 carrying a FollowBean.
            FollowBean bean = (FollowBean) message.getData();
            if (bean != null && adapter != null) {
                List<SearchAllResultBean> datas = adapter.getData();
                if (datas.size() > bean.getPosition()) {

                    ProgramBean program = null;
                    if (null != datas.get(bean.getPosition())) {
                        program = datas.get(bean.getPosition()).getAttentionProgram();
                    }
                    if (null != program) {
                        program.setIs_follow(bean.getIs_follow());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }

    /**
     * Same as updateProgramFollow, but sets the flag on the entry's HostBean.
     */
    private void updateHostFollow(EventMsg message) {
        if (message != null) {
            FollowBean bean = (FollowBean) message.getData();
            if (bean != null && adapter != null) {
                List<SearchAllResultBean> datas = adapter.getData();
                if (datas.size() > bean.getPosition()) {

                    HostBean host = null;
                    if (null != datas.get(bean.getPosition())) {
                        host = datas.get(bean.getPosition()).getHostBean();
                    }
                    if (null != host) {
                        host.setIs_follow(bean.getIs_follow());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }

    /**
     * Each live programme becomes a type 2 entry. Page 1 replaces the list and shows it, and later
     * pages append. An empty or null page calls refreshLayout.finishLoadMoreWithNoMoreData(). On page 1 it also shows the
     * empty state.
     */
    private void handleLiveResults(EventMsg message) {
        // Both animations stop before any branch runs, so every outcome ends them.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (message.getData() != null) {
            List<LiveItemBean> datas = (List<LiveItemBean>) message.getData();
            if (datas != null && datas.size() > 0) {
                List<SearchAllResultBean> resultBeans = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    LiveItemBean bean = datas.get(i);
                    SearchAllResultBean searchBean = new SearchAllResultBean(2);
                    searchBean.setProgramme_live(bean);
                    resultBeans.add(searchBean);
                }
                if (page == 1) {
                    updateEmptyState(View.GONE, View.VISIBLE);
                    adapter.setSearchResults(resultBeans, keyword);
                } else {
                    adapter.addData((Collection) resultBeans);
                }
            } else {
                // This also blocks further load more until loadType calls setNoMoreData(false).
                refreshLayout.finishLoadMoreWithNoMoreData();
                if (page == 1) {
                    updateEmptyState(View.VISIBLE, View.GONE);
                }
            }
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
            if (page == 1) {
                updateEmptyState(View.VISIBLE, View.GONE);
            }
            // The payload is null here, so showError gets the whole message.
            ToastUtils.showError(message);
        }
    }

    /**
     * Acts on code 5001 only when the FollowBean's from value is 9008; any other value returns at
     * once. Type 1 sets the follow flag on the host at the given position and type 2 on the
     * programme, both only when status is "1"; any other status shows a toast and changes nothing.
     */
    private void handleFollowResult(EventMsg message) {
        if (message.getData() != null) {
            FollowBean bean = (FollowBean) message.getData();
            if (bean != null) {
                switch (bean.getType()) {
                    case 1://主持人
                        if (bean.getFrom() != 9008) {
                            return;
                        }
                        if (StringUtils.equals("1", bean.getStatus())) {
                            List<SearchAllResultBean> datas = adapter.getData();
                            if (datas.size() > bean.getPosition()) {
                                datas.get(bean.getPosition()).getHostBean().setIs_follow(1);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showToast("关注失败");
                        }

                        break;
                    case 2://节目
                        if (bean.getFrom() != 9008) {
                            return;
                        }
                        if (StringUtils.equals("1", bean.getStatus())) {
                            List<SearchAllResultBean> datas = adapter.getData();
                            if (datas.size() > bean.getPosition()) {
                                datas.get(bean.getPosition()).getAttentionProgram().setIs_follow(1);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showToast("关注失败");
                        }
                        break;
                }

            }
        }
    }

    /**
     * Each channel becomes a type 5 entry; page 1 replaces the list and later pages append, as in
     * handleLiveResults. A null payload shows the empty state on page 1 and a toast, but unlike an
     * empty list it does not mark that no more data exists.
     */
    private void handleChannelResults(EventMsg message) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        if (message.getData() != null) {
            List<ChannelInfoBean> datas = (List<ChannelInfoBean>) message.getData();
            if (datas != null && datas.size() > 0) {
                List<SearchAllResultBean> resultBeans = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    ChannelInfoBean bean = datas.get(i);
                    SearchAllResultBean searchBean = new SearchAllResultBean(5);
                    searchBean.setChannelInfoBean(bean);
                    resultBeans.add(searchBean);
                }
                if (page == 1) {
                    updateEmptyState(View.GONE, View.VISIBLE);
                    adapter.setSearchResults(resultBeans, keyword);
                } else {
                    adapter.addData((Collection) resultBeans);
                }
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
                if (page == 1) {
                    updateEmptyState(View.VISIBLE, View.GONE);
                }
            }

        } else {
            if (page == 1) {
                updateEmptyState(View.VISIBLE, View.GONE);
            }
            ToastUtils.showError(message);
        }
    }

    /**
     * Each host becomes a type 3 entry; otherwise the same flow as handleChannelResults.
     */
    private void handleHostResults(EventMsg message) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        if (message.getData() != null) {
            List<HostBean> datas = (List<HostBean>) message.getData();
            if (datas != null && datas.size() > 0) {
                List<SearchAllResultBean> resultBeans = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    HostBean bean = datas.get(i);
                    SearchAllResultBean searchBean = new SearchAllResultBean(3);
                    searchBean.setHostBean(bean);
                    resultBeans.add(searchBean);
                }
                if (page == 1) {
                    updateEmptyState(View.GONE, View.VISIBLE);
                    adapter.setSearchResults(resultBeans, keyword);
                } else {
                    adapter.addData((Collection) resultBeans);
                }
            } else {
                refreshLayout.finishLoadMoreWithNoMoreData();
                if (page == 1) {
                    updateEmptyState(View.VISIBLE, View.GONE);
                }
            }
        } else {
            if (page == 1) {
                updateEmptyState(View.VISIBLE, View.GONE);
            }
            ToastUtils.showError(message);
        }
    }

    /**
     * Flattens the combined result into one list in a fixed order: programmes, hosts, channels.
     * Each non-empty section starts with a type 0 header, and a type 6 divider comes before a
     * header only when earlier entries exist. Example: no programmes, two live programmes, no
     * hosts, three host lives and one channel give header, two type 2, divider, header, three type
     * 4, divider, header, one type 5, eleven entries in all.
     */
    private void handleAllSearchResults(EventMsg message) {
        refreshLayout.finishRefresh();
        if (message.getData() != null) {
            searchAllBean = (AllSearchBean) message.getData();

            List<SearchAllResultBean> searchBeans = new ArrayList<>();
            if (null != searchAllBean) {
                List<ProgramBean> attentionPrograms = searchAllBean.getProgramme();
                List<LiveItemBean> hostPrograms = searchAllBean.getProgramme_live();
                List<HostBean> hostDatas = searchAllBean.getHosts();
                List<LiveItemBean> hostLivePrograms = searchAllBean.getHosts_live();
                List<ChannelInfoBean> channelDatas = searchAllBean.getChannel();

                if (attentionPrograms != null && attentionPrograms.size() > 0) {
                    // The third argument, 1 here and 2 and 3 below, equals TYPE_PROGRAMME,
                    // TYPE_HOST and TYPE_CHANNEL.
                    searchBeans.add(new SearchAllResultBean(0, "相关节目", 1, R.drawable.icon_search_relevant_programme));
                    for (int i = 0; i < attentionPrograms.size(); i++) {
                        ProgramBean bean = attentionPrograms.get(i);
                        SearchAllResultBean searchBean = new SearchAllResultBean(1);
                        searchBean.setAttentionProgram(bean);
                        searchBeans.add(searchBean);
                    }
                    // Live programmes share this header, so the section gets exactly one header
                    // whichever of the two lists is non-empty.
                    if (hostPrograms != null && hostPrograms.size() > 0) {
                        for (int i = 0; i < hostPrograms.size(); i++) {
                            LiveItemBean program = hostPrograms.get(i);
                            SearchAllResultBean searchBean = new SearchAllResultBean(2);
                            searchBean.setProgramme_live(program);
                            searchBeans.add(searchBean);
                        }
                    }
                } else {
                    if (hostPrograms != null && hostPrograms.size() > 0) {
                        searchBeans.add(new SearchAllResultBean(0, "相关节目", 1, R.drawable.icon_search_relevant_programme));
                        for (int i = 0; i < hostPrograms.size(); i++) {
                            LiveItemBean bean = hostPrograms.get(i);
                            SearchAllResultBean searchBean = new SearchAllResultBean(2);
                            searchBean.setProgramme_live(bean);
                            searchBeans.add(searchBean);
                        }
                    }
                }

                // Hosts and host lives share one header in the same way as the programme section.
                if (hostDatas != null && hostDatas.size() > 0) {
                    if (searchBeans.size() > 0) {
                        searchBeans.add(new SearchAllResultBean(6, "", 2));
                    }
                    searchBeans.add(new SearchAllResultBean(0, "相关主持人", 2, R.drawable.icon_search_relevant_host));
                    for (int i = 0; i < hostDatas.size(); i++) {
                        HostBean bean = hostDatas.get(i);
                        SearchAllResultBean searchBean = new SearchAllResultBean(3);
                        searchBean.setHostBean(bean);
                        if (i == hostDatas.size() - 1) searchBean.setLast(true);
                        searchBeans.add(searchBean);

                    }
                    if (hostLivePrograms != null && hostLivePrograms.size() > 0) {
                        for (int i = 0; i < hostLivePrograms.size(); i++) {
                            LiveItemBean bean = hostLivePrograms.get(i);
                            // Type 4 entries take one grid column each, so host lives show two per
                            // row.
                            SearchAllResultBean searchBean = new SearchAllResultBean(4);
                            searchBean.setHosts_live(bean);
                            searchBeans.add(searchBean);
                        }
                    }
                } else {
                    if (hostLivePrograms != null && hostLivePrograms.size() > 0) {
                        if (searchBeans.size() > 0) {
                            searchBeans.add(new SearchAllResultBean(6, "", 2));
                        }
                        searchBeans.add(new SearchAllResultBean(0, "相关主持人", 2, R.drawable.icon_search_relevant_host));
                        for (int i = 0; i < hostLivePrograms.size(); i++) {
                            LiveItemBean bean = hostLivePrograms.get(i);
                            SearchAllResultBean searchBean = new SearchAllResultBean(4);
                            searchBean.setHosts_live(bean);
                            searchBeans.add(searchBean);
                        }
                    }
                }


                // Channels have no second list, so their section exists only when channelDatas is
                // non-empty.
                if (channelDatas != null && channelDatas.size() > 0) {
                    if (searchBeans.size() > 0) {
                        searchBeans.add(new SearchAllResultBean(6, "", 3));
                    }
                    searchBeans.add(new SearchAllResultBean(0, "相关频率", 3, R.drawable.icon_search_relevant_frequency));
                    for (int i = 0; i < channelDatas.size(); i++) {
                        ChannelInfoBean bean = channelDatas.get(i);
                        SearchAllResultBean searchBean = new SearchAllResultBean(5);
                        searchBean.setChannelInfoBean(bean);
                        searchBeans.add(searchBean);
                    }
                }

            }

            // A null adapter or an empty list shows the empty state instead.
            if (adapter != null && searchBeans.size() > 0) {
                updateEmptyState(View.GONE, View.VISIBLE);
                adapter.setSearchResults(searchBeans, keyword);
            } else {
                updateEmptyState(View.VISIBLE, View.GONE);
            }
        } else {
            updateEmptyState(View.VISIBLE, View.GONE);
        }
    }


    /**
     * state goes to the no-data view and recyclerState to the list, but only while connected;
     * offline, the no-wifi view replaces both whatever is passed.
     */
    private void updateEmptyState(int state, int recyclerState) {
        if (NetworkUtils.isConnected()) {
            ll_no_wifi.setVisibility(View.GONE);
            ll_no_network.setVisibility(state);
            recyclerView.setVisibility(recyclerState);
        } else {
            ll_no_wifi.setVisibility(View.VISIBLE);
            ll_no_network.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * The page moves forward before sending, so the first load more after loadType asks for page
     * 2, 12 items per page. TYPE_ALL has no case, matching its disabled load more.
     */
    private void loadMore() {
        switch (fragmentType) {
            case TYPE_PROGRAMME:
                page++;
                ModuleManager.getHomeDataSource().searchByType(keyword, "programme_live", page, 12);
                break;
            case TYPE_HOST:
                page++;
                ModuleManager.getHomeDataSource().searchByType(keyword, "hosts", page, 12);
                break;
            case TYPE_CHANNEL:
                page++;
                ModuleManager.getHomeDataSource().searchByType(keyword, "channel", page, 12);
                break;
        }


    }

    /**
     * Starts a tab over: page goes back to 1 and the no-more-data flag is cleared so load more
     * works again; the combined tab has no pages and sends one request. Results come back through
     * onReceiveEvent.
     */
    public void loadType(int type) {
        switch (type) {
            case TYPE_ALL:
                ModuleManager.getHomeDataSource().searchAll(keyword);
                break;
            case TYPE_PROGRAMME:
                if (refreshLayout != null) refreshLayout.setNoMoreData(false);
                page = 1;
                ModuleManager.getHomeDataSource().searchByType(keyword, "programme_live", page, 12);
                break;
            case TYPE_HOST:
                if (refreshLayout != null) refreshLayout.setNoMoreData(false);
                page = 1;
                ModuleManager.getHomeDataSource().searchByType(keyword, "hosts", page, 12);
                break;
            case TYPE_CHANNEL:
                if (refreshLayout != null) refreshLayout.setNoMoreData(false);
                page = 1;
                ModuleManager.getHomeDataSource().searchByType(keyword, "channel", page, 12);

                break;
        }

    }

    /**
     * Told the section type of a header whose rl_more child was clicked.
     */
    interface SearchResultListener {
        void onTypeSelected(int type);
    }

    @Override
    protected SearchPresenter createPresenter() {
        // No presenter; requests go straight to ModuleManager.
        return null;
    }


}
