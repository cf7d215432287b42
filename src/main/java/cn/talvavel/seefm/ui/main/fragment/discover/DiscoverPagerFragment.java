/*
 * Discover screen container, with a two-column topic grid and pull-to-refresh above a tabbed pager
 * of three DiscoverFragment lists (newest, hot, following). onLazyLoad builds the tab indicator,
 * pager and topic grid and asks for topics, and both the topic list and the child lists' load
 * results come back as bus events. A pull on the outer refresh layout reloads topics and the
 * visible tab's first page, and any of the three list-loaded codes stops its spinner. The publish
 * button is shown or hidden from the current login data, and that check runs again on login
 * changes.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.NoScrollViewPager;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.model.entity.CategoryItem;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.TopicBean;
import cn.talvavel.seefm.model.entity.TopicList;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.CategoryTabAdapter;
import cn.talvavel.seefm.ui.main.adapter.MainFragmentPagerAdapter;
import cn.talvavel.seefm.ui.main.adapter.TopicAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class DiscoverPagerFragment extends BaseFragment {

    /**
     * Holds the three list fragments, and refreshCurrentPage reads the visible one from it.
     */
    private MainFragmentPagerAdapter pagerAdapter;
    private TopicAdapter topicAdapter;


    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.topic_rv)
    RecyclerView topic_rv;

    @BindView(R.id.dis_indicator)
    MagicIndicator dis_indicator;

    @BindView(R.id.dis_vp)
    NoScrollViewPager dis_vp;

    @BindView(R.id.publish_btn)
    View publish_btn;

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_pager_discover, null, false);
    }

    @Override
    protected void onLazyLoad() {
        initViews();
    }

    private void initViews() {

        // Tab labels and fragment types must stay in the same order, 1, 0, 2, so each tab opens
        // the list of its own type.
        List<CategoryItem> categoryItems = new ArrayList<>();
        categoryItems.add(new CategoryItem(1, "最新"));
        categoryItems.add(new CategoryItem(0, "热门"));
        categoryItems.add(new CategoryItem(2, "关注"));

        CommonNavigator commonNavigator = new CommonNavigator(MainActivity.getInstance());
        commonNavigator.setAdapter(new CategoryTabAdapter(dis_vp, categoryItems));
        dis_indicator.setNavigator(commonNavigator);

        List<BaseFragment> baseFragments = new ArrayList<>();

        DiscoverFragment discoverSeeFragment = DiscoverFragment.newInstance(1);
        DiscoverFragment discoverAllFragment = DiscoverFragment.newInstance(0);
        DiscoverFragment discoverFollowFragment = DiscoverFragment.newInstance(2);

        baseFragments.add(discoverSeeFragment);
        baseFragments.add(discoverAllFragment);
        baseFragments.add(discoverFollowFragment);
        dis_vp.setScanScroll(true);
        pagerAdapter = new MainFragmentPagerAdapter(getChildFragmentManager(), baseFragments);
        dis_vp.setAdapter(pagerAdapter);
        // A limit of 3 with three pages keeps every list alive, so no list is destroyed when
        // switching tabs.
        dis_vp.setOffscreenPageLimit(3);

        // Forwards every pager callback to the indicator so its highlight follows the pager.
        dis_vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                dis_indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                dis_indicator.onPageSelected(position);
                if (position == 0) {
                    StatisticsUtils.onEvent("Group_Hot");
                } else if (position == 1) {
                    StatisticsUtils.onEvent("Group_New");
                } else if (position == 2) {
                    StatisticsUtils.onEvent("Group_Follow");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                dis_indicator.onPageScrollStateChanged(state);
            }
        });

        updatePublishButton();

        topic_rv.setLayoutManager(new GridLayoutManager(MainActivity.getInstance(), 2));
        topicAdapter = new TopicAdapter();
        topicAdapter.bindToRecyclerView(topic_rv);
        // Load-more is off here, and paging is done by each child list's own refresh layout.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshAll();
            }
        });
        // onTopicsLoaded accepts only a list of type 0 and keeps at most 5 items, the same 0 and 5
        // passed here.
        ModuleManager.getCommunityActionApi().loadTopics(0, 1, 5); // 话题

    }

    private void refreshAll() {
        ModuleManager.getCommunityActionApi().loadTopics(0, 1, 5); // 话题
        refreshCurrentPage();
    }

    /**
     * Called from the outer pull, so every path must end the spinner, either directly here or, for
     * a list tab, through the loaded event that onRefreshFinished handles.
     */
    private void refreshCurrentPage() {
        if (dis_vp == null) {
            refreshLayout.finishRefresh();
            return;
        }

        // Only a DiscoverFragment is reloaded, and anything else ends the spinner at once.
        Fragment item = pagerAdapter.getItem(dis_vp.getCurrentItem());
        if (item != null && item instanceof DiscoverFragment) {
            // 刷新当前子页面
            ((DiscoverFragment) item).reloadFirstPage();
        } else {
            refreshLayout.finishRefresh();
        }
    }

    private void updatePublishButton() {
        LoginData loginData = ModuleManager.getUserManager().getLoginData();
        if (loginData != null) {
            LogUtils.log("kiki", "kiki---->login=" + loginData.isLogin() + ", star=" + loginData.getStar());
        } else {
            LogUtils.log("kiki", "kiki---->" + "--->null");
        }
        // Shown only for a logged-in user whose star value is 1. Null login data, a logged-out
        // user or any other star value hides it.
        if (loginData != null && loginData.isLogin()) {
            if (loginData.getStar() == 1) {
                publish_btn.setVisibility(View.VISIBLE);
            } else {
                publish_btn.setVisibility(View.GONE);
            }
        } else {
            publish_btn.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.publish_btn})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.publish_btn:
                Navigator.openPublishDynamic();
                break;

        }
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        // Login codes recheck the button. The three list-loaded codes can come from any tab,
        // including a tab's own refresh or load-more, and each one stops the outer spinner.
        switch (msg.getCode()) {
            case 4002:
            case 5000:
                updatePublishButton();
                break;

            case 8003:
            case 8002:
            case 8004:
                onRefreshFinished(msg);
                break;

            case 8035:
                onTopicsLoaded(msg);
                break;
        }
    }

    private void onRefreshFinished(EventMsg event) {

        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    private void onTopicsLoaded(EventMsg event) {
        if (event == null) {
            return;
        }
        TopicList topicList = (TopicList) event.getData();
        if (topicList == null) {
            return;
        }
        // Lists of any other type are ignored.
        if (topicList.getListType() != 0) {
            return;
        }
        List<TopicBean> topics = topicList.getList();

        // subList(...).clear() trims the event's own list in place. Example: with 8 topics,
        // indices 5 to 7 are removed, leaving 5, and the "more" entry added below makes 6 in the
        // grid, even an empty list gets that entry.
        if (topics.size() > 5) {
            topics.subList(5, topics.size()).clear();
        }

        TopicBean bean = new TopicBean();
        bean.setType("more");
        topics.add(bean);

        topicAdapter.setNewData(topics);
    }
}
