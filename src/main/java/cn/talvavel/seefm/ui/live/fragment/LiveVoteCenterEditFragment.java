/*
 * Shows the votes passed in under the "voteBeans" argument as an editable list and replaces them
 * whenever event 3055 carries a new list. Each list is built by convertToItems as one group title
 * of type 3 followed by a VoteBeanDel per vote. Event 3059 reports a delete: on success it toasts
 * and asks the user manager for the vote list again, otherwise it shows the error.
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
import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.VoteBean;
import cn.talvavel.seefm.model.entity.VoteBeanDel;
import cn.talvavel.seefm.model.entity.VoteGroupTitle;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.live.adapter.LiveVoteAdapter;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class LiveVoteCenterEditFragment extends BaseFragment {

    @BindView(R.id.vote_center_edit_title_view)
    ZGTitleBar vote_center_edit_title_view;

    @BindView(R.id.vote_center_rv)
    RecyclerView vote_center_rv;

    private LiveVoteAdapter voteAdapter;

    public static LiveVoteCenterEditFragment newInstance() {
        return new LiveVoteCenterEditFragment();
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
        return getLayoutInflater().inflate(R.layout.fragment_live_vote_center_edit, null, false);
    }

    @Override
    protected View getTitleBar() {
        return vote_center_edit_title_view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupVoteEditList();
    }

    /**
     * The adapter must exist before showVotesFromArguments hands it the first items.
     */
    private void setupVoteEditList() {
        vote_center_edit_title_view.setTitle("编辑投票");
        vote_center_edit_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        voteAdapter = new LiveVoteAdapter();
        vote_center_rv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        // Attached with setAdapter, not bindToRecyclerView as on the vote center page.
        vote_center_rv.setAdapter(voteAdapter);

        showVotesFromArguments();
    }

    private void showVotesFromArguments() {
        Bundle bundle = getArguments();
        // Missing arguments fail the precondition check; the null test below then skips the list
        // if execution continues past that check.
        Preconditions.checkArgument(bundle != null, "进直播间投票编辑必须传类型");
        if (bundle != null) {
            // An absent key yields null, which convertToItems turns into the header alone.
            List<VoteBean> voteBeans = bundle.getParcelableArrayList("voteBeans");
            ArrayList<MultiItemEntity> items = convertToItems(voteBeans);
            voteAdapter.setNewData(items);
        }
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        switch (msg.getCode()) {

            //投票列表
            case 3055:
                handleVoteList(msg);
                break;

            //删除投票 结果
            case 3059:
                handleDeleteResult(msg);
                break;
        }
    }

    private void handleDeleteResult(EventMsg msg) {
        if (msg == null) {
            return;
        }
        // Data is cast to EmptyBean; a null bean or one that is not ok goes to showError.
        EmptyBean emptyBean = (EmptyBean) msg.getData();
        if (emptyBean != null && emptyBean.isOk()) {
            ToastUtils.showToast("删除成功");
            // After a successful delete the list is requested again rather than the row being
            // removed locally.
            ModuleManager.getUserManager().requestVoteList();
        } else {
            ToastUtils.showError(msg);
        }
    }

    private void handleVoteList(EventMsg msg) {
        if (msg != null) {
            // Unchecked cast; null or empty data still gives the header-only list, so each reply
            // leaves at least the header on screen.
            List<VoteBean> voteBeans = (List<VoteBean>) msg.getData();

            ArrayList<MultiItemEntity> items = convertToItems(voteBeans);
            voteAdapter.setNewData(items);
        }
    }

    /**
     * Builds a fresh list on each call. For example, votes A and B give [title 3, VoteBeanDel(A),
     * VoteBeanDel(B)], and null or an empty list gives [title 3]; the title is added just before
     * the first vote.
     */
    private ArrayList<MultiItemEntity> convertToItems(List<VoteBean> voteBeans) {
        if (voteBeans != null && voteBeans.size() > 0) {
            ArrayList<MultiItemEntity> items = new ArrayList<>();
            int count = voteBeans.size();
            for (int i = 0; i < count; i++) {
                VoteBean voteBean = voteBeans.get(i);
                VoteBeanDel lv = new VoteBeanDel(voteBean);
                if (i == 0) {
                    items.add(new VoteGroupTitle(3));
                }
                items.add(lv);
            }
            return items;
        }
        ArrayList<MultiItemEntity> items = new ArrayList<>();
        items.add(new VoteGroupTitle(3));
        return items;
    }
}
