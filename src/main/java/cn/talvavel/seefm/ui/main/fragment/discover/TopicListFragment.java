/*
 * Shows a paged, pull-to-refresh list of topics with a fixed header image under a title bar.
 * Requests go out through the community API with the current page and pageSize, and the reply
 * arrives later as an event-bus message with code 8035. handleTopicEvent then replaces the adapter
 * data for page 1 or appends it for later pages. The page field is shared by both paths: it is set
 * before each request and read again when the reply arrives, so it decides whether that reply
 * replaces or extends the list. Replies arrive only because isEventBusEnabled returns true.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.model.entity.TopicBean;
import cn.talvavel.seefm.model.entity.TopicList;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.TopicAdapter2;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.Collection;
import java.util.List;

public class TopicListFragment extends BaseFragment {
    public static TopicListFragment newInstance() {
        return new TopicListFragment();
    }

    @BindView(R.id.topic_title_view)
    ZGTitleBar topic_title_view;

    @BindView(R.id.topic_srl)
    SmartRefreshLayout topic_srl;

    @BindView(R.id.topic_rv)
    RecyclerView topic_rv;
    /**
     * Created in setupTopicList; handleTopicEvent null-checks it before use.
     */
    private TopicAdapter2 adapter;
    /**
     * 1-based. reloadFirstPage resets it, loadNextTopicPage advances it, and handleTopicEvent
     * reads it to choose replace or append.
     */
    private int page = 1;
    private int pageSize = 12;

    @Override
    protected View getTitleBar() {
        return topic_title_view;
    }

    @Override
    protected View createContentView(Bundle saveInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_topic_list, null, false);
    }

    //视图创建完毕
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupTopicList uses the bound views and sends the first request.
        setupTopicList();
    }

    protected void setupTopicList() {
        topic_title_view.setTitleText("更多话题");
        topic_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        topic_rv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        adapter = new TopicAdapter2();
        ImageView view = new ImageView(MainActivity.getInstance());
        // The header spans the full width, with its height set by the dp_169 dimension converted
        // to pixels.
        ViewGroup.LayoutParams paras = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getDimensionPixels(R.dimen.dp_169));
        view.setLayoutParams(paras);
        view.setBackgroundResource(R.drawable.icon_topic_list_title);
        adapter.addHeaderView(view);
        adapter.bindToRecyclerView(topic_rv);
        // Pulling down reloads from page 1, and pulling up at the end asks for the next page.
        topic_srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                loadNextTopicPage();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                reloadFirstPage();
            }
        });
        // Sends the initial request, so the list fills without a pull gesture.
        reloadFirstPage();
    }

    public void reloadFirstPage() {
        page = 1;
        requestCurrentPage();
    }

    private void loadNextTopicPage() {
        // With page 1 shown, a pull-up sets page to 2 and asks for page 2 with a size of 12.
        page++;
        requestCurrentPage();
    }

    protected void requestCurrentPage() {
        // The first argument, 1, is the list type; handleTopicEvent ignores any reply whose
        // getListType() is not 1.
        ModuleManager.getCommunityActionApi().loadTopics(1, page, pageSize);
    }


    @Override
    public void onReceiveEvent(EventMsg msg) {
        super.onReceiveEvent(msg);
        // Only code 8035 goes to handleTopicEvent; any other code stops after
        // super.onReceiveEvent.
        if (msg.getCode()==8035) {
            handleTopicEvent(msg);
        }
    }

    private void handleTopicEvent(EventMsg msg) {
        // Both spinners are stopped before any check, so they stop even when the reply is then
        // dropped.
        topic_srl.finishRefresh();
        topic_srl.finishLoadMore();
        if (msg == null) {
            return;
        }
        TopicList temp = (TopicList) msg.getData();
        if (temp == null) {
            return;
        }
        // Replies for other list types on the same event code are ignored, and the list is left as
        // it was.
        if (temp.getListType() != 1) {
            return;
        }
        List<TopicBean> list = temp.getList();
        // A null list on any page, or an empty list on page 1, hides the RecyclerView and turns
        // off further load-more.
        if (list==null||(page==1&&list.size()<=0)){
            if (NetworkUtils.isConnected()) {
            }
            topic_rv.setVisibility(View.GONE);
            topic_srl.finishLoadMoreWithNoMoreData();
            return;
        }
        topic_rv.setVisibility(View.VISIBLE);

        // On page 1 the new list replaces all items, so a pull-down refresh drops earlier pages;
        // later pages add to the end.
        if (page==1) {
            if (adapter!=null) {
                adapter.setNewData(list);
            }
        }else{
            // An empty later page keeps the list visible and only turns off load-more.
            if (list.size() <= 0) {
                topic_srl.finishLoadMoreWithNoMoreData();
            } else {
                if (adapter!=null) {
                    adapter.addData((Collection) list);
                }
            }
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

}
