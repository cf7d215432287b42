/*
 * One fragment class serves two follow lists, chosen by the contentType argument: followed hosts
 * or followed programs. onLazyLoad wires the refresh layout and creates the adapter for that type.
 * Refresh and load-more ask the home data source for a page numbered by pageIndex. Pages and
 * follow-state changes come back as event-bus messages that onReceiveEvent routes to handlers,
 * which fill or patch the adapter. pageIndex is shared by the requests and the handlers, which
 * treat page 1 as a replacement and later pages as appends. App.followsChanged, cleared on each
 * first-page reload, makes the fragment reload when it becomes visible again.
 */
package cn.talvavel.seefm.ui.main.fragment.attention;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.FollowHostBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.ProgramBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.HostListAdapter;
import cn.talvavel.seefm.ui.adapter.ProgramAdapter;
import cn.talvavel.seefm.ui.base.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Collection;
import java.util.List;

public class AttentionContentFragment extends BaseFragment {
    /**
     * Values for contentType passed to newInstance; any other value leaves both adapters null and
     * makes the request switches do nothing.
     */
    public static final int TYPE_HOST = 1;
    public static final int TYPE_PROGRAM = 2;
    private static final String ARG_CONTENT_TYPE = "AttentionContentFragment_TITLE";
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_no_data_content)
    TextView tv_no_data_content;
    @BindView(R.id.ll_no_network)
    View ll_no_network;
    /**
     * Read from the arguments in onCreate; stays 0 when no arguments were set.
     */
    private int contentType;

    @BindView(R.id.ll_no_wifi)
    LinearLayout ll_no_wifi;
    private HostListAdapter hostAdapter;
    private ProgramAdapter programAdapter;
    /**
     * Page number of the last request. Refresh and the 110004 event reset it to 1, load-more
     * increments it, and the list handlers compare it with 1 to decide between replacing and
     * appending. The iv_exchange tap also increments it for recommended-host requests.
     */
    private int pageIndex;
    /**
     * Set in onAttach from the host context; the footer's link calls it.
     */
    OnSquareClickListener listener;
    /**
     * Built in initFollowList and attached as the program list footer only when a non-empty page 1
     * arrives.
     */
    private View moreFooterView;

    public static AttentionContentFragment newInstance(int contentType) {
        AttentionContentFragment fragment = new AttentionContentFragment();
        Bundle args = new Bundle(1);
        args.putInt(ARG_CONTENT_TYPE, contentType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getTagSuffix() {
        // Returns "1" for the host tab and "2" for the program tab, so two instances get different
        // suffixes.
        return String.valueOf(contentType);
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_attention_content, null, false);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // Creates the adapter, footer view and refresh listeners that the list event handlers and
        // refresh callbacks depend on.
        initFollowList();
        // Only the program instance calls refreshLayout.autoRefresh() on lazy load.
        if (contentType == TYPE_PROGRAM) {
            refreshLayout.autoRefresh();
        }
    }

    private void initFollowList() {
        tv_no_data_content.setText("你很低调，⼀个关注都没有");
        moreFooterView = getLayoutInflater().inflate(R.layout.item_attention_host_item_more, null, false);
        TextView tv_more = (TextView) moreFooterView.findViewById(R.id.tv_more);
        tv_more.setText("进入广场，寻找更多好节目");
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.refreshContent();
            }
        });
        // Pull-to-refresh reloads page 1 and clears App.followsChanged; scrolling to the end
        // requests pageIndex + 1.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestNextFollowPage();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                reloadFollowFirstPage();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Only the adapter matching contentType is created; the other stays null, which is why the
        // list handlers check contentType before touching an adapter.
        switch (contentType) {
            case TYPE_HOST:
                hostAdapter = new HostListAdapter();
                recyclerView.setAdapter(hostAdapter);
                hostAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick( BaseQuickAdapter adapter,  View view, int position) {
                        switch (view.getId()) {
                            case R.id.iv_exchange:
                                // The next batch of recommended hosts is requested only when
                                // Navigator.requireLogin() returns true. handleHostList later
                                // resets pageIndex to 1 and asks again if a page after the first
                                // comes back empty.
                                if (Navigator.requireLogin()) {
                                    pageIndex++;
                                    ModuleManager.getHomeDataSource().requestRecommendHosts(pageIndex);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            case TYPE_PROGRAM:
                programAdapter = new ProgramAdapter(ProgramAdapter.TYPE_ATTENTION_PROGRAMME);
                recyclerView.setAdapter(programAdapter);
                break;
            default:
                break;
        }
    }

    private void requestNextFollowPage() {
        // Incrementing before the request means a first load-more after a refresh asks for page 2.
        pageIndex++;
        switch (contentType) {
            case TYPE_HOST:
                ModuleManager.getHomeDataSource().requestFollowHosts(pageIndex);
                break;
            case TYPE_PROGRAM:
                ModuleManager.getHomeDataSource().requestFollowPrograms(pageIndex);
                break;
            default:
                break;
        }
    }

    /**
     * Clears App.followsChanged before reloading page 1. onVisibilityChanged reloads only while that
     * flag is set, so clearing it limits the reload to once per setting.
     */
    private void reloadFollowFirstPage() {
        App.followsChanged = false;
        // Resetting to 1 makes the result handlers treat the reply as a replacement of the whole
        // list.
        pageIndex = 1;
        switch (contentType) {
            case TYPE_HOST:
                ModuleManager.getHomeDataSource().requestFollowHosts( pageIndex);
                break;
            case TYPE_PROGRAM:
                ModuleManager.getHomeDataSource().requestFollowPrograms(pageIndex);
                break;
            default:
                break;
        }
    }

    public void autoRefreshList() {
        // Checked because the view fields are null after unbind.
        if (refreshLayout != null)
            refreshLayout.autoRefresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contentType = getArguments().getInt(ARG_CONTENT_TYPE);
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        // Both instances receive every event, so each case filters by contentType, by
        // getUserVisibleHint() or both; codes 4002 and 5000 reload page 1 in either instance.
        switch (msg.getCode()) {
            case 4002:
            case 5000:
                reloadFollowFirstPage();
                break;
            case 110003:
                if (contentType == TYPE_HOST) {
                    handleFollowHostListEvent(msg);
                } else {
                    // The list reply for the other type still stops this instance's refresh and
                    // load-more animations.
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }
                break;
            case 110008:
                if (contentType == TYPE_PROGRAM) {
                    handleProgramListEvent(msg);
                } else {
                    if (refreshLayout != null) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                }
                break;
            case 5001:
                // Only the instance the user is looking at applies follow and unfollow results, by
                // position in its own list.
                if (getUserVisibleHint()) {
                    handleFollowHostEvent(msg);
                }
                break;
            case 5002:
                if (getUserVisibleHint()) {
                    handleUnfollowHostEvent(msg);
                }
                break;
            case 9009:
                if (contentType == TYPE_HOST && getUserVisibleHint()) {
                    handleHostFollowChange(msg);
                }
                break;
            case 9004:
                if (contentType == TYPE_PROGRAM && getUserVisibleHint()) {
                    handleProgramFollowChange(msg);
                }
                break;
            case 110004:
                if (contentType == TYPE_HOST&&getUserVisibleHint()) {
                    // For the visible instance only: clears the no-more-data state so load-more
                    // works again, then reloads page 1 of that type without clearing
                    // App.followsChanged.
                    if (refreshLayout != null) {
                        refreshLayout.setNoMoreData(false);
                    }
                    pageIndex = 1;
                    ModuleManager.getHomeDataSource().requestFollowHosts( pageIndex);
                }else if(contentType == TYPE_PROGRAM&&getUserVisibleHint()){
                    if (refreshLayout != null) {
                        refreshLayout.setNoMoreData(false);
                    }
                    pageIndex = 1;
                    ModuleManager.getHomeDataSource().requestFollowPrograms(pageIndex);
                }

                break;
            case 110009:
                // Only the host instance takes this reply, and handleHostList applies it whether
                // or not the tab is visible.
                if (contentType == TYPE_HOST) {
                    handleHostList(msg);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Null data shows the failure toast, and a bean whose from value is not 110005 is ignored
     * silently. Status "1" sets is_follow to 0 on the entry at the bean's position, in the host
     * list for type 1 or the program list for type 2, then shows the success toast. The type must
     * match this instance's adapter, since only that one exists. A position at or past the list's
     * size changes nothing but still shows the success toast.
     */
    private void handleUnfollowHostEvent(EventMsg msg) {
        if (msg == null) {
            return;
        }
        FollowBean unFollowBean = (FollowBean) msg.getData();
        if (unFollowBean == null) {
            ToastUtils.showToast("取消失败");
        } else {
            if (unFollowBean.getFrom() != 110005) {
                return;
            }else {
                if (StringUtils.isEqual(unFollowBean.getStatus(), "1")) {
                    switch (unFollowBean.getType()) {
                        case 1:
                            List<HostBean> userBeans = hostAdapter.getData();
                            if (userBeans.size() > unFollowBean.getPosition()) {
                                HostBean hostBean = userBeans.get(unFollowBean.getPosition());
                                hostBean.setIs_follow(0);
                                hostAdapter.notifyDataSetChanged();
                            }
                            break;
                        case 2:
                            List<ProgramBean> programBeans = programAdapter.getData();
                            if (programBeans.size() > unFollowBean.getPosition()) {
                                ProgramBean programBean = programBeans.get(unFollowBean.getPosition());
                                programBean.setIs_follow(0);
                                programAdapter.notifyDataSetChanged();
                            }
                        default:
                            break;
                    }
                    ToastUtils.showToast("取消成功");
                } else {
                    ToastUtils.showToast("取消失败");
                }
            }
        }

    }

    /**
     * Same path as handleUnfollowHostEvent with is_follow set to 1, except that success shows no
     * toast and only a status other than "1" shows the failure toast.
     */
    private void handleFollowHostEvent(EventMsg msg) {
        if (msg.getData() == null) {
            return;
        }
        FollowBean followBean = (FollowBean) msg.getData();
        if (followBean == null) {
            return;
        }
        if (followBean.getFrom() != 110005) {
            return;
        }else {
            if (StringUtils.isEqual("1", followBean.getStatus())) {
                switch (followBean.getType()) {
                    case 1:
                        List<HostBean> userBeans = hostAdapter.getData();
                        if (userBeans.size() > followBean.getPosition()) {
                            HostBean hostBean = userBeans.get(followBean.getPosition());
                            hostBean.setIs_follow(1);
                            hostAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 2:
                        List<ProgramBean> programBeans = programAdapter.getData();
                        if (programBeans.size() > followBean.getPosition()) {
                            ProgramBean programBean = programBeans.get(followBean.getPosition());
                            programBean.setIs_follow(1);
                            LogUtils.log("nnnnsss","----111--->"+programBean.toString());
                            programAdapter.notifyDataSetChanged();
                        }
                    default:
                        break;
                }
            } else {
                ToastUtils.showToast("关注失败");
            }
        }

    }

    /**
     * Page 1 replaces the list and adds the footer; later pages append. A null or empty result on
     * page 1 shows the empty view. A null or empty result on any page calls refreshLayout.finishLoadMoreWithNoMoreData().
     */
    private void handleProgramListEvent(EventMsg msg) {
        // Both animations are stopped first, since either pull-to-refresh or load-more may have
        // sent the request.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (msg == null) {
            if (pageIndex == 1) {
                setContentVisibility(View.VISIBLE, View.GONE);
                programAdapter.removeAllFooterView();
            }
            return;
        }
        if (msg.getData() == null) {
            if (pageIndex == 1 && programAdapter != null) {
                setContentVisibility(View.VISIBLE, View.GONE);
                programAdapter.setNewData(null);
                programAdapter.removeAllFooterView();
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            List<ProgramBean> programBeans = (List<ProgramBean>) msg.getData();
            if (programBeans != null && programBeans.size() > 0) {
                setContentVisibility(View.GONE, View.VISIBLE);
                // Example: page 1 with 10 programs replaces the list and leaves exactly one
                // footer, because old footers are removed before moreFooterView is added; page 2
                // adds its programs after those 10.
                if (pageIndex == 1) {
                    programAdapter.setNewData(programBeans);
                    programAdapter.removeAllFooterView();
                    programAdapter.addFooterView(moreFooterView);
                } else {
                    programAdapter.addData((Collection) programBeans);
                }
            } else {
                if (pageIndex == 1) {
                    setContentVisibility(View.VISIBLE, View.GONE);
                    programAdapter.setNewData(null);
                    programAdapter.removeAllFooterView();
                }
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    /**
     * The reply's change value picks the mode. With 2, load-more is turned off and a non-empty
     * list is shown whole with a HostBean(6) entry appended; an empty reply shows the empty view
     * if the reply's own page is 1 and otherwise requests page 1 again. With 1, load-more is on,
     * page 1 replaces the list and later pages append. An empty page, or a first page under 10
     * entries, ends loading and adds a HostBean(7) entry when the last host shown has is_follow 1.
     * Other change values only stop the animations.
     */
    private void handleFollowHostListEvent(EventMsg msg) {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (msg.getData() == null) {
            if (pageIndex == 1 && hostAdapter != null) {
                hostAdapter.setNewData(null);
                setContentVisibility(View.VISIBLE, View.GONE);
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            FollowHostBean followHostBean = (FollowHostBean) msg.getData();
            if (followHostBean == null) {
                return;
            }
            List<HostBean> hostBeans = followHostBean.getStar();
            if (hostBeans == null) {
                return;
            } else {
                if (followHostBean.getChange() == 2) {
                    refreshLayout.setEnableLoadMore(false);
                    if (hostBeans.size() > 0) {
                        setContentVisibility(View.GONE, View.VISIBLE);
                        hostBeans.add(new HostBean(6));
                        hostAdapter.setNewData(hostBeans);
                    } else {
                        if (followHostBean.getPage() == 1) {
                            setContentVisibility(View.VISIBLE, View.GONE);
                            hostAdapter.setNewData(null);
                        } else {
                            pageIndex = 1;
                            ModuleManager.getHomeDataSource().requestFollowHosts(pageIndex);
                        }
                    }
                } else if (followHostBean.getChange() == 1) {
                    refreshLayout.setEnableLoadMore(true);
                    if (hostBeans.size() > 0) {
                        setContentVisibility(View.GONE, View.VISIBLE);
                        if (followHostBean.getPage() == 1) {
                            hostAdapter.setNewData(hostBeans);
                            if (hostBeans.size() < 10) {
                                // Example: a first page of 7 hosts whose last has is_follow 1 ends
                                // with 8 entries and no further load-more.
                                if (hostBeans.get(hostBeans.size() - 1).getIs_follow() == 1) {
                                    hostAdapter.addData(new HostBean(7));
                                }
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        } else {
                            hostAdapter.addData((Collection) hostBeans);
                        }
                    } else {
                        List<HostBean> hostBean = hostAdapter.getData();
                        if (hostBean.size() > 0) {
                            if (hostBean.get(hostBean.size() - 1).getIs_follow() == 1) {
                                hostAdapter.addData(new HostBean(7));
                            }
                        }
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }

            }
        }
    }

    /**
     * The first argument sets the empty view ll_no_network and the second the list. Without a
     * connection both are ignored and only ll_no_wifi shows, so (VISIBLE, GONE) offline still
     * hides the empty view.
     */
    private void setContentVisibility(int no_network, int visible_data) {
        if (NetworkUtils.isConnected()) {
            ll_no_wifi.setVisibility(View.GONE);
            ll_no_network.setVisibility(no_network);
            recyclerView.setVisibility(visible_data);
        } else {
            ll_no_wifi.setVisibility(View.VISIBLE);
            ll_no_network.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies is_follow from the event onto the host at the event's position and redraws; a null
     * bean, a missing adapter or a position at or past the list size changes nothing.
     */
    private void handleHostFollowChange(EventMsg msg) {
        if (msg == null) {
            return;
        }
        FollowBean followBean = (FollowBean) msg.getData();
        if (followBean == null) {
        } else {
            if (hostAdapter != null) {
                List<HostBean> hostBeans = hostAdapter.getData();
                if (hostBeans.size() > followBean.getPosition()) {
                    HostBean hostBean = hostBeans.get(followBean.getPosition());
                    if (hostBean != null) {
                        hostBean.setIs_follow(followBean.getIs_follow());
                        hostAdapter.notifyDataSetChanged();
                    }
                }
            }

        }
    }

    /**
     * Program counterpart of handleHostFollowChange, with the same guards.
     */
    private void handleProgramFollowChange(EventMsg msg) {
        if (msg == null) {
            return;
        }
        FollowBean followBean = (FollowBean) msg.getData();
        if (followBean == null) {
        } else {
            if (programAdapter != null) {
                List<ProgramBean> programBeans = programAdapter.getData();
                if (programBeans.size() > followBean.getPosition()) {
                    ProgramBean programBean = programBeans.get(followBean.getPosition());
                    if (programBean != null) {
                        programBean.setIs_follow(followBean.getIs_follow());
                        programAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * A non-empty reply empties the current list, appends a HostBean(6) entry to the reply and
     * shows it. An empty reply shows the empty view when pageIndex is 1; on a later page it resets
     * pageIndex to 1 and requests recommended hosts again. Null data leaves everything unchanged.
     */
    public void handleHostList(EventMsg event) {

        if (event.getData() != null) {
            List<HostBean> hostBeans = (List<HostBean>) event.getData();
            if (hostBeans != null && hostBeans.size() > 0) {
                setContentVisibility(View.GONE, View.VISIBLE);
                hostAdapter.getData().clear();
                hostBeans.add(new HostBean(6));
                hostAdapter.setNewData(hostBeans);
            } else {
                if (pageIndex == 1) {
                    setContentVisibility(View.VISIBLE, View.GONE);
                    hostAdapter.setNewData(null);
                } else {
                    pageIndex = 1;
                    ModuleManager.getHomeDataSource().requestRecommendHosts(pageIndex);
                }
            }
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Reloads page 1 on becoming visible while App.followsChanged is set.
        if (App.followsChanged&&visible) {
            reloadFollowFirstPage();
        }
    }

    /**
     * Must be implemented by the context the fragment attaches to: onAttach casts to it, which
     * throws ClassCastException otherwise.
     */
    public static interface OnSquareClickListener {
        void refreshContent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (OnSquareClickListener) context;
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }
}
