/*
 * Shared base for the discover feed lists, where each instance shows one list type, chosen by
 * requestType, in a RecyclerView with pull-to-refresh and load-more. onLazyLoad gets the views
 * from the subclass, creates the DiscoverAdapter and requests page 1. After that, reloadFirstPage
 * and loadNextPage move page and call the subclass's requestCurrentPage, which sends the request.
 * Results and user actions arrive as event-bus messages, and onReceiveEvent routes each code to a
 * handler that edits the adapter in place, shows a toast or reloads from page 1. Several handlers
 * compare a request type carried in the event with this list's own, so only the list that issued
 * the action changes.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.DynamicBean;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.PublishDynamicBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.SimplePresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.DiscoverAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

// 发现页各列表的基类
public abstract class DiscoverBaseFragment extends BaseFragment {

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Kept apart from createPresenter so callers get the concrete SimplePresenter type, and each
     * call builds a new one.
     */
    public SimplePresenter newPresenter() {
        return new SimplePresenter();
    }

    /**
     * Returns a new SimplePresenter on every call, because newPresenter builds one each time.
     */
    @Override
    public BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * 0：热门
     * 1：最新
     * 2：关注
     */
    protected int requestType = 0;

    /**
     * Pages start at 1. reloadFirstPage resets this to 1, and loadNextPage increments it before
     * each request.
     */
    protected int page = 1;

    /**
     * Passed by the subclass with every request, so each page asks for 12 items.
     */
    protected final int pageSize = 12;

    /**
     * Uses the list type as the suffix, for example "2" for the following list, so the sibling
     * instances of this class get different suffixes.
     */
    @Override
    protected String getTagSuffix() {
        return String.valueOf(requestType);
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();

        // Both views are read from the subclass before setup, because setupRecyclerView and the
        // event handlers use these fields rather than the abstract getters.
        refreshLayout = getRefreshLayout();
        recyclerView = getRecyclerView();

        // Setup below dereferences recyclerView without a null check, so it has to be present
        // here.
        Preconditions.checkArgument(recyclerView != null);

        setupRecyclerView();
        // setupRecyclerView has already created the adapter, so the page-1 result finds it in
        // place.
        reloadFirstPage();

        // 懒加载后，该标识置为true
        dataLoaded = true;
    }

    protected abstract SmartRefreshLayout getRefreshLayout();

    protected abstract RecyclerView getRecyclerView();

    /**
     * Stays false until the first load has been started, and onDynamicPublished ignores publish
     * events until then.
     */
    private boolean dataLoaded;
    /**
     * Created in setupRecyclerView, so it is null until onLazyLoad runs.
     */
    protected DiscoverAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    @Override
    public void onReceiveEvent(EventMsg event) {
        super.onReceiveEvent(event);

        // recyclerView is only set in onLazyLoad, just before the adapter is made, so this skips
        // every list event until the list has been set up.
        if (recyclerView == null) {
            return;
        }
        switch (event.getCode()) {

            case 8001: // 发布动态
                onDynamicPublished(event);
                break;

            // Follow and unfollow results both carry a FollowBean, and the two handlers differ
            // only in the state value passed to the adapter and in which list types update in
            // place.
            case 5002:
                onFollowed(event);
                break;

            case 5001:
                onUnfollowed(event);
                break;

            // The flag is true for the unlike code and false for the like code, and onLikeResult
            // uses it both for the adapter state and for the toast text.
            case 8027: // 取消点赞
                onLikeResult(event, true);
                break;
            case 8008: // 点赞
                onLikeResult(event, false);
                break;
            // Reloads only the list whose type equals the number carried in the event.
            case 8020:
                onItemDeleted(event);
                break;
            case 8034:
                refreshIfCurrent(event);
                break;
            case 8017: // 评论
                updateComment(event);
                break;
        }
    }

    private void refreshIfCurrent(EventMsg event) {
        if (event == null) {
            return;
        }
        // The payload must be an Integer, because unboxing null or casting another object here
        // throws.
        int type = (int) event.getData();
        if (requestType == type) {
            reloadFirstPage();
        }
    }

    private void updateComment(EventMsg event) {
        if (event == null) {
            return;
        }
        // Updates the comment of the item found by the bean's mid and position, and this applies
        // to every list type since there is no type check.
        DynamicBean bean = (DynamicBean) event.getData();
        if (bean != null) {
            if (adapter != null) {
                adapter.updateComment(bean.getMid(), bean.getDynPosition(), bean.getComment());
            }
        }
    }

    private void onItemDeleted(EventMsg event) {
        if (event == null) {
            return;
        }
        EmptyBean bean = (EmptyBean) event.getData();
        if (bean == null) {
            return;
        }
        // Only the list whose type matches the bean acts, with a toast for either outcome and a
        // row removal on success.
        if (this.requestType == bean.getRequestType()) {
            if (bean.isOk()) {
                ToastUtils.showToast("删除成功");
                adapter.removeItem(bean.getPosition());

            } else {
                ToastUtils.showToast("删除失败");
            }
        }
    }

    private void onDynamicPublished(EventMsg event) {
        if (!dataLoaded) {
            return;
        }

        // Only list types 1 and 7 take new posts, and any other list ignores the event.
        if ((requestType == 1) || (requestType == 7)) {
            if (event == null) {
                return;
            }
            PublishDynamicBean bean = (PublishDynamicBean) event.getData();
            if (bean == null) {
                return;
            }
            if (!bean.isOk()) {
                return;
            }

            LoginData loginData = ModuleManager.getUserManager().getLoginData();

            // Example: a logged-in user whose star value is 2 publishes type 7 while this list is
            // type 1, so the post is not added. With no login data this filter is skipped.
            int type = bean.getType();
            if (loginData != null) {
                if (loginData.getStar() != 1) {
                    if (requestType == 1 && type == 7) {
                        return;
                    }
                }
            }
            // A type-7 list reloads from page 1 for a type-7 post, and every other accepted case
            // inserts the post at the top and scrolls there.
            if (requestType == 7 && type == 7) {
                reloadFirstPage();
            } else {
                adapter.prependDynamic(bean);
                recyclerView.smoothScrollToPosition(0);
            }
        }
    }

    private void onFollowed(EventMsg event) {
        if (event == null) {
            return;
        }
        FollowBean bean = (FollowBean) event.getData();
        if (bean == null) {
            return;
        }
        // Hot and newest lists change the row in place with state 0, while the following list
        // reloads instead, and only while it is visible.
        if (requestType == 1 || requestType == 0) {
            if (bean.isOk()) {
                if (adapter != null) {
                    adapter.updateFollowState(bean.getUid(), 0, bean.getPosition());
                }
            }

        } else if (requestType == 2 && getUserVisibleHint()) {
            // 关注页面，当前页面可见
            reloadFirstPage();
        }
    }

    private void onUnfollowed(EventMsg event) {
        if (event == null) {
            return;
        }
        FollowBean bean = (FollowBean) event.getData();
        if (bean == null) {
            return;
        }
        // Same as onFollowed but with state 1, and list type 7 also updates in place here.
        if (requestType == 1 || requestType == 0 || requestType == 7) {
            if (bean.isOk()) {
                if (adapter != null) {
                    adapter.updateFollowState(bean.getUid(), 1, bean.getPosition());
                }
            }

        } else if (requestType == 2 && getUserVisibleHint()) {
            reloadFirstPage();
        }
    }

    private void onLikeResult(EventMsg event, boolean isStar) {
        if (event == null) {
            return;
        }
        EmptyBean bean = (EmptyBean) event.getData();
        if (bean == null) {
            return;
        }
        // Matching on the bean's requestType keeps a like in one list from touching the same
        // position in another list.
        if (requestType == bean.getRequestType()) {
            if (bean.isOk()) {
                adapter.updateStarState(bean.getPosition(), isStar);
            } else {
                if (isStar) {
                    ToastUtils.showToast("取消点赞失败");
                } else {
                    ToastUtils.showToast("点赞失败");
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupRecyclerView() {
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);
        recyclerView.requestFocus();

        // Each setup builds a fresh adapter bound to this list's type.
        adapter = new DiscoverAdapter(requestType);

        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        recyclerView.setAdapter(adapter);

        // Without a refresh layout there is no pull-to-refresh or load-more, but setupPageViews
        // below still runs.
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    DiscoverBaseFragment.this.loadNextPage();
                }

                @Override
                public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                    // Only types 0 to 2 send a statistics event, and every type reloads.
                    if (requestType == 0) {
                        StatisticsUtils.onEvent("Group_Flash_Nav1");
                    } else if (requestType == 1) {
                        StatisticsUtils.onEvent("Group_Flash_Nav2");
                    } else if (requestType == 2) {
                        StatisticsUtils.onEvent("Group_Flash_Nav3");
                    }
                    reloadFirstPage();
                }
            });



        }
        setupPageViews();
    }


    /**
     * Called at the end of setupRecyclerView for the subclass's own view setup.
     */
    protected abstract void setupPageViews();

    /**
     * Resets to page 1 and requests again. requestCurrentPage must read page to see the reset.
     */
    public void reloadFirstPage() {
        page = 1;
        requestCurrentPage();
    }

    /**
     * Advances page before requesting, so requestCurrentPage requests the next page.
     */
    private void loadNextPage() {
        page++;
        requestCurrentPage();
    }

    /**
     * Implemented by the subclass to request the current page with pageSize items; the result
     * arrives later as a bus event, not as a return value.
     */
    protected abstract void requestCurrentPage();
}
