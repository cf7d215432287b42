/*
 * Shows the message center list, which holds two notice rows built on the device (moment notices
 * with target ID "-999" and system notices with "-1000"), followed by the conversations that
 * RongChatHelper returns from the chat SDK. The adapter's data list is the state that all the code
 * shares. Event handlers, item clicks and the mark-all-read menu change Conversation objects in
 * that list in place and then redraw the list with notifyDataSetChanged. Handlers return early
 * while conversationAdapter is still null, because initView creates it. A click on a row checks
 * the row's target ID and opens the moment notice page, the system notice page or a chat, clearing
 * read state on the way.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.callback.GenericResultCallback;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.customview.view.SingleSelectDialog;
import cn.talvavel.seefm.base.utils.LocalDataStore;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.RongChatHelper;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.entity.CommentMsgBean;
import cn.talvavel.seefm.model.entity.UserBean;
import cn.talvavel.seefm.model.entity.db.DbSystemMessageBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.ConversationAdapter;
import cn.talvavel.seefm.ui.main.fragment.myhome.ChatFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both adapter click interfaces: a tap opens a row and a long press offers to delete
 * it. initView registers this fragment as both listeners.
 */
public class MessageFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemLongClickListener {

    /**
     * The three view fields are assigned by MessageFragment_ViewBinding and set back to null by
     * its unbind, so they hold views only between those two calls.
     */
    @BindView(R.id.title_view)
    ZGTitleBar title_view;
    @BindView(R.id.msg_list_srl)
    SmartRefreshLayout msg_list_srl;
    @BindView(R.id.msg_list_rv)
    RecyclerView msg_list_rv;

    /**
     * Created in initView. Its data list is every row on screen, and the handlers below edit that
     * list in place instead of building a new one.
     */
    private ConversationAdapter conversationAdapter;
    /**
     * Built on the first tap of the title bar's right icon and reused after that, so its item
     * listener is attached only once.
     */
    private SingleSelectDialog singleSelectDialog;

    /**
     * Never reassigned in this class, so Navigator.openMomentMessage always receives 1 from here.
     */
    private int messageType = 1;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        // Inflated with no parent and not attached; the base class receives the returned view.
        return this.getLayoutInflater().inflate(R.layout.fragment_message_list, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs every time the view is created, so each new view gets a fresh adapter and a fresh
        // load.
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initView() {
        conversationAdapter = new ConversationAdapter();
        msg_list_rv.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        // BaseQuickAdapter.bindToRecyclerView also sets this adapter on the RecyclerView, so no
        // separate setAdapter call is needed.
        conversationAdapter.bindToRecyclerView(msg_list_rv);
        conversationAdapter.setOnItemClickListener(this);
        conversationAdapter.setOnItemLongClickListener(this);
        title_view.setTitle("消息中心");
        title_view.setRightIcon(R.drawable.icon_more_set);
        title_view.setOnBackClickListener(new ZGTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                FragmentControl.getInstance().popFragment();
            }
        });
        title_view.setOnRightClickListener(new ZGTitleBar.OnRightClickListener() {
            @Override
            public void onRightClick() {
                showMoreMenu();
            }
        });

        // The first load; handleNewMessage calls it again to rebuild the list.
        loadConversations();
    }

    /**
     * 获取已经存在的会话列表
     */
    private void loadConversations() {
        // The two notice rows are built first, so once the SDK rows are appended they stay at
        // positions 0 and 1. Example: if the SDK returns 3 conversations, the adapter gets 5 rows.
        // If the call fails or returns null, it gets only the 2 notice rows, so the list is never
        // empty.
        final List<Conversation> conversations = buildConversationList();
        RongChatHelper.getConversationList2(new GenericResultCallback<List<Conversation>>() {
            @Override
            public void onResult(boolean success, List<Conversation> result, RongIMClient.ErrorCode errorCode) {
                if (success && result != null) {
                    conversations.addAll(result);
                }
                // Runs on success and on failure alike, and replaces the adapter's whole list with
                // this one.
                conversationAdapter.setNewData(conversations);
            }
        });
    }

    /**
     * 构造动态通知、系统通知的消息
     */
    private List<Conversation> buildConversationList() {
        // 动态通知
        List<Conversation> conversations = new ArrayList<>();
        // The fixed target ID is what the click and event handlers match on. The preview shows
        // placeholder text until a stored message replaces it below.
        Conversation commentConversation = Conversation.obtain(Conversation.ConversationType.PRIVATE, "-999", "动态通知");
        TextMessage commentMessage = TextMessage.obtain("暂无动态通知");
        commentConversation.setLatestMessage(commentMessage);
        conversations.add(commentConversation);

        // The stored text is read under a key that appends MainActivity.userNumber. When it is
        // empty, the placeholder stays and no unread count is set, whatever the unread flag says.
        String newMessage = AppPrefs.getString("new_message" + MainActivity.userNumber);
        if (StringUtils.isNotEmpty(newMessage)) {
            commentMessage.setContent(newMessage);
            if (RongChatHelper.hasNoReadMessage()) {
                // The count is set to 1 as a marker, not the real number of unread notices.
                commentConversation.setUnreadMessageCount(1);
            }
        }

        // 系统通知
        Conversation sysConversation = Conversation.obtain(Conversation.ConversationType.PRIVATE, "-1000", "系统通知");
        TextMessage sysMessage = TextMessage.obtain("暂无系统通知");
        sysConversation.setLatestMessage(sysMessage);
        conversations.add(sysConversation);

        // Null when nothing is stored; the placeholder text and a zero unread count then remain.
        DbSystemMessageBean dbSystemMessageBean = LocalDataStore.getLatestSystemMessage();
        if (dbSystemMessageBean != null) {
            String detail = dbSystemMessageBean.getDetail();
            if (StringUtils.isNotEmpty(detail)) {
                sysMessage.setContent(detail);
                if (RongChatHelper.hasNoReadSystemMessage()) {
                    sysConversation.setUnreadMessageCount(1);
                }
            }
        }

        return conversations;
    }

    @Override
    protected View getTitleBar() {
        return title_view;
    }

    // 显示更多菜单
    private void showMoreMenu() {
        if (singleSelectDialog == null) {
            singleSelectDialog = new SingleSelectDialog();
            String[] items = new String[]{"全部标记已读"};
            singleSelectDialog.showItems(items);
            singleSelectDialog.setItemSelectedListener(new SingleSelectDialog.OnItemSelectedListener() {
                @Override
                public void onItemSelected(int position, String data) {
                    // Position 0 is the only item in the menu.
                    if (position == 0) {
                        // 全部标记为已读
                        if (conversationAdapter == null) {
                            return;
                        }
                        // Read state is updated and the unread event posted before
                        // conversationAdapter.notifyDataSetChanged() runs.
                        RongChatHelper.markConversationsRead(conversationAdapter.getData());
                        RongChatHelper.postUnreadEvent();
                        conversationAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        // Shown on every tap, whether the dialog was just built or reused.
        singleSelectDialog.show();
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    /**
     * This screen has no presenter and calls RongChatHelper directly.
     */
    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    public void onReceiveEvent(EventMsg msg) {
        // Each handler casts msg.getData() to the type it expects, so an event whose code and
        // payload type do not match throws ClassCastException. Codes not listed here are ignored.
        switch (msg.getCode()) {
            case 2006: {
                // 新消息提醒
                handleNewMessage(msg);
                break;
            }
            case 2004: {
                // 收到系统消息
                handleSystemMessage(msg);
                break;
            }
            case 5003: {
                handleUserUpdate(msg);
                break;
            }
            case 2007: {
                handleCommentMessage(msg);
                break;
            }
            // Only resets the moment notice row's unread count; the event's data is not read.
            case 8021:{
                clearCommentUnread(msg);
                break;
            }
            default:
                break;
        }
    }

    // 处理系统消息
    private void handleSystemMessage(EventMsg msg) {
        if (msg == null || conversationAdapter == null) {
            return;
        }
        Object data = msg.getData();
        // A null payload passes the cast and then returns at the next check.
        DbSystemMessageBean systemMessageBean = (DbSystemMessageBean) data;
        if (systemMessageBean == null) {
            return;
        }

        // 系统通知
        List<Conversation> conversations = conversationAdapter.getData();
        // Only the first row with the system target ID is updated; the loop stops there.
        for (Conversation conversation : conversations) {
            if (conversation == null) {
                continue;
            }

            if ("-1000".equals(conversation.getTargetId())) {
                // Sets the count to 1 as a marker, not as an added count, so repeated events still
                // show 1.
                conversation.setUnreadMessageCount(1);
                MessageContent messageContent = conversation.getLatestMessage();
                if(messageContent != null && messageContent instanceof TextMessage){
                    ((TextMessage)messageContent).setContent(systemMessageBean.getDetail());
                }
                // Redraws the whole list because the row was changed in place and its position is
                // not tracked.
                conversationAdapter.notifyDataSetChanged();
                break;
            }
        }

    }

    // 清空评论未读个数
    private void clearCommentUnread(EventMsg msg){
        if(msg == null || conversationAdapter == null){
            return;
        }
        // 动态通知
        List<Conversation> conversations = conversationAdapter.getData();
        for (Conversation conversation : conversations) {
            if (conversation == null) {
                continue;
            }

            if ("-999".equals(conversation.getTargetId())) {
                // Sets the count to 0 directly rather than recounting; the list's other rows are
                // left as they are.
                conversation.setUnreadMessageCount(0);
                conversationAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    // 处理评论、回复消息
    private void handleCommentMessage(EventMsg msg) {
        if (msg == null || conversationAdapter == null) {
            return;
        }

        // Returns when the bean is null or its isOk() check is false.
        CommentMsgBean bean = (CommentMsgBean) msg.getData();
        if (bean == null || !bean.isOk()) {
            return;
        }

        List<Conversation> conversations = conversationAdapter.getData();
        for (Conversation conversation : conversations) {
            if (conversation == null) {
                continue;
            }

            if ("-999".equals(conversation.getTargetId())) {
                // The unread count is set before the content checks below, so it stays at 1 even
                // if the method returns early.
                conversation.setUnreadMessageCount(1);
                MessageContent messageContent = conversation.getLatestMessage();
                if (messageContent != null && messageContent instanceof TextMessage) {
                    String nikeName = bean.getNickname();
                    String content = bean.getContent();
                    // With empty content the method returns here. The preview text is unchanged
                    // and notifyDataSetChanged is not called for this event.
                    if (!StringUtils.isNotEmpty(content)) {
                        return;
                    }
                    String msg2 = "";
                    // Example: type 1, nickname "N" and content "hi" give the preview "N评论我：hi". A
                    // type other than 1 or 2 leaves the text empty, so the preview becomes just
                    // the nickname, or an empty string.
                    int type = bean.getType();
                    if (type == 1) {
                        // 评论我
                        msg2 = "评论我：" + content;
                    } else if (type == 2) {
                        // 回复我
                        msg2 = "回复我：" + content;
                    }
                    if (StringUtils.isNotEmpty(nikeName)) {
                        msg2 = nikeName + msg2;
                    }
                    ((TextMessage) messageContent).setContent(msg2);
                }
                conversationAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    // 处理新消息
    private void handleNewMessage(EventMsg msg) {
        if (msg == null) {
            return;
        }
        Object data = msg.getData();
        Message message = (Message) data;
        if (message == null) {
            return;
        }

        // If an open chat shows the same target as the new message, that conversation is marked
        // read before the reload, so its row comes back without an unread count.
        Fragment fragment = FragmentControl.getInstance().findFragment(ChatFragment.class.getName());
        if (fragment != null && fragment instanceof ChatFragment) {
            String targetId = ((ChatFragment) fragment).getTargetNumber();
            if (StringUtils.isNotEmpty(targetId) && targetId.equals(message.getTargetId())) {
                // 表示聊天界面正在对应用户前台显示，则标记消息已读
                RongChatHelper.markConversationRead(targetId);
            }
        }

        // Rebuilds every row from the SDK and stored data instead of patching one row. Any earlier
        // in-place edits to the rows are replaced.
        loadConversations();
    }

    // 用户信息更新
    private void handleUserUpdate(EventMsg msg) {
        if (msg == null) {
            return;
        }
        // Only redraws the rows; no row data is changed here.
        UserBean bean = (UserBean) msg.getData();
        if (bean != null && bean.isOk()) {
            if (conversationAdapter != null) {
                conversationAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (conversationAdapter == null) {
            return;
        }
        List<Conversation> conversations = conversationAdapter.getData();
        // Guards against a position past the end, for example after the list was replaced between
        // the touch and this callback.
        if (conversations.size() <= position) {
            return;
        }
        Conversation conversation = conversations.get(position);
        if (conversation == null) {
            return;
        }
        String targetId = conversation.getTargetId();
        // This branch leaves the row's unread count alone; clearCommentUnread resets it when code
        // 8021 arrives.
        if ("-999".equals(targetId)) {
            // 动态通知
            if(RongChatHelper.hasNoReadMessage()){
                ModuleManager.getCommunityActionApi().checkStatus();
            }
            Navigator.openMomentMessage(messageType);
        } else if ("-1000".equals(targetId)) {
            // 系统通知
            RongChatHelper.setHasNoReadSystemMessage(false);
            RongChatHelper.postUnreadEvent();
            Navigator.openSystemMessage();
            conversation.setUnreadMessageCount(0);
            conversationAdapter.notifyDataSetChanged();
        } else {
            // 聊天
            RongChatHelper.markConversationRead(conversation.getTargetId());
            RongChatHelper.postUnreadEvent();
            Navigator.openChat(conversation.getTargetId());
            conversation.setUnreadMessageCount(0);
            conversationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        // Returns false when there is no row at this position, so the long press is not consumed.
        return showDeleteDialog(position);
    }

    // 删除聊天会话
    private boolean showDeleteDialog(final int position) {
        if (conversationAdapter == null) {
            return false;
        }
        List<Conversation> conversations = conversationAdapter.getData();
        if (conversations.size() <= position) {
            return false;
        }
        final Conversation conversation = conversations.get(position);
        if (conversation == null) {
            return false;
        }

        // The confirmation dialog opens right away; nothing is removed until the user presses the
        // OK button.
        ZGDialog dialog = new ZGDialog(MainActivity.getInstance());
        dialog.setMessage("是否删除该条信息");
        dialog.setCancelButton("取消",null);
        dialog.setOkButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal runs asynchronously. The adapter row is removed only when the callback
                // reports success with a true result.
                RongChatHelper.removeConversation(conversation.getTargetId(), new GenericResultCallback<Boolean>() {
                    @Override
                    public void onResult(boolean success, Boolean result, RongIMClient.ErrorCode errorCode) {
                        if (success && result) {
                            // Removes by the position captured when the dialog opened, not by
                            // looking up the conversation again.
                            conversationAdapter.remove(position);
                        }
                    }
                });
            }
        });
        dialog.show();

        // Consumes the long press once the dialog is shown.
        return true;
    }
}
