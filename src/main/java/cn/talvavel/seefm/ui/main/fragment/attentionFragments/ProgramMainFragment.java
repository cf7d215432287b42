/*
 * Shows one program's detail page: a header with the title, introduction, hosts, trailer and
 * counts, above a paged list of live items. The request starts when the enter animation ends, or
 * right away when there is none. refresh resets page and sort order, then asks the content API for
 * the program and its first page. Results come back as events: 7004 fills the header, 7003 fills
 * or extends the list, and 9007 updates a host's follow flag. The header is inflated on its own
 * and only joins the list adapter after the first list response. page decides whether that
 * response replaces the list or is appended to it.
 */
package cn.talvavel.seefm.ui.main.fragment.attentionFragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.LiveItemBean;
import cn.talvavel.seefm.model.entity.ProgramBean;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.FragmentPresenter;
import cn.talvavel.seefm.ui.adapter.HostListAdapter;
import cn.talvavel.seefm.ui.adapter.LiveItemBeanListAdapter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.base.utils.ShareHelper;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProgramMainFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView_program;

    @BindView(R.id.ll_no_wifi)
    LinearLayout ll_no_wifi;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.title_view)
    ZGTitleBar title_view;

    /**
     * Lives inside headerView rather than the fragment layout, so it is looked up by hand and not
     * bound.
     */
    RecyclerView hostRecyclerView;

    private TextView titleText, introText, radioNameText, channelNameText, dateText, scoreText, trailerTimeText;
    private ImageView moreIcon;
    private View trailerLayout, headerView;
    private TextView praiseCountText, fansCountText;

    private LiveItemBeanListAdapter adapter;
    private HostListAdapter hostAdapter;

    private static boolean firstLoad = true;
    private ProgramBean program;
    /**
     * Program number from the "programNumber" argument; every request uses it.
     */
    public String programNumber;
    /**
     * Logged-in user's number, or an empty string when no one is logged in; it is compared against
     * host numbers.
     */
    private String currentNumber;
    /**
     * One-based page of the live list; showListData replaces the list on page 1 and appends on any
     * other page.
     */
    private int page = 1;

    private String sortField = "time";
    private String sortOrder = "desc";
    /**
     * Position from the arguments, with -1 when none was passed; onDestroyView only posts the
     * follow event when it is set.
     */
    private int position = -1;
    private boolean needsBroadcast = false, followChanged = false;

    protected BaseClearScreenPresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected View createContentView(Bundle bundle) {
        //避免空指针
        currentNumber = ModuleManager.getUserManager().getLoginData() != null ? ModuleManager.getUserManager().getLoginData().getNumber() : "";
        // The header is built here, before onViewCreated, because initViews and initAdapters use
        // moreIcon and hostRecyclerView from it.
        headerView = getLayoutInflater().inflate(R.layout.layout_program_top, null, false);

        trailerLayout = headerView.findViewById(R.id.rl_trailer);

        trailerTimeText = headerView.findViewById(R.id.tv_trailer_time);
        titleText = headerView.findViewById(R.id.tv_title);
        introText = headerView.findViewById(R.id.tv_intro);
        moreIcon = headerView.findViewById(R.id.iv_more);
        radioNameText = headerView.findViewById(R.id.tv_radio_name);
        channelNameText = headerView.findViewById(R.id.tv_channel_name);
        dateText = headerView.findViewById(R.id.tv_date);
        scoreText = headerView.findViewById(R.id.tv_score);
        praiseCountText = headerView.findViewById(R.id.tv_program_praise_count);
        fansCountText = headerView.findViewById(R.id.tv_program_fans_count);
        hostRecyclerView = headerView.findViewById(R.id.recyclerView_host);
        // Only the main layout is returned; the header stays detached until showListData adds it
        // to the adapter.
        return getLayoutInflater().inflate(R.layout.fragment_program_main, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initAdapters();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void initViews() {
        title_view.setBackIcon(R.drawable.icon_return_white);
        title_view.setShareIcon(R.drawable.icon_share_white);
        title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                cn.talvavel.seefm.ui.base.FragmentControl.getInstance().popFragment();
            }
        });
        title_view.setOnShareClickListener(new ZGTitleBar.OnShareClickListener() {
            @Override
            public void onShareClick() {
                StatisticsUtils.onEvent("Data_Share_Page2");//分享
                ShareHelper.shareProgram(getActivity(), program);
            }
        });


        Bundle bundle = getArguments();
        if (bundle != null) {
            programNumber = bundle.getString("programNumber");
            // getInt with a default of -1 gives -1 when the key is absent.
            position = bundle.getInt("position", -1);
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });

        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (introText.isShown()) {
                    introText.setVisibility(View.GONE);
                    moreIcon.setImageResource(R.drawable.icon_text_more);
                } else {
                    introText.setVisibility(View.VISIBLE);
                    moreIcon.setImageResource(R.drawable.icon_text_retract);
                }
            }
        });
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        switch (msg.getCode()) {
            case 7004:
                showProgramInfo(msg);
                break;
            case 7003:
                showListData(msg);
                break;
            case 9007:
                onFollowChanged(msg);
                break;
        }

    }

    private void onFollowChanged(EventMsg msg) {
        if (msg != null) {
            FollowBean bean = (FollowBean) msg.getData();
            if (bean != null) {
                if (hostAdapter != null) {
                    List<HostBean> programList = hostAdapter.getData();
                    // The size check keeps a position past the end from indexing the host list;
                    // the whole adapter is redrawn afterwards, not just the one row.
                    if (programList.size() > bean.getPosition()) {
                        HostBean program = programList.get(bean.getPosition());
                        if (program != null) {
                            program.setIs_follow(bean.getIs_follow());
                            if (hostAdapter != null) {
                                hostAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        Animation resultAnim = null;
        // A nextAnim of 0 or less means there is no animation resource, so on enter the data loads
        // at once. Exits never load.
        if (nextAnim <= 0) {
            if (enter) {
                refresh();
            }
            return super.onCreateAnimation(transit, enter, nextAnim);
        }

        try {
            // With an animation, the enter request waits until onAnimationEnd.
            resultAnim = AnimationUtils.loadAnimation(MainActivity.getInstance(), nextAnim);
            resultAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                    if (enter) {
                        refresh();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If loading or setting up the animation throws, the enter request runs immediately so
            // the page still fills.
            if (enter) {
                refresh();
            }
        }
        if (resultAnim != null) {
            return resultAnim;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }


    private void showProgramInfo(EventMsg msg) {
        if (msg.getData() != null) {
            // Kept in a field, so sharing and onDestroyView can use the latest program.
            program = (ProgramBean) msg.getData();
            if (program != null) {
                titleText.setText(program.getTitle());
                introText.setText("简介：" + program.getIntroduction());
                radioNameText.setText(program.getRadio_name());
                channelNameText.setText(program.getChannel_name());
                dateText.setText(program.getDate_show());
                praiseCountText.setText(ClickUtils.formatCount(program.getStars()));
                fansCountText.setText(ClickUtils.formatCount(program.getFans()));

                //预告
                if (StringUtils.isNotEmpty(program.getNotice())) {
                    trailerTimeText.setText(program.getNotice());
                    trailerLayout.setVisibility(View.VISIBLE);
                } else {
                    trailerLayout.setVisibility(View.GONE);
                }

                List<HostBean> hostList = program.getHosts();
                // A null or empty host list leaves the host adapter and the score view as they
                // were.
                if (hostList != null && hostList.size() > 0) {
                    hostAdapter.setNewData(hostList);
                    // The score is shown only to a logged-in user whose number matches one of the
                    // hosts.
                    if (containsCurrentHost(hostList)) {
                        scoreText.setText(ClickUtils.formatCount((long) program.getScore()));
                        scoreText.setVisibility(View.VISIBLE);
                    } else {
                        scoreText.setVisibility(View.GONE);
                    }

                }

            }
        }

        // This runs whether or not the event had data: with no connection the no-network view
        // replaces the list.
        if (NetworkUtils.isConnected()) {
            ll_no_wifi.setVisibility(View.GONE);
            recyclerView_program.setVisibility(View.VISIBLE);
        } else {
            ll_no_wifi.setVisibility(View.VISIBLE);
            recyclerView_program.setVisibility(View.GONE);
        }
    }

    private boolean containsCurrentHost(List<HostBean> hostList) {
        // Linear scan that stops at the first host whose number equals currentNumber.
        for (HostBean hostBean : hostList) {
            if (StringUtils.isEqual(currentNumber, hostBean.getNumber())) {
                return true;
            }
        }
        return false;
    }


    private void showListData(EventMsg msg) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (msg.getData() != null) {
            List<LiveItemBean> data = (List<LiveItemBean>) msg.getData();
            if (data != null && data.size() > 0) {
                for (LiveItemBean itemBean : data) {
                    // Every fetched item gets view type 5 before it reaches the adapter.
                    itemBean.setViewType(5);
                }
                if (page == 1) {
                    adapter.setNewData(data);
                } else {
                    // Later pages are appended; for example, after two load-mores page is 3, and
                    // the third page goes below the first two.
                    adapter.addData((Collection<LiveItemBean>) data);
                }


            } else {
                // An empty or null result marks no more data; only page 1 then swaps the list for
                // a single view type 7 item, and a later empty page leaves the list untouched.
                refreshLayout.finishLoadMoreWithNoMoreData();
                if (page == 1) {
                    LiveItemBean item = new LiveItemBean();
                    item.setViewType(7);
                    if (data == null) {
                        data = new ArrayList<>();
                    }
                    data.add(item);
                    adapter.setNewData(data);
                }
            }
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
            if (page == 1) {
                List<LiveItemBean> data = new ArrayList<>();
                LiveItemBean item = new LiveItemBean();
                item.setViewType(7);
                data.add(item);
                adapter.setNewData(data);
            }
        }
        // The header is set after the first list response, including an empty one.
        if (headerView.getParent() == null) {
            adapter.addHeaderView(headerView);
        }
    }


    @Override
    protected View getTitleBar() {
        return title_view;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }


    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    protected FragmentPresenter createPresenter() {
        return new FragmentPresenter();
    }

    public static ProgramMainFragment newInstance() {
        return new ProgramMainFragment();
    }

    private void refresh() {
        try {
            // The page and the sort order go back to their defaults, so a refresh always starts at
            // page 1, newest first by time.
            page = 1;
            sortField = "time";
            sortOrder = "desc";
            ModuleManager.getContentApi().loadProgram(programNumber);
            requestPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadMore() {
        // page is raised before the request, so the response is appended as the next page.
        page++;
        requestPage();
    }

    private void requestPage() {
        if (refreshLayout != null) {
            // Clearing the no-more-data flag lets load-more fire again after an earlier empty
            // page.
            refreshLayout.setNoMoreData(false);
        }
        // Each request asks for 12 items with the current sort field and order.
        ModuleManager.getContentApi().loadProgrammeLives(programNumber, page, 12, sortField, sortOrder);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets App.needRefresh and posts 7005 when needsBroadcast is true.
        if (needsBroadcast) {
            App.needRefresh = true;
            EventBusHelper.postEvent(new EventMsg(7005));
        }
        // Posts 9004 with this program's number, its list position and its follow flag, so the
        // list that opened this page can update that row.
        if (followChanged && position != -1) {
            App.needRefresh = true;
            EventMsg message = new EventMsg(9004, new FollowBean(programNumber, position, program.getIs_follow()));
            EventBusHelper.postEvent(message);
        }
    }

    private void initAdapters() {
        //初始化adapter
        adapter = new LiveItemBeanListAdapter(LiveItemBeanListAdapter.LIVE_VIEW_TYPE);
        recyclerView_program.setAdapter(adapter);
        recyclerView_program.setLayoutManager(new LinearLayoutManager(getActivity()));

        hostAdapter = new HostListAdapter(3);
        //主持人列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.getInstance());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        hostRecyclerView.setLayoutManager(linearLayoutManager);
        hostRecyclerView.setAdapter(hostAdapter);
    }

    @Override
    public void onHide() {
        super.onHide();
        // Clears focus from the title bar when the fragment is hidden.
        title_view.clearFocus();
    }

}
