/*
 * Shows a paged list of a live room's audience in a panel laid over the room, with pull-to-refresh
 * and load-more. createPresenter reads the room number and live type from the fragment arguments.
 * onViewCreated lays out the panel and sends the first page request. A user list arriving as an
 * event with code 3010 is then rendered by showAudience. The page field is shared state:
 * requestFirstPage and requestNextPage set it before each request, and showAudience reads it to
 * decide whether to replace or append. Tapping the backdrop, pressing back or picking a user pops
 * this fragment.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.UserBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.OnItemClickListener;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.live.adapter.UserItemAdapter;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.List;

public class LiveAudienceFragment extends BaseFragment implements OnItemClickListener {

    @BindView(R.id.audience_bg_view)
    View audience_bg_view;
    @BindView(R.id.audience_rv_srl)
    SmartRefreshLayout audience_rv_srl;
    @BindView(R.id.audience_rv)
    RecyclerView audience_rv;
    @BindView(R.id.audience_ll)
    View audience_ll;

    @BindView(R.id.ll_no_network)
    View ll_no_network;
    @BindView(R.id.iv_no_data)
    ImageView iv_no_data;
    @BindView(R.id.tv_no_data_content)
    TextView tv_no_data_content;

    private UserItemAdapter audienceAdapter;
    /**
     * Room identifier taken from the "number" argument; when it is empty, loadAudiencePage shows
     * the empty state instead of sending a request.
     */
    private String number;
    /**
     * Passed unchanged to loadAudienceList with every request.
     */
    private int liveType;
    /**
     * Starts at 0, but setupAudienceList() resets it to 1 before the first request goes out, so every
     * request carries a page number of 1 or higher.
     */
    private int page = 0;
    /**
     * Sent as the request size and also used as the end-of-data threshold: any page shorter than
     * this stops load-more.
     */
    private final int pageSize = 20;

    public LiveAudienceFragment() {

    }

    public static LiveAudienceFragment newInstance() {
        return new LiveAudienceFragment();
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        // Arguments are read here, before any view exists, and no presenter is created, so null is
        // returned. The null check leaves number and liveType at their defaults if arguments are
        // missing, whatever Preconditions.check does.
        Bundle arguments = getArguments();
        Preconditions.check(arguments != null, "进直播间观众房间必须传值");
        if (arguments != null) {
            number = arguments.getString("number");
            liveType = arguments.getInt("liveType");
        }
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_live_audience, null, false);
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupAudienceList();
        // The backdrop is shown only after a delay of 200 passed to DelayUtils. The null check
        // covers a view that was unbound in the meantime, since unbind sets the bound fields to
        // null.
        DelayUtils.postDelayed(200, new DelayUtils.DelayCallback() {
            @Override
            public void run() {
                if (audience_bg_view != null)
                    audience_bg_view.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected boolean isStatusBarNeeded() {
        return false;
    }

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);
        // Code 3010 carries a List<UserBean> for the current page, and code 1002 carries an
        // Integer direction. Other codes are ignored here once the base class has seen them.
        switch (event.getCode()) {
            case 3010:
                @SuppressWarnings("unchecked")
                List<UserBean> list = (List<UserBean>) event.getData();
                showAudience(list);
                break;
            case 1002:
                closeWithAnimation((Integer) event.getData());
                break;
            default:
        }
    }

    /**
     * Direction 2 selects the slide-right exit and 1 the slide-bottom exit; any other value keeps
     * the current animation style. The panel is then laid out again for the current orientation.
     */
    private void closeWithAnimation(int direction) {
        if (direction == 2) {
            setAnimationStyle(R.anim.slide_right_out);
        } else if (direction == 1) {
            setAnimationStyle(R.anim.slide_bottom_out);
        }
        layoutAudiencePanel();
    }

    private void showAudience(List<UserBean> list) {
        // Both indicators are stopped first, whichever gesture triggered the request.
        audience_rv_srl.finishRefresh();
        audience_rv_srl.finishLoadMore();
        // A null list, or an empty first page, shows the empty state and disables load-more. An
        // empty list on a later page falls through to the else branch: nothing is appended and,
        // since 0 < pageSize, load-more is disabled there too.
        if (list == null || (page == 1 && list.size() <= 0)) {
            iv_no_data.setImageResource(R.drawable.icon_nodata_live_audience);
            tv_no_data_content.setText("暂无观众");
            ll_no_network.setVisibility(View.VISIBLE);
            audience_rv.setVisibility(View.GONE);
            audience_rv_srl.finishLoadMoreWithNoMoreData();
        } else {
            ll_no_network.setVisibility(View.GONE);
            audience_rv.setVisibility(View.VISIBLE);
            // Page 1 replaces the adapter contents, so a refresh discards earlier pages; later
            // pages are appended. For example, page 2 returning 7 items appends them and, because
            // 7 < 20, marks the list as finished.
            if (page == 1) {
                audienceAdapter.setData(list);
            } else {
                audienceAdapter.addAll(list);
            }
            if (list.size() < pageSize) {
                audience_rv_srl.finishLoadMoreWithNoMoreData();
            }
        }
    }

    @OnClick({R.id.audience_bg_view, R.id.audience_ll, R.id.audience_fl})
    public void onClickView(View v) {
        // audience_ll has a click handler that does nothing, so taps on the panel are consumed
        // instead of closing it. The backdrop and audience_fl both close the fragment.
        switch (v.getId()) {
            case R.id.audience_bg_view:
            case R.id.audience_fl:
                audience_bg_view.setVisibility(View.GONE);
                FragmentControl.getInstance().popFragment();
                break;
            case R.id.audience_ll:
                break;
            default:
        }
    }

    /**
     * Order matters: the adapter must be attached before requestFirstPage() sends the first
     * request, because showAudience() writes into it.
     */
    private void setupAudienceList() {
        layoutAudiencePanel();
        audienceAdapter = new UserItemAdapter(R.layout.item_audience_list, this);
        audience_rv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        audience_rv.setAdapter(audienceAdapter);
        // Pull-to-refresh restarts from page 1, and load-more advances the page counter.
        audience_rv_srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestNextPage();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestFirstPage();
            }
        });
        requestFirstPage();
    }

    // Portrait: panel sits at the bottom; landscape: panel sits at the end side
    private void layoutAudiencePanel() {
        // In portrait the height depends on getLiveMode. Mode 2 subtracts the dp_203 and dp_38
        // dimensions from screenHeight, and mode 1 also subtracts dp_44 and the status bar. With
        // screenHeight 1920, dp_203 at 600 px and dp_38 at 100 px, mode 2 gives 1220 px. Any other
        // mode falls back to the fixed dp_339 height.
        if (ScreenUtils.isPortrait()) {
            int width = ScreenUtils.getDimensionPixels(R.dimen.dp_38);
            int height = ScreenUtils.getDimensionPixels(R.dimen.dp_203);
            int anim = ModuleManager.getGiftRoomManager().getLiveMode();
            FrameLayout.LayoutParams audience_ll_lp = null;
            if (anim == 2) {
                audience_ll_lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.screenHeight - height - width);
            } else if (anim == 1) {
                int statusHeight = ScreenUtils.getStatusBarHeight(MainActivity.getInstance());
                audience_ll_lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.screenHeight - height - ScreenUtils.getDimensionPixels(R.dimen.dp_44) - statusHeight - width);
            }
            if (audience_ll_lp == null)
                audience_ll_lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getDimensionPixels(R.dimen.dp_339));
            audience_ll_lp.gravity = Gravity.BOTTOM;
            audience_ll.setLayoutParams(audience_ll_lp);
        } else {
            // In landscape the panel takes the fixed dp_266 width and the full height.
            FrameLayout.LayoutParams audience_ll_lp = new FrameLayout.LayoutParams(ScreenUtils.getDimensionPixels(R.dimen.dp_266), ViewGroup.LayoutParams.MATCH_PARENT);
            audience_ll_lp.gravity = Gravity.END;
            audience_ll.setLayoutParams(audience_ll_lp);
        }
    }

    private void requestFirstPage() {
        page = 1;
        loadAudiencePage();
    }

    private void requestNextPage() {
        // page is incremented before sending, so a load-more from page 1 requests page 2. It is
        // not rolled back if that request yields nothing.
        page++;
        loadAudiencePage();
    }

    private void loadAudiencePage() {
        // With a room number the request is sent and the list is handled later in onReceiveEvent.
        // Without one, the empty state is shown at once.
        if (StringUtils.isNotEmpty(number)) {
            ModuleManager.getGiftRoomManager().loadAudienceList(number, liveType, page, pageSize);
        } else {
            showAudience(null);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // The adapter only exists after setupAudienceList(), so clicks before that are dropped.
        if (audienceAdapter == null) return;
        UserBean userBean = audienceAdapter.getItem(position);
        if (userBean != null) {
            // This panel is popped before the user card for the tapped item is opened.
            FragmentControl.getInstance().popFragment();
            Navigator.openUserCardByNumber(userBean.getNumber());
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onItemChildClick(View view, int position) {
    }

    @Override
    protected boolean isMainFragment() {
        return false;
    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        // Back closes the panel and returns true, so the key is not handled any further.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FragmentControl.getInstance().popFragment();
            return true;
        }
        return super.onKeyEvent(keyCode, event);
    }
}
