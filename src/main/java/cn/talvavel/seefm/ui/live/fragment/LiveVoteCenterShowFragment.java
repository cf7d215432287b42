/*
 * Shows the list of votes for the current live room as a refreshable list, and opens a vote's
 * detail screen when a row is tapped. Setup lays the panel out for the current orientation, wires
 * the adapter and pull-to-refresh, reads liveUserType from the arguments and then requests the
 * list. The reply arrives as event 3064 and is filtered by liveUserType into adapter rows. Events
 * 3060 and 3061 carrying a successful VoteBean trigger a fresh request, and event 1002 picks the
 * exit animation and lays the panel out again. liveUserType is shared by the filter, the rows and
 * the detail navigation, so it is read before the first request goes out.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.VoteBean;
import cn.talvavel.seefm.model.entity.VoteBeanLevel0;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.live.adapter.LiveVoteAdapter;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

//直播投票中心
public class LiveVoteCenterShowFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener {

    /**
     * Created once in setupVoteList; onVoteListLoaded fills it and onItemClick reads rows back
     * from its data.
     */
    private LiveVoteAdapter voteAdapter;
    /**
     * Read from the "liveUserType" argument and 0 when there are no arguments. It decides which
     * statuses toVoteItems drops, is stamped on each kept VoteBean and is passed on to the detail
     * screen.
     */
    private int liveUserType;
    /**
     * Empty-state view with its own message text, inflated once and handed to the adapter only
     * when a loaded list has no rows.
     */
    private View noDataView2;

    @BindView(R.id.vote_center_srl)
    SmartRefreshLayout vote_center_srl;
    @BindView(R.id.vote_center_rv)
    RecyclerView vote_center_rv;
    @BindView(R.id.live_vote_show_ll)
    View live_vote_show_ll;
    @BindView(R.id.def_view)
    View def_view;

    public static LiveVoteCenterShowFragment newInstance() {
        return new LiveVoteCenterShowFragment();
    }


    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_live_vote_center_show, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupVoteList();
    }

    /**
     * Order matters here: the adapter is bound before any request, and liveUserType is read before
     * requestLiveVoteList, so the first reply is filtered with the right type.
     */
    private void setupVoteList() {
        layoutVotePanel();

        voteAdapter = new LiveVoteAdapter();
        vote_center_rv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        voteAdapter.bindToRecyclerView(vote_center_rv);
        voteAdapter.setOnItemClickListener(this);

        noDataView2 = View.inflate(MainActivity.getInstance(), R.layout.layout_no_data_layout, null);
        ((TextView) noDataView2.findViewById(R.id.tv_no_data_content)).setText("暂未发现任何投票内容哟");
        // Only pull-down refresh is offered; each refresh re-requests the whole list through
        // requestLiveVoteList.
        vote_center_srl.setEnableLoadMore(false);
        vote_center_srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestLiveVoteList();
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            liveUserType = bundle.getInt("liveUserType");
        }
        requestLiveVoteList();

    }

    /**
     * In portrait, the spacer def_view pushes the panel down and the panel fills the space below
     * it. In landscape, the panel is a 360dp column pinned to the end edge. The spacer height
     * follows the live mode: mode 1 adds the status bar, 44dp and 203dp (for example 63 + 132 +
     * 609 = 804 px at 3x density with a 63 px bar), mode 2 uses 203dp alone, and any other mode
     * gives 0.
     */
    private void layoutVotePanel() {
        if (ScreenUtils.isPortrait()) {
            int liveType = ModuleManager.getGiftRoomManager().getLiveMode();
            int defViewHeight = 0;
            if (liveType == 1) {
                int dp44 = ScreenUtils.getDimensionPixels(R.dimen.dp_44);
                int dp203 = ScreenUtils.getDimensionPixels(R.dimen.dp_203);
                int status_bar_height = ScreenUtils.getStatusBarHeight(MainActivity.getInstance());
                defViewHeight = status_bar_height + dp44 + dp203;
            } else if (liveType == 2) {
                defViewHeight = ScreenUtils.getDimensionPixels(R.dimen.dp_203);
            }
            def_view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, defViewHeight));
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params2.addRule(RelativeLayout.BELOW, R.id.def_view);
            live_vote_show_ll.setLayoutParams(params2);
        } else {
            // The refresh layout is given LinearLayout params, so its parent in this layout has to
            // be a LinearLayout.
            vote_center_srl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            int dp360 = ScreenUtils.getDimensionPixels(R.dimen.dp_360);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp360, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
            live_vote_show_ll.setLayoutParams(params);
        }
    }

    /**
     * Event 1002 carries an int: 2 selects a slide-right exit, 1 a slide-down exit, and any other
     * value keeps the current style. The panel is then laid out again for whatever orientation
     * ScreenUtils reports at that moment.
     */
    private void handleExitAnim(int exitType) {
        if (exitType == 2) {
            this.setAnimationStyle(R.anim.slide_right_out);
        } else if (exitType == 1) {
            this.setAnimationStyle(R.anim.slide_bottom_out);
        }
        layoutVotePanel();
    }


    /**
     * Only codes 1002, 3060, 3061 and 3064 are handled here; any other code is seen only by the
     * base class.
     */
    @Override
    public void onReceiveEvent(EventMsg eventMsg) {
        super.onReceiveEvent(eventMsg);
        int code = eventMsg.getCode();
        switch (code) {
            case 1002:
                handleExitAnim(((int) eventMsg.getData()));
                break;
            case 3060:
                handleVoteCreateResult(eventMsg);
                break;
            case 3061:
                handleVoteUpdateResult(eventMsg);
                break;
            case 3064:
                onVoteListLoaded(eventMsg);
                break;
        }
    }

    /**
     * A successful update re-requests the list so the changed vote shows up. A null payload, or a
     * VoteBean whose isOk() is false, shows the event's error instead. handleVoteCreateResult
     * applies the same rules to code 3060; LiveVoteDetailsFragment treats these two codes as start
     * and close results.
     */
    private void handleVoteUpdateResult(EventMsg eventMsg) {
        if (eventMsg == null) return;
        Object data = eventMsg.getData();
        if (data != null) {
            VoteBean voteBean = (VoteBean) data;
            if (voteBean != null && voteBean.isOk()) {
                requestLiveVoteList();
            } else {
                ToastUtils.showError(eventMsg);
            }
        } else {
            ToastUtils.showError(eventMsg);
        }
    }

    private void handleVoteCreateResult(EventMsg eventMsg) {
        if (eventMsg == null) return;
        Object data = eventMsg.getData();
        if (data != null) {
            VoteBean voteBean = (VoteBean) data;
            if (voteBean != null && voteBean.isOk()) {
                requestLiveVoteList();
            } else {
                ToastUtils.showError(eventMsg);
            }
        } else {
            ToastUtils.showError(eventMsg);
        }
    }

    //收到直播投票列表
    private void onVoteListLoaded(EventMsg eventMsg) {
        // finishRefresh runs first, so the refresh indicator stops even when the event is null.
        vote_center_srl.finishRefresh();
        if (eventMsg == null) return;
        Object data = eventMsg.getData();
        // Code 3064 has to carry a List of VoteBean; the cast is unchecked.
        List<VoteBean> voteBeans = (List<VoteBean>) data;
        ArrayList<MultiItemEntity> voteItems = toVoteItems(voteBeans);
        voteAdapter.setNewData(voteItems);
        // The empty view is attached only when the adapter ends up with no rows, for example when
        // every bean was filtered out.
        if (voteAdapter.getData().size() == 0) {
            voteAdapter.setEmptyView(noDataView2);
        }
    }

    /**
     * Returns null for a null or empty input, otherwise a list that may be empty. For liveUserType
     * 1, votes with status 1 or 4 are skipped: statuses [1, 2, 3, 4] give two rows for type 1 but
     * four for any other type. Each kept bean is stamped with liveUserType and wrapped as item
     * type 7 for LiveVoteAdapter; null beans are dropped.
     */
    private ArrayList<MultiItemEntity> toVoteItems(List<VoteBean> voteBeans) {
        if (voteBeans != null && voteBeans.size() > 0) {
            ArrayList<MultiItemEntity> voteItems = new ArrayList<>();
            for (VoteBean voteBean : voteBeans) {
                if (voteBean == null) continue;
                int status = voteBean.getStatus();
                if (liveUserType == 1) {
                    if (status == 1 || status == 4) continue;
                }
                voteBean.setLiveUserType(liveUserType);
                VoteBeanLevel0 item = new VoteBeanLevel0(voteBean, 7);
                voteItems.add(item);
            }
            return voteItems;
        }
        return null;
    }

    /**
     * The close button and live_vote_show_fl both pop this fragment. live_vote_show_ll has a
     * listener but no action, so taps on the panel itself are taken by it and close nothing.
     */
    @OnClick({R.id.close_btn, R.id.live_vote_show_fl, R.id.live_vote_show_ll})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                FragmentControl.getInstance().popFragment();
                break;
            case R.id.live_vote_show_fl:
                FragmentControl.getInstance().popFragment();
                break;
            case R.id.live_vote_show_ll:
                break;
        }
    }


    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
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
    protected boolean isStatusBarNeeded() {
        return false;
    }

    @Override
    protected boolean isMainFragment() {
        return false;
    }


    /**
     * Nothing is requested without live data. The room number and period are sent with the
     * request, and the list is applied when event 3064 reaches onVoteListLoaded.
     */
    private void requestLiveVoteList() {
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveData == null) return;
        //刷新投票列表
        ModuleManager.getHomeDataSource().requestVoteList(liveData.getNumber(), liveData.getPeriod());
    }

    //进入投票详情界面
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Rows are looked up in the adapter's own data. An out-of-range position, a null row, a
        // row that is not a VoteBeanLevel0, or a null bean is ignored. The detail screen receives
        // the vote id and this fragment's liveUserType.
        if (voteAdapter==null)return;
        List<MultiItemEntity> voteItems = voteAdapter.getData();
        if (voteItems.size()<=position)return;
        MultiItemEntity item = voteItems.get(position);
        if (item == null)return;
        if (item instanceof VoteBeanLevel0) {
            VoteBean voteBean = ((VoteBeanLevel0) item).voteBean;
            if (voteBean==null)return;
            Navigator.openVoteDetails(voteBean.getVid(), liveUserType);
        }
    }
}
