/*
 * Shows one dynamic with its paged comment list, and lets the user write comments and replies.
 * initDetailViews reads the fragment arguments, builds the DynamicDetailAdapter and starts the
 * first request. For types 0–2 and 4–7 the dynamic is loaded first, and handleDynamicResult then
 * asks for page 1 of comments; any other type asks for comments directly. Every request goes
 * through the community API, and its result comes back as an EventMsg to onReceiveEvent. That
 * method sends each code to a handler that updates the adapter, the title, the offline views and
 * the refresh layout. The loaders and handlers share page and dynType, so page must be set before
 * a load starts.
 */
package cn.talvavel.seefm.ui.main.fragment.discover;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.NetworkUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.entity.BaseBean;
import cn.talvavel.seefm.model.entity.CommentBean;
import cn.talvavel.seefm.model.entity.CommentList;
import cn.talvavel.seefm.model.entity.CommentStarBean;
import cn.talvavel.seefm.model.entity.DynamicBean;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.ReplyBean;
import cn.talvavel.seefm.model.entity.ReplyList;
import cn.talvavel.seefm.model.entity.ReplyMoreBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.chat.DynamicInputControl;
import cn.talvavel.seefm.presenter.impl.SimplePresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.DynamicDetailAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Registers itself on the adapter as the item click listener, so taps on comment and reply rows
 * reach onItemClick.
 */
public class DynamicDetailsFragment extends BaseFragment implements com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.comment_rv)
    RecyclerView comment_rv;
    @BindView(R.id.comment_srl)
    SmartRefreshLayout comment_srl;
    @BindView(R.id.ll_no_network)
    View ll_no_network;
    @BindView(R.id.ll_no_wifi)
    View ll_no_wifi;
    @BindView(R.id.comment_title_view)
    ZGTitleBar comment_title_view;
    @BindView(R.id.comment_input_view)
    View comment_input_view;
    @BindView(R.id.iv_no_data)
    ImageView iv_no_data;
    @BindView(R.id.tv_no_data_content)
    TextView tv_no_data_content;

    private DynamicDetailAdapter adapter;
    /**
     * 1-based page number sent with every comment request. reloadFromFirstPage resets it to 1 and
     * loadMoreComments advances it. The handlers compare it with 1 to tell a first page from one
     * that is appended.
     */
    private int page = 1;
    /**
     * A page shorter than this ends paging. With 12 rows another load-more is allowed; with 5 rows
     * handleCommentList calls finishLoadMoreWithNoMoreData.
     */
    private final int pageSize = 12;
    private String dynId;
    /**
     * Position passed in by the caller, echoed back in the comment-count event so the sender can
     * find its own row.
     */
    private int dynPosition;
    /**
     * Decides the flow: it picks the title, whether a dynamic header row exists, which request
     * loadComments sends, and whether page 1 replaces or appends rows.
     */
    private int dynType;
    /**
     * Created on the first input request that passes the checks and then reused; onDestroyView
     * only touches it if it exists.
     */
    private DynamicInputControl inputControl;
    /**
     * Number taken from the loaded dynamic. onItemClick compares it with the logged-in user's
     * number to allow replies to any row of item type 1.
     */
    private String lastNumber;

    @Override
    public BaseClearScreenPresenter createPresenter() {
        return newPresenter();
    }




    public static DynamicDetailsFragment newInstance() {
        DynamicDetailsFragment fragment = new DynamicDetailsFragment();
        return fragment;
    }

    public SimplePresenter newPresenter() {
        return new SimplePresenter();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_comment_list, null, false);
    }

    @Override
    protected void onBackGestureChanged(boolean isBackGestureEnabled) {

    }

    @Override
    protected View getTitleBar() {
        return comment_title_view;
    }

    /**
     * All view setup happens in initDetailViews, after ButterKnife has bound the fields it
     * touches.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // 初始化view控件
        this.initDetailViews();
    }

    @Override
    public Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @OnClick(R.id.input_view)
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.input_view:
                showCommentInput(null, null, -1);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the input bar either for the dynamic itself (the input view passes null targets and
     * -1) or for a tapped comment or reply. It returns without doing anything when
     * Navigator.requireLogin returns false or dynId is empty.
     */
    private void showCommentInput(String targetUser, String targetUserName, int commentPosition) {
        if (!Navigator.requireLogin()) {
            return;
        }
        if (!StringUtils.isNotEmpty(dynId)) {
            return;
        }
        if (inputControl == null) {
            inputControl = new DynamicInputControl(comment_input_view);
        }
        inputControl.setReplyTarget(dynId, targetUser, targetUserName, commentPosition);
    }

    /**
     * Calls super first, then sends each result code to its handler. Codes 8028 and 8029 share
     * handleCommentStar and differ only in the like flag.
     */
    @Override
    public void onReceiveEvent(EventMsg eventMsg) {
        super.onReceiveEvent(eventMsg);
        switch (eventMsg.getCode()) {
            case 8012: {
                handleCommentList(eventMsg);
                break;
            }
            case 8014:
                handleCommentPosted(eventMsg);
                break;
            case 8015:
                handleReplyPosted(eventMsg);
                break;
            case 8013:
                handleReplyList(eventMsg);
                break;
            case 8018: {
                handleItemLike(eventMsg);
                break;
            }
            case 8019:
                handleItemUnlike(eventMsg);
                break;
            case 5001: {
                handleFollow(eventMsg);
                break;
            }
            case 5002:
                handleUnfollow(eventMsg);
                break;
            case 8024:
                handleDynamicResult(eventMsg);
                break;
            case 8028:
                handleCommentStar(eventMsg, true);
                break;
            case 8029:
                handleCommentStar(eventMsg, false);
                break;
            default:
                break;
        }
    }

    /**
     * Applies a star change in place through the adapter. A null or failed result shows the error
     * from the event instead.
     */
    private void handleCommentStar(EventMsg eventMsg, boolean isLike) {
        if (eventMsg != null && adapter != null) {
            CommentStarBean star = (CommentStarBean)eventMsg.getData();
            if(star!=null&&star.isOk()){
                adapter.updateStar(star, isLike);
            }else{
                ToastUtils.showError(eventMsg);
            }
        }
    }

    /**
     * Hands the reply page to the adapter, which decides where the replies go.
     */
    private void handleReplyList(EventMsg eventMsg) {
        if (eventMsg != null && adapter != null) {
            ReplyList replyList = (ReplyList)eventMsg.getData();
            adapter.attachReplies(replyList);
        }
    }

    /**
     * Posts 8034 with dynType so other screens can react, then pops this fragment. Every handler
     * returns right after calling this, so no rows are updated for a deleted dynamic.
     */
    private void closeDeletedDynamic(){
        ToastUtils.showToast("动态已删除");
        EventBusHelper.postEvent(new EventMsg(8034,dynType));
        FragmentControl.getInstance().popFragment();
    }



    private void handleDynamicResult(EventMsg eventMsg) {
        if (eventMsg == null) {
            return;
        }
        // A result marked deleted closes the screen before any state changes.
        DynamicBean dynamicBean = (DynamicBean) eventMsg.getData();
        if (dynamicBean != null&&dynamicBean.isOk()) {
            if(dynamicBean.getIs_del()==1){
                closeDeletedDynamic();
                return;
            }
            // Stored before the rows are rebuilt, so later taps use the fresh number.
            lastNumber = dynamicBean.getNumber();
            ll_no_wifi.setVisibility(View.GONE);
            List<com.chad.library.adapter.base.entity.MultiItemEntity> data = new ArrayList<>();
            data.add(dynamicBean);
            // Replaces every row with the header. On a refresh, old comments disappear here, and
            // page 1 is then appended behind this header by handleCommentList.
            adapter.setNewData(data);
            comment_rv.setVisibility(View.VISIBLE);
        }else{
            // On failure the offline view appears only when the device is not connected. If it is
            // connected, the old rows stay visible.
            if(!NetworkUtils.isConnected()){
                ll_no_wifi.setVisibility(View.VISIBLE);
                comment_rv.setVisibility(View.GONE);
            }
        }
        // Comments are requested in both outcomes, using whatever page is current.
        ModuleManager.getCommunityActionApi().loadComments(dynId, page, pageSize);
    }

    private void handleUnfollow(EventMsg eventMsg) {
        if (eventMsg == null) {
            return;
        }
        FollowBean followBean = (FollowBean) eventMsg.getData();
        if (followBean == null) {
            return;
        }
        if(followBean.isOk()){
            // Updates the follow state by uid, 0 here and 1 in handleFollow. A failed unfollow is
            // silent, while a failed follow shows a toast.
            adapter.updateFollow(followBean.getUid(), 0);
        }
    }

    private void handleFollow(EventMsg eventMsg) {
        if (eventMsg == null) {
            return;
        }

        FollowBean followBean = (FollowBean) eventMsg.getData();
        if (followBean == null) {
            return;
        }
        if(followBean.isOk()){
            adapter.updateFollow(followBean.getUid(), 1);
        }else{
            ToastUtils.showToast("关注失败");
        }
    }

    private void handleItemLike(EventMsg eventMsg) {
        if (eventMsg == null) {
            return;
        }
        EmptyBean emptyBean = (EmptyBean) eventMsg.getData();
        if (emptyBean != null&&emptyBean.isOk()) {
            // On success, removes the adapter row at the position carried back in the result.
            adapter.deleteComment(emptyBean.getPosition());
        }
    }

    private void handleItemUnlike(EventMsg eventMsg) {
        if (eventMsg == null) {
            return;
        }
        EmptyBean emptyBean = (EmptyBean) eventMsg.getData();
        if (emptyBean != null&&emptyBean.isOk()) {
            // On success, only redraws the row at that position.
            adapter.refreshItem(emptyBean.getPosition());
        }
    }

    private void handleCommentPosted(EventMsg eventMsg) {
        if (eventMsg == null) {
            return;
        }
        CommentBean depthCommentBean = (CommentBean) eventMsg.getData();
        if (depthCommentBean != null&&depthCommentBean.isOk()) {
            if(depthCommentBean.getIs_del()==1){
                closeDeletedDynamic();
                return;
            }

            // A new top-level comment reloads everything from page 1 instead of inserting one row.
            // For dynamic types this reloads the dynamic header as well.
            reloadFromFirstPage();
            ToastUtils.showToast("评论成功");
        }else{
            ToastUtils.showError(eventMsg);
        }
    }

    private void handleReplyPosted(EventMsg eventMsg) {
        if (eventMsg == null) {
            return;
        }
        ReplyBean replyBean = (ReplyBean) eventMsg.getData();
        if (replyBean != null&&replyBean.isOk()) {
            if(replyBean.getIs_del()==1){
                closeDeletedDynamic();
                return;
            }
            if(adapter!=null){
                // A reply is inserted directly, so scroll position and loaded pages are kept.
                adapter.addReply(replyBean);
            }
            ToastUtils.showToast("回复成功");
        }else{
            ToastUtils.showError(eventMsg);
        }
    }

    private void handleCommentList(EventMsg eventMsg) {
        // Both indicators are stopped first, so a null event still ends a pull or a load-more.
        comment_srl.finishRefresh();
        comment_srl.finishLoadMore();
        if (eventMsg == null) {
            return;
        }
        CommentList commentList = (CommentList) eventMsg.getData();
        // Accepts a successful result unless it is an empty first page. Example: page 1 with 0
        // rows goes to the empty branch, while page 3 with 0 rows is accepted and simply ends
        // paging. Page 1 with a null list is accepted, but since list is null no rows change.
        if (commentList != null&&commentList.isOk()&&(page != 1 || commentList.getList() == null || commentList.getList().size() > 0)) {
            if(dynType==3){
                int commentNum = commentList.getNum();
                comment_title_view.setMainTitle("评论"+commentNum);
            }

            // comment num callback
            DynamicBean dynamicBean = new DynamicBean();
            dynamicBean.setMid(dynId);
            dynamicBean.setDynPosition(dynPosition);
            dynamicBean.setDynType(dynType);
            dynamicBean.setComment(commentList.getNum());
            EventBusHelper.postEvent(new EventMsg(8017, dynamicBean));
            List<CommentBean> list = commentList.getList();
            if(list!=null){
                ll_no_network.setVisibility(View.GONE);
                ll_no_wifi.setVisibility(View.GONE);
                comment_rv.setVisibility(View.VISIBLE);
                List<com.chad.library.adapter.base.entity.MultiItemEntity> rows = flattenComments(list);
                // For type 3, page 1 replaces all rows. For the other types, page 1 is appended
                // after the header that handleDynamicResult set.
                if (page == 1 && dynType == 3) {
                    adapter.setNewData(rows);
                } else {
                    adapter.addData((Collection<? extends com.chad.library.adapter.base.entity.MultiItemEntity>) rows);
                }
                if (page == 1) {
                    comment_rv.scrollToPosition(0);
                }
                // The row count is taken before flattening, so reply rows do not count toward the
                // page size.
                if (list.size() < pageSize) {
                    comment_srl.finishLoadMoreWithNoMoreData();
                } else {
                    comment_srl.setNoMoreData(false);
                }
            }
        } else { // 无数据
            // The full-screen no-network or no-wifi view is only used for type 3. For the other
            // types the header stays visible.
            if(dynType==3){
                if (NetworkUtils.isConnected()) {
                    ll_no_network.setVisibility(View.VISIBLE);
                    ll_no_wifi.setVisibility(View.GONE);
                } else {
                    ll_no_network.setVisibility(View.GONE);
                    ll_no_wifi.setVisibility(View.VISIBLE);
                }
                comment_rv.setVisibility(View.GONE);
            }

            // A type-2 row is appended in every failure or empty case, including a failed later
            // page, and paging is marked finished.
            EmptyPlaceholderItem emptyPlaceholderItem = new EmptyPlaceholderItem();
            adapter.addData(emptyPlaceholderItem);
            comment_srl.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * Row with item type 2 that the adapter shows as the empty-comments entry. It carries no data.
     */
    class EmptyPlaceholderItem extends BaseBean implements com.chad.library.adapter.base.entity.MultiItemEntity {
        @Override
        public int getItemType() {
            return 2;
        }
    }

    /**
     * Builds two replies that copy the given comment's avatar, name, content and created fields.
     */
    private List<ReplyBean> buildReplyPlaceholders(CommentBean dynamicDetailBean) {
        List<ReplyBean> replies = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ReplyBean replyBean = new ReplyBean();
            replyBean.setAvatar(dynamicDetailBean.getAvatar());
            replyBean.setName(dynamicDetailBean.getName());
            replyBean.setContent(dynamicDetailBean.getContent());
            replyBean.setCreated(dynamicDetailBean.getCreated());
            replies.add(replyBean);
        }
        return replies;
    }

    /**
     * 展开评论：每条评论后跟首条回复，有更多回复时再加一项“更多回复”
     */
    private List<com.chad.library.adapter.base.entity.MultiItemEntity> flattenComments(List<CommentBean> commentBeans) {
        // Returns null for null input. handleCommentList checks for a null list before calling, so
        // it never receives null.
        if (commentBeans == null) {
            return null;
        }

        List<com.chad.library.adapter.base.entity.MultiItemEntity> list = new ArrayList<>();
        int commentSize = commentBeans.size();
        for (int i = 0; i < commentSize; i++) {
            CommentBean commentBean = commentBeans.get(i);
            if (commentBean != null) {
                list.add(commentBean);
                List<ReplyBean> replyBeans = commentBean.getReply();
                if (replyBeans != null && replyBeans.size() > 0) {
                    int replySize = replyBeans.size();
                    // Only the first reply of each comment is shown inline. The rest are reached
                    // through the more-replies row.
                    int replyDisplayCount = 1;
                    for (int j = 0; j < replyDisplayCount; j++) {
                        ReplyBean replyBean = replyBeans.get(j);
                        if (replyBean != null) {
                            list.add(replyBean);

                            int replyNum = replyBean.getNum();
                            // Example: a first reply with num 3 gives the rows comment, reply,
                            // more, where the more row has status 0, num 3 and the reply's rid and
                            // cid. With num 0 only the comment and the reply are added.
                            if (replyNum > 0) {
                                ReplyMoreBean replyMoreBean = new ReplyMoreBean();
                                replyMoreBean.setStatus(0);
                                replyMoreBean.setRid(replyBean.getRid());
                                replyMoreBean.setCid(replyBean.getCid());
                                replyMoreBean.setNum(replyBean.getNum());
                                list.add(replyMoreBean);
                            }
                        }
                    }
                }
            }
        }

        return list;
    }

    private void initDetailViews() {
        Bundle arg = getArguments();
        if (arg != null) {
            // Missing keys fall back to -1 for position and type, "" for dynId and 0 for the
            // count. A type of -1 gets no title and no header, and loads comments directly.
            dynPosition = arg.getInt("dynPosition", -1);
            dynType = arg.getInt("dynType", -1);
            dynId = arg.getString("dynId", "");
            int commentNum = arg.getInt("commentNum", 0);
            if (dynType == 0 ||
                    dynType == 1 ||
                    dynType == 2 ||
                    dynType == 4 ||
                    dynType == 5 ||
                    dynType == 6 ||
                    dynType == 7) {
                comment_title_view.setMainTitle("动态详情");
            } else if (dynType == 3) {
                comment_title_view.setMainTitle("评论" + commentNum);
            }

            // The back handler is only attached when arguments exist.
            comment_title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
                @Override
                public void onBackClick() {
                    FragmentControl.getInstance().popFragment();
                }
            });
        }
        // Colors, icon and empty-state text are set every time, with or without arguments.
        comment_title_view.setMainTitleColor(R.color.white);
        comment_title_view.setBackIcon(R.drawable.icon_return_white);

        iv_no_data.setImageResource(R.drawable.icon_nodata_reply);
        tv_no_data_content.setText("暂无评论，还不快抢沙发");

        adapter = new DynamicDetailAdapter();

        comment_rv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        // Binding gives the adapter the RecyclerView it needs for the empty view and row updates;
        // the layout manager is set first.
        adapter.bindToRecyclerView(comment_rv);
        adapter.setOnItemClickListener(this);
        if (dynType == 0 ||
                dynType == 1 ||
                dynType == 2 ||
                dynType == 4 ||
                dynType == 5 ||
                dynType == 6 ||
                dynType == 7) {
            List<com.chad.library.adapter.base.entity.MultiItemEntity> data = new ArrayList<>();
            // Blank header row, so the list has its first slot before handleDynamicResult replaces
            // it with loaded data.
            data.add(new DynamicBean());
            adapter.setNewData(data);
        }

        comment_srl.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) { // < load more
                loadMoreComments();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                reloadFromFirstPage();  // < refresh
            }
        });


        // Runs after the listener is set and the adapter is bound, so the first result always
        // finds a live adapter.
        loadComments();

    }

    private void reloadFromFirstPage() {
        page = 1;
        loadComments();
    }

    private void loadMoreComments() {
        // The page is advanced before the request goes out, and no dynamic is reloaded.
        // handleCommentList then appends the result because page is not 1.
        page = page + 1;
        ModuleManager.getCommunityActionApi().loadComments(dynId, page, pageSize);
    }

    // 动态类型先加载动态详情（评论随后加载），类型3直接加载评论
    private void loadComments() {
        if (dynType == 0
                || dynType == 1
                || dynType == 2
                || dynType == 4
                || dynType == 5
                || dynType == 6
                || dynType == 7) {
            ModuleManager.getCommunityActionApi().loadDynamic(dynId);
        } else {
            // Every type other than 0–2 and 4–7, including type 3 and the -1 default, lands here.
            ModuleManager.getCommunityActionApi().loadComments(dynId, page, pageSize);
        }
    }

    @Override
    public void onDestroyView() {
        if (inputControl != null) {
            // Hides the soft keyboard if the input bar was ever opened, before the base class
            // tears down the view.
            inputControl.hideKeyboard();
        }
        super.onDestroyView();
    }

    @Override
    public void onItemClick(com.chad.library.adapter.base.BaseQuickAdapter adapter, View view, int position) {
        if (adapter == null) {
            return;
        }
        com.chad.library.adapter.base.entity.MultiItemEntity baseBean = (com.chad.library.adapter.base.entity.MultiItemEntity) adapter.getItem(position);
        if (baseBean == null) {
            return;
        }

        LoginData loginData = ModuleManager.getUserManager().getLoginData();
        // Without login data the tap is ignored, because the permission checks below need the
        // user's number.
        if (loginData == null) {
            return;
        }
        String number = loginData.getNumber();
        String cid = "";
        String uid = "";
        String name = "";
        String[] comment_user = null;
        // Rows that are neither comments nor replies keep empty uid and null comment_user, so they
        // fail every check below.
        if (baseBean instanceof CommentBean) {
            CommentBean commentBean = (CommentBean) baseBean;
            comment_user = commentBean.getComment_user();
            uid = commentBean.getUid();
            cid = commentBean.getCid();
            name = commentBean.getName();
        } else if (baseBean instanceof ReplyBean) {
            ReplyBean replyBean = (ReplyBean) baseBean;
            comment_user = replyBean.getComment_user();
            uid = replyBean.getUid();
            cid = replyBean.getCid();
            name = replyBean.getName();
        }
        if (StringUtils.isNotEmpty(uid) && uid.equals(number)) { // 不能回复自己的评论或回复
            return;
        }

        if (StringUtils.isNotEmpty(lastNumber) && lastNumber.equals(number) && baseBean.getItemType() == 1) {  // 是作者

            showCommentInput(cid, name, position);
            return;

        }

        // Other users may reply only when their number appears in the row's comment_user array. If
        // nothing matches, the tap does nothing.
        if (comment_user != null && comment_user.length != 0) {

            int len = comment_user.length;
            for (int i = 0; i < len; i++) {
                String s = comment_user[i];
                if (StringUtils.isNotEmpty(s) && s.equals(number)) {
                    showCommentInput(cid, name, position);
                    return;
                }
            }
        }


    }
}
