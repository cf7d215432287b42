/*
 * Shows one page of a message pager as a paged, pull-to-refresh list of either comment messages or
 * reply messages, chosen by the type passed to newInstance. onCreate reads that type from the
 * arguments. The type then picks the adapter in setupAdapters, the request in loadData and the
 * list replies that onReceiveEvent accepts. Loading waits until the page is visible: autoRefresh
 * fires the refresh listener, which resets pageNo and requests page 1, and the matching handler
 * sets hasLoaded so later visibility changes do not reload. Comment events also insert a new row
 * at the top of the matching list.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome.message;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.model.entity.CommentMsgBean;
import cn.talvavel.seefm.model.entity.MomentMessageBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.MomentMessageListAdapter;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;
import cn.talvavel.seefm.ui.base.BaseViewPagerFragment;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * 类描述：消息页面 viewpager 中的消息列表 fragment
 */

public class CommonListFragment extends BaseViewPagerFragment implements OnItemClickListener {

    private static String KEY_TYPE = "type";
    /**
     * Type 1 requests comment messages, whose replies come back as code 8022. Type 2 requests
     * reply messages, whose replies come back as code 8023.
     */
    public static final int TYPE_PRIMARY = 1;
    public static final int TYPE_SECONDARY = 2;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_no_network)
    LinearLayout ll_no_network;

    /**
     * Only the adapter matching listType is ever created. The other stays null for the life of the
     * instance.
     */
    private MomentMessageListAdapter firstAdapter;
    private MomentMessageListAdapter secondAdapter;
    /**
     * -1 until onCreate reads the argument. With no arguments it stays -1, so no adapter is
     * created, loadData sends nothing and getTagSuffix falls back to the base suffix.
     */
    private int listType = -1;
    private int pageNo = 1;

    @Override
    protected void onFragmentVisible() {
        // refreshLayout is null until the view is bound. The matching check in onViewCreated
        // covers a page that was already visible by then.
        if (!hasLoaded && getUserVisibleHint() && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }
    @Override
    protected String getTagSuffix() {
        // Tags each instance by its type, for example "1" for TYPE_PRIMARY and "2" for
        // TYPE_SECONDARY, so the two pages get different suffixes.
        if (listType >= 0) {
            return String.valueOf(listType);
        }
        return super.getTagSuffix();
    }

    public static CommonListFragment newInstance(int type) {
        CommonListFragment fragment = new CommonListFragment();
        Bundle bundle = new Bundle(1);
        bundle.putInt(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            listType = getArguments().getInt(KEY_TYPE);
        }
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.layout_management, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadNextPage();
            }
        });
        setupAdapters();
        // Starts the first load only for the page visible at creation. Hidden pages wait for
        // onFragmentVisible.
        if (!hasLoaded && getUserVisibleHint()) {
            refreshLayout.autoRefresh();
        }
    }

    private void setupAdapters() {
        switch (listType) {
            case TYPE_PRIMARY:
                firstAdapter = new MomentMessageListAdapter(TYPE_PRIMARY, this);
                recyclerView.setAdapter(firstAdapter);
                break;
            case TYPE_SECONDARY:
                secondAdapter = new MomentMessageListAdapter(TYPE_SECONDARY, this);
                recyclerView.setAdapter(secondAdapter);
                break;
        }
    }

    private void loadNextPage() {
        // Advanced before the request so that the handler appends the reply instead of replacing
        // the list.
        pageNo++;
        loadData();
    }

    private void refreshData() {
        pageNo = 1;
        loadData();
        // Clears the no-more-data state left by an earlier empty page, so load-more works again
        // after a refresh.
        refreshLayout.setNoMoreData(false);
    }

    private void loadData() {
        // A listType other than 1 or 2 matches no case, and no request is sent.
        switch (listType) {
            case TYPE_PRIMARY:
                ModuleManager
                        .getCommunityActionApi()
                        .loadCommentMessages(pageNo, 12);
                break;
            case TYPE_SECONDARY:
                ModuleManager
                        .getCommunityActionApi()
                        .loadReplyMessages(pageNo, 12);
                break;
        }
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        // List replies (8022, 8023) are processed only by the page whose list type matches. Comment events
        // (2007) are processed regardless.
        switch (msg.getCode()) {
            case 8022://一级
                if (listType == TYPE_PRIMARY) {
                    handleFirstList(msg);
                }
                break;
            case 8023://二级
                if (listType == TYPE_SECONDARY) {
                    handleSecondList(msg);
                }
                break;
            case 2007:
                //评论
                handleCommentMessage(msg);
                break;
            default:
                break;
        }
    }
    private void handleFirstList(EventMsg msg) {
        // Spinners stop and hasLoaded is set before any check. Even a failed reply therefore
        // counts as loaded, and becoming visible again will not retry.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        hasLoaded = true;
        // A null message or payload turns off load-more without changing the rows or the empty
        // view.
        if (msg == null || msg.getData() == null) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        MomentMessageBean momentMessageBean = (MomentMessageBean) msg.getData();
        if (momentMessageBean == null) {
            return;
        }
        List<MomentMessageBean.Message> message = momentMessageBean.getMessage();
        if (message != null && message.size() > 0) {
            ll_no_network.setVisibility(View.GONE);
            //设置数据
            if (pageNo == 1) {
                // Page 1 replaces the rows. A reply that arrives with pageNo 2 is added after the
                // first page's rows.
                firstAdapter.setData(message);
            } else {
                firstAdapter.addAll(message);
            }
        } else {
            // An empty later page keeps the rows, while an empty first page clears them and shows
            // ll_no_network. Both cases stop load-more.
            if (pageNo == 1) {
                ll_no_network.setVisibility(View.VISIBLE);
                firstAdapter.clear();
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }

    private void handleSecondList(EventMsg msg) {
        // Same flow as handleFirstList, applied to secondAdapter and the reply-message list.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        hasLoaded = true;
        if (msg == null || msg.getData() == null) {
            refreshLayout.finishLoadMoreWithNoMoreData();
            return;
        }
        MomentMessageBean momentMessageBean = (MomentMessageBean) msg.getData();
        if (momentMessageBean == null)
            return;
        List<MomentMessageBean.Message> message = momentMessageBean.getMessage();
        if (message != null && message.size() > 0) {
            ll_no_network.setVisibility(View.GONE);
            //设置数据
            if (pageNo == 1) {
                secondAdapter.setData(message);
            } else {
                secondAdapter.addAll(message);
            }
        } else {
            if (pageNo == 1) {
                ll_no_network.setVisibility(View.VISIBLE);
                secondAdapter.clear();
            }
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }




    @Override
    public void onItemClick(View view, int position) {
        switch (listType) {
            case TYPE_PRIMARY:
                // The bounds check drops clicks on positions past the loaded list, such as
                // position 5 when only 5 rows are loaded.
                List<MomentMessageBean.Message> firstList = firstAdapter.getData();
                if (firstList == null || firstList.size() <= position)
                    return;
                MomentMessageBean.Message message = firstList.get(position);
                if (message != null) {
                    // Opens the detail for the message's mid. Both list types pass the same first
                    // argument.
                    Navigator.openDynamicDetail(4, message.getMid());
                }
                break;
            case TYPE_SECONDARY:
                List<MomentMessageBean.Message> secondList = secondAdapter.getData();
                if (secondList == null || secondList.size() <= position)
                    return;
                MomentMessageBean.Message secondMessage = secondList.get(position);
                if (secondMessage != null) {
                    Navigator.openDynamicDetail(4, secondMessage.getMid());
                }
                break;

        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onItemChildClick(View view, int child) {

    }

    private void handleCommentMessage(EventMsg msg) {
        if (msg == null)
            return;
        // Builds a row from the event's mid, nickname, avatar, content and time. The bean's own
        // type, not this page's listType, picks which list receives it.
        CommentMsgBean msgBean = (CommentMsgBean) msg.getData();
        if (msgBean == null)
            return;
        String content = msgBean.getContent();
        String userId = msgBean.getNickname();
        String head = msgBean.getAvatar();
        String mid = msgBean.getMid();
        int type = msgBean.getType();
        String time = msgBean.getTime();

        // 每个实例只创建了自身类型的 adapter
        switch (type) {
            case TYPE_PRIMARY:
                if (firstAdapter != null) {
                    // Inserts directly into the adapter's list at index 0 and then redraws, so the
                    // newest comment shows first without a reload. pageNo is left unchanged.
                    firstAdapter.getData().add(0, new MomentMessageBean.Message(mid, userId, head, content, time));
                    firstAdapter.notifyDataSetChanged();
                }
                break;
            case TYPE_SECONDARY:
                if (secondAdapter != null) {
                    secondAdapter.getData().add(0, new MomentMessageBean.Message(mid, userId, head, content, time));
                    secondAdapter.notifyDataSetChanged();
                }
                break;

        }
    }


    /**
     * No presenter is used: requests go through ModuleManager and replies arrive as events.
     */
    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }


    /**
     * Opts this fragment into bus events, which onReceiveEvent depends on.
     */
    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    /**
     * Left empty. Loading starts from onViewCreated and onFragmentVisible instead.
     */
    @Override
    protected void onFragmentInvisible() {

    }
}
