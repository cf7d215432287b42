/*
 * Runs the vote center list: it asks the user manager for the vote list 200 ms after setup and on
 * each pull-down, and applies replies from events. Event 3055 replaces the rows with the current
 * votes, keeps that list for the edit button, and then calls requestVoteHistory. Event 3056
 * appends a second group under a type-2 title and shows the create-vote empty view when no rows
 * remain. Event 3061 marks the vote at a given position with status 3, and convertToItems turns
 * each vote into an expandable item whose numbered options are its sub-items.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.VoteBean;
import cn.talvavel.seefm.model.entity.VoteBeanLevel0;
import cn.talvavel.seefm.model.entity.VoteGroupTitle;
import cn.talvavel.seefm.model.entity.VoteOptionBean;
import cn.talvavel.seefm.model.entity.VoteOptionBeanLevel0;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.live.adapter.LiveVoteAdapter;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LiveVoteCenterLifeFragment extends BaseFragment {

    @BindView(R.id.vote_center_title_view)
    ZGTitleBar vote_center_title_view;

    @BindView(R.id.vote_center_srl)
    SmartRefreshLayout vote_center_srl;

    @BindView(R.id.vote_center_rv)
    RecyclerView vote_center_rv;

    /**
     * Holds the last list received by the 3055 handler; it is assigned only there and handed to
     * the edit page from the title bar.
     */
    private List<VoteBean> voteBeans;

    private LiveVoteAdapter voteAdapter;

    public static LiveVoteCenterLifeFragment newInstance() {
        return new LiveVoteCenterLifeFragment();
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_live_vote_center_life, null, false);
    }

    @Override
    protected View getTitleBar() {
        return vote_center_title_view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupVoteCenter();
    }

    private void setupVoteCenter() {
        vote_center_title_view.setTitle("投票中心");
        vote_center_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        // 编辑：把最近一次收到的投票列表交给投票编辑页（编辑、删除）
        vote_center_title_view.setRightText("编辑");
        vote_center_title_view.setOnRightClickListener(new ZGTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Hands the edit page a new list holding the same beans, so later changes to the
                // field do not alter what was passed; null becomes an empty list.
                Navigator.openVoteCenterEdit(voteBeans == null ? new ArrayList<VoteBean>() : new ArrayList<>(voteBeans));
            }
        });

        voteAdapter = new LiveVoteAdapter();
        vote_center_rv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        voteAdapter.bindToRecyclerView(vote_center_rv);
        // Built once here and used only by handleVoteListRefresh, when the adapter has no rows.
        emptyView = View.inflate(MainActivity.getInstance(), R.layout.layout_live_vote_empty_title_create, null);

        emptyView.findViewById(R.id.create_vote_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openCreateVote();
            }
        });

        // Load-more is off; pulling down requests the whole vote list again.
        vote_center_srl.setEnableLoadMore(false);

        vote_center_srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadVoteList();
            }
        });

        // The first request runs 200 ms after setup through DelayUtils rather than immediately.
        DelayUtils.postDelayed(200, new DelayUtils.DelayCallback() {
            @Override
            public void run() {
                loadVoteList();
            }
        });
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        switch (msg.getCode()) {

            case 3056:
                handleVoteListRefresh(msg);
                break;

            //投票列表
            case 3055:
                handleVoteList(msg);
                break;

            //投票 单条更新
            case 3061:
                handleVoteUpdate(msg);
                break;
        }
    }

    /**
     * The position comes from the event's bean and must index a VoteBeanLevel0 row, since the
     * adapter item is cast without a type check; negative positions are ignored.
     */
    private void handleVoteUpdate( EventMsg msg) {
        if (msg == null) {
            return;
        }
        VoteBean voteBean = (VoteBean) msg.getData();

        if (voteBean != null && voteBean.isOk()) {
            int position = voteBean.getPosition();
            if (position < 0) {
                return;
            }
            VoteBeanLevel0 level0 = (VoteBeanLevel0) voteAdapter.getItem(position);
            if (level0 == null) {
                return;
            }
            VoteBean bean = level0.voteBean;
            if (bean == null) {
                return;
            }
            // Status is changed on the bean already held by the row and the whole list is redrawn,
            // with no new request.
            bean.setStatus(3);
            voteAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showError(msg);
        }
    }

    private void handleVoteList(EventMsg msg) {
        if (msg != null) {
            // Stores the reply's own list, not a copy; this is what the edit button later copies.
            voteBeans = (List<VoteBean>) msg.getData();
            // With isRefresh false, votes become type-0 items with no header, and an empty reply
            // becomes a single type-3 title.
            ArrayList<MultiItemEntity> items = convertToItems(voteBeans, false);
            voteAdapter.setNewData(items);

            // expand(0) is called only when the first item is a vote with status 2. An empty list
            // starts with a header, so it skips this.
            if (items != null && items.size() > 0) {
                MultiItemEntity listItem = items.get(0);
                if (listItem != null && listItem instanceof VoteBeanLevel0) {
                    VoteBeanLevel0 voteBeanLevel0 = (VoteBeanLevel0) items.get(0);
                    if (voteBeanLevel0 == null) {
                        return;
                    }
                    if (voteBeanLevel0.voteBean != null && voteBeanLevel0.voteBean.getStatus() == 2) {
                        voteAdapter.expand(0);
                    }
                }
            }
        }
        // Reached on every 3055 event, including a null message, so this follow-up request is
        // never skipped.
        ModuleManager.getUserManager().requestVoteHistory();
    }

    private void handleVoteListRefresh(EventMsg msg) {
        // The refresh indicator is stopped before the null check, so it ends even when the message
        // is null.
        vote_center_srl.finishRefresh();
        if (msg == null) {
            return;
        }
        ArrayList<MultiItemEntity> items = convertToItems((List<VoteBean>) msg.getData(), true);
        // An empty refresh converts to null and leaves the adapter as it was. emptyView is then
        // passed to setEmptyView() only when getData() holds nothing.
        if (items != null) {
            // Appended after the rows already shown; the raw Collection cast fits the list to
            // addData's parameter type.
            voteAdapter.addData((Collection) items);
        }

        if (voteAdapter.getData().size() == 0) {
            voteAdapter.setEmptyView(emptyView);
        }
    }

    /**
     * Example with isRefresh false: vote A with options "red" and "blue" becomes a type-0 item
     * holding sub-items "1. red" and "2. blue", with no header. With isRefresh true the same vote
     * becomes type 5 and is preceded by a type-2 title. An empty or null list gives a single
     * type-3 title when not refreshing and null when refreshing.
     */
    private ArrayList<MultiItemEntity> convertToItems(List<VoteBean> voteBeans, boolean isRefresh) {
        if (voteBeans != null && voteBeans.size() > 0) {
            ArrayList<MultiItemEntity> items = new ArrayList<>();
            int count = voteBeans.size();
            for (int i = 0; i < count; i++) {
                VoteBean voteBean = voteBeans.get(i);
                VoteBeanLevel0 lv0;
                if (isRefresh) {
                    lv0 = new VoteBeanLevel0(voteBean, 5);
                } else {
                    lv0 = new VoteBeanLevel0(voteBean, 0);
                }
                // Option numbers are written into the option beans themselves through setMsg.
                List<VoteOptionBean> options = voteBean.getItem();
                int optCount = options != null ? options.size() : 0;
                for (int j = 0; j < optCount; j++) {
                    VoteOptionBean option = options.get(j);
                    // A null option is skipped but still uses up its index, so options [a, null,
                    // b] are numbered "1. a" and "3. b".
                    if (option == null) {
                        continue;
                    }
                    String s = option.getMsg();
                    // An empty message is left without a number.
                    if (StringUtils.isNotEmpty(s)) {
                        s = String.valueOf(j + 1).concat(". ").concat(s);
                        option.setMsg(s);
                    }
                    VoteOptionBeanLevel0 lv1 = new VoteOptionBeanLevel0(option, 1);
                    lv0.addSubItem(lv1);
                }
                if (i == 0 && isRefresh) {
                    items.add(new VoteGroupTitle(2));
                }
                items.add(lv0);
            }
            return items;
        } else if (!isRefresh) {
            ArrayList<MultiItemEntity> items = new ArrayList<>();
            items.add(new VoteGroupTitle(3));
            return items;
        }
        return null;
    }

    private View emptyView;

    private void loadVoteList() {
        ModuleManager.getUserManager().requestVoteList();
    }
}
