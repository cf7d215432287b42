/*
 * Shows one user's list of either dynamics or programmes, chosen by the type argument passed to
 * newInstance, inside a RecyclerView with an empty-state panel. onLazyLoad builds the matching
 * adapter and requests the first page through ModuleManager. The response is handed to the public
 * handleMomentResult or handleProgramResult together with the caller's SmartRefreshLayout. Those
 * methods fill or extend the adapter, or show the empty panel. The page field is shared:
 * refreshList resets it to 1, loadMoreList increments it, and the handlers read it to decide
 * between replacing and appending. Event-bus messages for comments, deletion and likes patch rows
 * of the dynamics adapter in place.
 */
package cn.talvavel.seefm.ui.main.fragment.mainpage;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.entity.DynamicBean;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.adapter.LiveItemBeanListAdapter;
import cn.talvavel.seefm.ui.base.BaseViewPagerFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.DiscoverAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Collection;
import java.util.List;

public class HostMainListFragment extends BaseViewPagerFragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate; ARG_NUMBER carries the user
     * id, not a number.
     */
    private static String ARG_TYPE = "type";
    private static String ARG_NUMBER = "number";

    public static final int TYPE_DYNAMIC = 0;
    public static final int TYPE_PROGRAM = 1;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_no_network_content)
    TextView tv_no_data_content;

    @BindView(R.id.iv_no_network)
    ImageView iv_no_data;

    @BindView(R.id.ll_no_wifi)
    View ll_no_network;

    private DiscoverAdapter discoverAdapter;
    private LiveItemBeanListAdapter programAdapter;
    /**
     * Set only for the dynamics type, to 5 on the user's own page and 6 otherwise.
     * handleLikeResult compares it with the request type echoed in a like result, so each fragment
     * reacts only to its own requests.
     */
    private int requestType;

    /**
     * Stays -1 until onCreate reads the arguments, so neither switch matches before then.
     */
    private int pageType = -1;
    private String userId = "";
    /**
     * Page index sent with each request and read by the handlers: 1 means replace the list,
     * anything higher means append.
     */
    private int page = 1;

    private boolean isSelf = false;

    /**
     * Reset to false by refreshList and set to true once a response comes back empty or without
     * data, which also marks the refresh layout as having no more data.
     */
    private boolean programLoaded = false;
    private boolean momentLoaded = false;

    /**
     * Passed unchanged to every programme request; nothing in this class modifies them.
     */
    private String sortBy = "time";
    private String sortOrder = "desc";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Adds the page type to the tag so that a dynamics instance and a programme instance of this
     * class get distinct tags; before onCreate it falls back to the parent's suffix.
     */
    @Override
    protected String getTagSuffix() {
        if (pageType >= 0) {
            return String.valueOf(pageType);
        } else {
            return super.getTagSuffix();
        }
    }

    public static HostMainListFragment newInstance(String userId, int type) {
        HostMainListFragment fragment = new HostMainListFragment();
        Bundle args = new Bundle(2);
        args.putString(ARG_NUMBER, userId);
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageType = getArguments().getInt(ARG_TYPE);
            userId = getArguments().getString(ARG_NUMBER);
        }
        // Compares the stored "uid" preference with the profile's user id; the result picks the
        // request type and the empty-state wording.
        isSelf = StringUtils.equals(AppPrefs.getString("uid"), userId);
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.layout_common_list_no_refresh_new, null, false);
    }

    /**
     * No presenter; every data request goes straight through ModuleManager.
     */
    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected void onFragmentInvisible(){
    }

    /**
     * Adapter setup must precede the first refresh, because the result handlers write into the
     * adapter that setupAdapter creates.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();

        setupAdapter();
        refreshList();
    }

    @Override
    protected void onFragmentVisible() {

    }

    /**
     * hasLoaded is set by the result handlers, so this retries the first page each time the
     * fragment becomes visible until some response has been handled.
     */
    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);

        if (!hasLoaded && visible) {
            refreshList();
        }
    }

    public boolean isProgramLoaded() {
        return programLoaded;
    }

    public boolean isMomentLoaded() {
        return momentLoaded;
    }

    /**
     * Creates only the adapter for the current page type; the other stays null, and the event
     * handlers that touch discoverAdapter are guarded by the page type or the request type.
     */
    private void setupAdapter() {
        switch (pageType) {
            case TYPE_DYNAMIC:
                if (isSelf) {
                    requestType = 5;
                    discoverAdapter = new DiscoverAdapter(5);
                } else {
                    requestType = 6;
                    discoverAdapter = new DiscoverAdapter(6);
                }
                recyclerView.setPadding(ScreenUtils.getDimensionPixels(R.dimen.dp_19), 0, ScreenUtils.getDimensionPixels(R.dimen.dp_19), 0);
                recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
                recyclerView.setAdapter(discoverAdapter);
                break;
            case TYPE_PROGRAM:
                recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
                programAdapter = new LiveItemBeanListAdapter(9);
                // The programme adapter attaches itself through bindToRecyclerView instead of
                // setAdapter.
                programAdapter.bindToRecyclerView(recyclerView);

                break;

        }
    }

    /**
     * Starts again from page 1 and clears the matching loaded flag, so a later empty page 1 shows
     * the empty state again. Each request asks for 12 items.
     */
    public void refreshList() {
        page = 1;
        switch (pageType) {
            case TYPE_DYNAMIC:
                momentLoaded = false;
                ModuleManager.getCommunityActionApi().loadUserDynamics(userId,  page, 12);
                break;
            case TYPE_PROGRAM:
                programLoaded = false;
                ModuleManager.getContentApi().loadHostProgrammes(userId,  page, 12, sortBy, sortOrder);
                break;
        }
    }

    /**
     * Increments page before requesting, so the handler appends. For example, after refreshList a
     * call here requests page 2, and a non-empty reply goes to addBeans rather than setBeans.
     */
    public void loadMoreList() {
        page ++;
        switch (pageType) {
            case TYPE_DYNAMIC:
                ModuleManager.getCommunityActionApi().loadUserDynamics(userId,  page, 12);
                break;
            case TYPE_PROGRAM:
                ModuleManager.getContentApi().loadHostProgrammes(userId,  page, 12, sortBy, sortOrder);
                break;
        }
    }
    /**
     * Always stops both refresh and load-more animations first, then marks the fragment as loaded.
     * A non-empty list hides the empty panel. An empty or missing list shows it only on page 1; on
     * a later page it just signals that no more data remains.
     */
    public void handleMomentResult(SmartRefreshLayout refreshLayout, EventMsg msg) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        hasLoaded = true;
        if (msg != null && msg.getData() != null) {
            List beanList = (List) msg.getData();
            if (beanList != null && beanList.size() > 0) {
                ll_no_network.setVisibility(View.GONE);

                // setBeans replaces the first page, and addBeans appends the items from later
                // pages.
                if (page == 1) {
                    discoverAdapter.setBeans(beanList);
                } else {
                    discoverAdapter.addBeans(beanList);
                }
            } else {
                if (page == 1) {
                    ll_no_network.setVisibility(View.VISIBLE);
                    // On page 1 an empty reply picks between two messages: the no-network message
                    // and image when there is no connection, otherwise an empty-content message
                    // worded for the owner or for a visitor.
                    if(!NetworkUtils.isConnected()){
                        tv_no_data_content.setText("呀，⽹络出了问题");
                        iv_no_data.setImageResource(R.drawable.icon_no_wifi_icon);
                    }
                    else {
                        if (isSelf) {
                            iv_no_data.setImageResource(R.drawable.icon_no_data_moment);
                            tv_no_data_content.setText("您还没有发布任何内容呦");
                        } else {
                            iv_no_data.setImageResource(R.drawable.icon_no_data_moment);
                            tv_no_data_content.setText("TA还没有发布任何内容呦");
                        }
                    }
                    discoverAdapter.clear();

                }
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
                momentLoaded = true;
            }
        } else {
            // Unlike the empty-list branch, this one checks discoverAdapter for null, because a
            // missing reply may arrive for a fragment whose dynamics adapter was never created.
            if (page == 1 && discoverAdapter != null) {
                ll_no_network.setVisibility(View.VISIBLE);
                if(!NetworkUtils.isConnected()){
                    tv_no_data_content.setText("呀，⽹络出了问题");
                    iv_no_data.setImageResource(R.drawable.icon_no_wifi_icon);
                }
                else {
                    if (isSelf) {
                        iv_no_data.setImageResource(R.drawable.icon_no_data_moment);
                        tv_no_data_content.setText("您还没有发布任何内容呦");
                    } else {
                        iv_no_data.setImageResource(R.drawable.icon_no_data_moment);
                        tv_no_data_content.setText("TA还没有发布任何内容呦");
                    }
                }
                discoverAdapter.clear();
            }
            momentLoaded = true;
            if (refreshLayout != null) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }
    /**
     * Follows the same flow as handleMomentResult, but for programmes. It uses setNewData and
     * addData instead, along with programme-specific empty-state image and text.
     */
    public void handleProgramResult(SmartRefreshLayout refreshLayout, EventMsg msg) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        hasLoaded = true;
        if (msg != null && msg.getData() != null) {
            List homeBeans = (List) msg.getData();
            if (homeBeans != null && homeBeans.size() > 0) {
                ll_no_network.setVisibility(View.GONE);

                if (page == 1) {
                    programAdapter.setNewData(homeBeans);
                } else {
                    programAdapter.addData((Collection) homeBeans);
                }
            } else {
                if (page == 1) {
                    ll_no_network.setVisibility(View.VISIBLE);
                    // Passing null empties the adapter, so an empty first page leaves no earlier
                    // rows behind the empty panel.
                    programAdapter.setNewData(null);
                    if(!NetworkUtils.isConnected()){
                        tv_no_data_content.setText("呀，⽹络出了问题");
                        iv_no_data.setImageResource(R.drawable.icon_no_wifi_icon);
                    }
                    else {
                        if (isSelf) {
                            iv_no_data.setImageResource(R.drawable.icon_no_data_program_content);
                            tv_no_data_content.setText("您还没有录制任何节目哟");
                        } else {
                            iv_no_data.setImageResource(R.drawable.icon_no_data_program_content);
                            tv_no_data_content.setText("TA还没有录制任何节目哟");
                        }
                    }
                }
                programLoaded = true;
                if (refreshLayout != null) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        } else {
            if (page == 1 && programAdapter != null) {
                ll_no_network.setVisibility(View.VISIBLE);
                programAdapter.setNewData(null);
                if(!NetworkUtils.isConnected()){
                    tv_no_data_content.setText("呀，⽹络出了问题");
                    iv_no_data.setImageResource(R.drawable.icon_no_wifi_icon);
                }
                else {
                    if (isSelf) {
                        iv_no_data.setImageResource(R.drawable.icon_no_data_program_content);
                        tv_no_data_content.setText("您还没有录制任何节目哟");
                    } else {
                        iv_no_data.setImageResource(R.drawable.icon_no_data_program_content);
                        tv_no_data_content.setText("TA还没有录制任何节目哟");
                    }
                }
            }
            programLoaded = true;
            if (refreshLayout != null) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }
    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);

        switch (event.getCode()) {
            // comment count changed
            case 8017:
                if (pageType == HostMainListFragment.TYPE_DYNAMIC) {
                    handleCommentResult(event);
                }
                break;
            // moment deleted
            case 8020:
                if (pageType == HostMainListFragment.TYPE_DYNAMIC) {
                    handleDeleteResult(event);
                }
                break;
            // like result
            case 8008:
                handleLikeResult(event, false);
                break;
            // cancel-like result
            case 8027:
                handleLikeResult(event, true);
                break;
        }
    }
    /**
     * Ignores a missing event, missing data, or a request type different from this fragment's. On
     * success it flips the star state of the row at the reported position; on failure it shows a
     * toast that depends on whether the action was a like or a cancellation.
     */
    private void handleLikeResult(EventMsg event, boolean isCancel) {
        if(event == null){
            return;
        }
        EmptyBean emptyBean = (EmptyBean) event.getData();
        if(emptyBean == null){
            return;
        }
        if(requestType != emptyBean.getRequestType()){
            return;
        }

        if (emptyBean.isOk()) {

            discoverAdapter.updateStarState(emptyBean.getPosition(), isCancel);
        } else {
            if(isCancel){
                ToastUtils.showToast("取消点赞失败");
            }else{
                ToastUtils.showToast("点赞失败");
            }
        }
    }

    /**
     * Updates the comment field of the row identified by the bean's mid and its dynamic position.
     */
    private void handleCommentResult(EventMsg event) {
        if(event == null){
            return;
        }
        DynamicBean dynamicBean = (DynamicBean) event.getData();
        if(dynamicBean != null){
            discoverAdapter.updateComment(dynamicBean.getMid(), dynamicBean.getDynPosition(),dynamicBean.getComment());
        }
    }

    /**
     * Acts only on results whose request type is 5, the value used for the user's own dynamics. On
     * success it removes the reported row from the list; on failure it only shows a toast.
     */
    private void handleDeleteResult(EventMsg event) {
        if (event == null) {
            return;
        }
        EmptyBean emptyBean = (EmptyBean) event.getData();
        if(emptyBean == null){
            return;
        }
        if (emptyBean.getRequestType() == 5) {
            if (emptyBean.isOk()) {
                ToastUtils.showToast("删除成功");
                discoverAdapter.removeItem(emptyBean.getPosition());
            } else {
                ToastUtils.showToast("删除失败");
            }
        }
    }
}
