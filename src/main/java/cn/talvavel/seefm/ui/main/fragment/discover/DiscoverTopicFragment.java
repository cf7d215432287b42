/*
 * Shows the dynamics posted under one topic, with the topic id and text taken from the fragment
 * arguments "tid" and "tContent". Loading is driven by events. requestCurrentPage calls checkTopic
 * on page 1 and loadTopicDynamics on later pages, and onReceiveEvent handles the replies: code
 * 8037 carries a StatusBean for refreshIfCurrent and code 8036 carries a list for updateComment.
 * All of this loading and event handling runs only when the inherited requestType is 7. The title
 * bar has a back action that pops the fragment stack, a share action, and a "#topic#" title that
 * appears only while the app bar is collapsed.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ShareHelper;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.entity.TopicBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.fragment.mainpage.AppBarStateChangeListener;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 话题主页
 */
public class DiscoverTopicFragment extends DiscoverBaseFragment {

    @BindView(R.id.title_view)
    ZGTitleBar title_view;

    @BindView(R.id.discover_srl)
    SmartRefreshLayout discover_srl;

    @BindView(R.id.discover_rv)
    RecyclerView discover_rv;

    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;

    @BindView(R.id.topic_tv)
    TextView topic_tv;

    @BindView(R.id.publish_topic_tv)
    View publish_topic_tv;

    @BindView(R.id.line_view)
    View line_view;

    @BindView(R.id.ll_no_network)
    View ll_no_network;

    @BindView(R.id.tv_no_data_content)
    TextView tv_no_data_content;

    private String topicId;

    private String topicContent;

    /**
     * Only requestType is set here. Callers must also supply arguments with "tid" and "tContent",
     * or topicId and topicContent stay null.
     */
    public static DiscoverTopicFragment newInstance(int requestType) {
        DiscoverTopicFragment fragment = new DiscoverTopicFragment();
        fragment.requestType = requestType;
        return fragment;
    }

    @Override
    protected View getTitleBar() {
        return title_view;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so its root layout params are not resolved
        // against any container at this point.
        return getLayoutInflater().inflate(R.layout.fragment_discover_topic,null,false);
    }

    @Override
    protected SmartRefreshLayout getRefreshLayout() {
        return discover_srl;
    }

    @Override
    protected RecyclerView getRecyclerView() {
        return discover_rv;
    }

    @Override
    protected void setupPageViews() {
        tv_no_data_content.setText("哎呦，一条内容都没有");
        // A missing key falls back to an empty string. With no arguments Bundle at all, both
        // fields remain null and topic_tv keeps its layout text.
        Bundle extraData = getArguments();
        if (extraData != null) {
            topicId = extraData.getString("tid", "");
            topicContent = extraData.getString("tContent","");
            topic_tv.setText(topicContent);
        }

        // The title is cleared both in EXPANDED and in every in-between state, so "#topic#" shows
        // only when the bar is fully collapsed.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int verticalOffset) {

                if (state == State.EXPANDED) {
                    title_view.setTitle("");
                } else if (state == State.COLLAPSED) {
                    title_view.setTitle("#" + topicContent + "#");
                } else {
                    title_view.setTitle("");
                }
            }
        });

        title_view.setLeftIcon(R.drawable.icon_return_white_v2);
        title_view.setRightIcon(R.drawable.icon_topic_share);
        title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });

        title_view.setOnRightClickListener(new ZGTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                // Sharing is skipped when StringUtils.isNotEmpty rejects topicId. Only the tid is
                // set on the TopicBean, so the share depends on the id alone.
                if (StringUtils.isNotEmpty(topicId)){
                    StatisticsUtils.onEvent("Share_Topicdt");
                    TopicBean topicBean = new TopicBean();
                    topicBean.setTid(topicId);
                    ShareHelper.shareTopic(MainActivity.getInstance(),topicBean);
                }
            }
        });
    }

    @Override
    protected void requestCurrentPage() {
        // Page 1 only calls checkTopic. The first page of dynamics is loaded later from
        // refreshIfCurrent, when an 8037 event reports status "1", while later pages load here
        // directly.
        if (requestType == 7) {
            if (page == 1) {
                ModuleManager.getCommunityActionApi().checkTopic(topicId);
            } else {
                ModuleManager.getCommunityActionApi().loadTopicDynamics(topicId, page, 12);
            }
        }
    }

    @OnClick(R.id.publish_topic_tv)
    public void onClickView(View v) {
        switch (v.getId()) {
            case R.id.publish_topic_tv:
                // The publish screen opens only when Navigator.requireLogin returns true. It
                // receives 7, the topic id and the topic text wrapped in '#'.
                if (Navigator.requireLogin()) {
                    Navigator.openPublishDynamicWith(7, topicId, "#" + topicContent + "#");
                }
                break;
        }
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        // super runs first, so the base fragment sees every event before the topic codes are
        // handled. Codes 4002 and 5000 both lead to the inherited reloadFirstPage.
        super.onReceiveEvent(msg);
        switch (msg.getCode()) {
            case 8036:
                if (requestType == 7) updateComment(msg);
                break;
            case 8037:
                if (requestType == 7) refreshIfCurrent(msg);
                break;
            case 4002:
            case 5000:
                if (requestType == 7) reloadFirstPage();
                break;
        }
    }

    private void refreshIfCurrent(EventMsg msg) {
        // Both indicators are stopped before any check, so they end even on a null or failed
        // message.
        discover_srl.finishRefresh();
        discover_srl.finishLoadMore();
        if (msg == null) {
            return;
        }
        StatusBean statusBean = (StatusBean) msg.getData();
        // A null bean, or one whose isOk is false, shows an error toast and leaves the current
        // list untouched.
        if (statusBean == null || !statusBean.isOk()) {
            ToastUtils.showError(msg);
            return;
        }
        String status = statusBean.getStatus();
        // Status "0" treats the topic as deleted: the empty view shows, posting, the divider,
        // share and the list are hidden, and load-more is closed. Any status other than "0" or "1"
        // changes nothing beyond stopping the indicators.
        if ("0".equals(status)) {//删除话题
            ll_no_network.setVisibility(View.VISIBLE);
            publish_topic_tv.setVisibility(View.INVISIBLE);
            line_view.setVisibility(View.INVISIBLE);
            title_view.setRightIconVisibility(View.GONE);//隐藏分享按钮
            discover_rv.setVisibility(View.GONE);
            discover_srl.finishLoadMoreWithNoMoreData();
            ToastUtils.showToast("话题已删除");
        } else if ("1".equals(status)) {
            //刷新话题
            ModuleManager.getCommunityActionApi().loadTopicDynamics(topicId, page, 12);
        }
    }

    private void updateComment(EventMsg msg) {
        discover_srl.finishRefresh();
        discover_srl.finishLoadMore();
        if (msg == null) {
            return;
        }
        // The data is cast to a raw List, so any other payload type under this code throws
        // ClassCastException.
        List list = (List) msg.getData();
        // On page 1 an empty list shows the "no content" view. On page 3 an empty list skips this
        // branch and only ends load-more below, keeping the items already shown. A null list hides
        // the list on any page.
        if (list == null || (page == 1 && list.size() <= 0)) {
            ll_no_network.setVisibility(View.VISIBLE);
            discover_rv.setVisibility(View.GONE);
            discover_srl.finishLoadMoreWithNoMoreData();
            return;
        }
        // A usable reply restores the share, posting and list views that a deleted-topic status
        // may have hidden earlier.
        title_view.setRightIconVisibility(View.VISIBLE);//显示分享按钮
        ll_no_network.setVisibility(View.GONE);
        publish_topic_tv.setVisibility(View.VISIBLE);
        line_view.setVisibility(View.VISIBLE);
        publish_topic_tv.setVisibility(View.VISIBLE);
        discover_rv.setVisibility(View.VISIBLE);
        // Page 1 replaces the adapter contents and later pages append to them. If adapter is still
        // null, the data is dropped even though the views were just made visible.
        if (page == 1) {
            if(adapter!=null) adapter.setBeans(list);

        } else {
            if (list.size() <= 0) {
                discover_srl.finishLoadMoreWithNoMoreData();
            }else{
                if(adapter!=null) adapter.addBeans(list);

            }
        }

    }
}
