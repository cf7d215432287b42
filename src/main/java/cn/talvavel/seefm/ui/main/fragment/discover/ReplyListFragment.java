/*
 * Shows the replies to one comment, passed in the fragment arguments, in a list with
 * pull-to-refresh and load-more. initView reads the comment and its position, builds the adapter
 * and refresh listener, then sends the first request. Results come back as events that
 * onReceiveEvent routes to a handler by code. The page counter is shared: refresh and loadMore
 * change it before requesting, and onCommentsLoaded reads it to choose between replacing the list
 * and appending to it. A reply sent through the input control triggers a fresh page-1 load once
 * its result event arrives.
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
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.model.entity.CommentBean;
import cn.talvavel.seefm.model.entity.CommentList;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.impl.CommentPresenter;
import cn.talvavel.seefm.presenter.chat.DynamicInputControl;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.DynamicDetailsAdapter;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class ReplyListFragment extends BaseFragment {
  @BindView(R.id.iv_no_data) ImageView iv_no_data;
  @BindView(R.id.tv_no_data_content) TextView tv_no_data_content;
  @BindView(R.id.comment_srl) SmartRefreshLayout reply_srl;
  @BindView(R.id.comment_rv) RecyclerView reply_rv;
  @BindView(R.id.ll_no_network) View ll_no_network;
  @BindView(R.id.comment_title_view) ZGTitleBar reply_title_view;
  @BindView(R.id.comment_input_view) View reply_input_view;
  private DynamicDetailsAdapter adapter;
  private boolean isLoading;
  /**
   * 1-based page counter; refresh resets it to 1, loadMore increments it, and onCommentsLoaded
   * reads it to decide between replace (page 1) and append.
   */
  private int page = 1;
  /**
   * Sent with every request and also used as the threshold in onCommentsLoaded: a returned list
   * shorter than this calls reply_srl.finishLoadMoreWithNoMoreData().
   */
  private final int pageSize = 12;
  /**
   * The comment whose replies are listed, read from the "commentItem" argument; when it is null,
   * requestComments sends nothing and no input control is created.
   */
  private CommentBean comment;
  private DynamicInputControl inputControl;
  /**
   * Index of that comment in the caller's list, -1 when the argument is absent; it is handed to
   * the input control and stamped on loaded data before event 8016 is posted.
   */
  private int position;

  @Override public BaseClearScreenPresenter createPresenter() {
    return newPresenter();
  }

  public static ReplyListFragment newInstance() {
    return new ReplyListFragment();
  }

  public CommentPresenter newPresenter() {
    return new CommentPresenter();
  }

  @Override protected View createContentView(Bundle savedInstanceState) {
    return getLayoutInflater().inflate(R.layout.fragment_comment_list, null, false);
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    initView();
  }

  @Override protected View getTitleBar() {
    return reply_title_view;
  }

  @OnClick({ R.id.input_view }) public void onClickView(View view) {
    switch (view.getId()) {
      case R.id.input_view:
        // inputControl is only created when comment is non-null, so the comment fields read below
        // exist whenever this branch runs.
        if (!ClickUtils.isValidClick()) return;
        if (inputControl != null) {
          inputControl.setReplyTarget(comment.getMid(), comment.getCid(), comment.getName(), position);
        }
        break;
    }
  }

  /**
   * Codes map to handlers: 8015 is the outcome of a posted reply, 8013 a loaded page of replies,
   * 8019 a deletion result.
   */
  @Override public void onReceiveEvent(EventMsg event) {
    super.onReceiveEvent(event);
    switch (event.getCode()) {
      case 8015:
        onReplyResult(event);
        break;
      case 8013:
        onCommentsLoaded(event);
        break;
      case 8019:
        removeComment(event);
        break;
    }
  }

  private void removeComment(EventMsg event) {
    if (event == null) return;
    EmptyBean emptyBean = (EmptyBean) event.getData();
    if (emptyBean == null || !emptyBean.isOk()) return;
    // The row index comes from the EmptyBean itself, so the adapter removes whatever row the
    // deleting side reported.
    adapter.removeComment(emptyBean.getPosition());
  }

  private void onReplyResult(EventMsg event) {
    if (event == null) return;
    CommentBean data = (CommentBean) event.getData();
    if (data != null && data.isOk()) {
      // Reloading from page 1 makes the new reply appear in the list, with the replied-to comment
      // again at its head.
      refresh();
      ToastUtils.showToast("回复成功");
    } else {
      ToastUtils.showError(event);
    }
  }

  private void onCommentsLoaded(EventMsg event) {
    // Both spinners are stopped before any check, so the refresh layout never stays busy, even for
    // a null event.
    reply_srl.finishRefresh();
    reply_srl.finishLoadMore();
    if (event == null) return;
    CommentList data = (CommentList) event.getData();
    // A failed later page leaves the rows already shown untouched; page stays at its incremented
    // value.
    if (page > 1 && (data == null || !data.isOk())) return;
    // Example: page 1 returning ok with an empty list lands here and shows only the original
    // comment with count 0; ok with a null list skips this branch and only the reply count is set.
    if (data == null
        || !data.isOk()
        || (page == 1 && data.getList() != null && data.getList().size() <= 0)) {
      ll_no_network.setPadding(0, 150, 0, 0);
      ll_no_network.setVisibility(View.VISIBLE);
      reply_srl.finishLoadMoreWithNoMoreData();
      List<CommentBean> replyList = new ArrayList<>();
      replyList.add(comment);
      adapter.setReplyCount(0);
      adapter.setComments(replyList);
      return;
    }
    int replyCount = data.getNum();
    adapter.setReplyCount(replyCount);
    List<CommentBean> list = data.getList();
    if (list != null) {
      // The loaded data, tagged with the comment's position, is rebroadcast as event 8016 for
      // other listeners.
      data.setCommentPosition(position);
      EventBusHelper.postEvent(new EventMsg(8016, data));
      ll_no_network.setVisibility(View.GONE);
      reply_rv.setVisibility(View.VISIBLE);
      if (page == 1) {
        // The replied-to comment heads the list
        list.add(0, comment);
        adapter.setComments(list);
        reply_rv.smoothScrollToPosition(0);
      } else {
        adapter.appendComments(list);
      }
      // Example with pageSize 12: a page of 7 replies ends load-more. On page 1 the head comment
      // was already inserted, so 11 replies make size 12 and load-more stays on.
      if (list.size() < pageSize) {
        reply_srl.finishLoadMoreWithNoMoreData();
      }
    }
  }

  /**
   * Requesting last ensures the adapter and listeners exist before the result event is handled.
   */
  private void initView() {
    Bundle bundle = getArguments();
    if (bundle != null) {
      comment = bundle.getParcelable("commentItem");
      position = bundle.getInt("position", -1);
      if (comment != null) {
        // The delete flag on the head comment is cleared before it is shown.
        comment.setIs_delete(0);
      }
      reply_title_view.setTitle("回复");
      reply_title_view.setOnBackClickListener(() -> FragmentControl.getInstance().popFragment());
      if (comment != null) {
        inputControl = new DynamicInputControl(reply_input_view);
      }
    }
    iv_no_data.setImageResource(R.drawable.icon_nodata_reply);
    tv_no_data_content.setText("还米有任何回复哦~");
    adapter = new DynamicDetailsAdapter(1);
    reply_rv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
    reply_rv.setAdapter(adapter);
    reply_srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
      }

      @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadMore();
      }
    });
    requestComments();
  }

  private void refresh() {
    page = 1;
    requestComments();
  }

  private void loadMore() {
    page++;
    requestComments();
  }

  private void requestComments() {
    if (comment == null) return;
    ModuleManager.getCommunityActionApi().loadReplies(comment.getCid(), comment.getCid());
  }

  @Override protected void onVisibilityChanged(boolean visible) {

  }

  @Override public Bundle getInitialArgs() {
    return null;
  }

  @Override protected boolean hasTitleBar() {
    return true;
  }
}
