/*
 * Shows one private conversation: the contact number read from the fragment arguments drives the
 * title, the input control and every history query, and the messages live in a ChatMessageAdapter
 * whose index 0 anchors fetches of earlier history and whose last index is where scrolling lands.
 * onViewCreated calls initChatViews, which must set targetNumber before the first load and before
 * any event handler filters by it. The latest ten messages load on open, and older pages are
 * prepended through pull-down refresh. Image sends and resends report back by posting events that
 * return to onReceiveEvent, which appends, updates or removes adapter rows. Camera and album
 * results come in through onActivityResult and end in sendImageMessage.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.callback.GenericResultCallback;
import cn.talvavel.seefm.base.callback.SendImageCallback;
import cn.talvavel.seefm.base.callback.SendMessageCallback;
import cn.talvavel.seefm.base.customview.ZGTitleBar;
import cn.talvavel.seefm.base.utils.BitmapUtils;
import cn.talvavel.seefm.base.utils.RongChatHelper;
import cn.talvavel.seefm.base.utils.StorageUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.base.utils.media.PhotoPicker;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.entity.PhotoBean;
import cn.talvavel.seefm.model.entity.UserBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.presenter.chat.BaseInputControl;
import cn.talvavel.seefm.presenter.chat.ChatInputControl;
import cn.talvavel.seefm.ui.base.BaseFragment;
import cn.talvavel.seefm.ui.base.FragmentControl;
import cn.talvavel.seefm.ui.chat.ChatMorePopupWindow;
import cn.talvavel.seefm.ui.main.MainActivity;
import cn.talvavel.seefm.ui.main.adapter.ChatMessageAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 聊天界面
 */
public class ChatFragment extends BaseFragment {

    /**
     * Takes no arguments; callers have to set the "number" argument themselves, since
     * initChatViews reads it from getArguments().
     */
    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    @BindView(R.id.title_view)
    ZGTitleBar title_view;
    @BindView(R.id.chat_list_srl)
    SmartRefreshLayout chat_list_srl;
    @BindView(R.id.chat_list_rv)
    RecyclerView chat_list_rv;

    @BindView(R.id.def_view)
    View def_view;

    @BindView(R.id.chat_input_view)
    View chat_input_view;//聊天输入控制区域
    @BindView(R.id.chat_edittext)
    View chat_edittext;

    private ChatInputControl chatInputControl;//输入控制层
    /**
     * Created on the first right-icon click and reused afterwards.
     */
    private ChatMorePopupWindow morePopupWindow;

    /**
     * Stays null when the fragment has no arguments, and becomes an empty string when the
     * arguments lack a "number" entry; handleReceivedMessage drops every event in both cases.
     */
    private String targetNumber;
    /**
     * Created in initChatViews; the handlers below treat its data list as the conversation's
     * state.
     */
    private ChatMessageAdapter messageAdapter;

    /**
     * @return 当前私信会话对应联系人的number
     */
    public String getTargetNumber() {
        return targetNumber;
    }

    @Override
    protected View getTitleBar() {
        return title_view;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.fragment_chat, null, false);
    }

    @Override
    protected BaseClearScreenPresenter createPresenter() {
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initChatViews();
    }

    /**
     * 初始化标题栏、输入控件和消息列表
     */
    private void initChatViews() {
        //加载私信联系人信息
        String title = "私信";
        // Without arguments the title stays the default and targetNumber stays null; with
        // arguments but no user record, targetNumber is still set while the default title is kept.
        Bundle args = getArguments();
        if (args != null) {
            targetNumber = args.getString("number", "");
            UserBean user = ModuleManager.getUserManager().getUserInfo(targetNumber);
            if (user != null) {
                title = user.getNickname();//标题栏显示昵称
            }
        }

        //初始化聊天输入部分
        chatInputControl = new ChatInputControl(this, chat_input_view, targetNumber);
        //键盘变化时滚动到消息底部
        chatInputControl.setVisibilityListener(new BaseInputControl.KeyboardListener() {

            // Both keyboard callbacks only re-scroll, so the newest message stays visible when the
            // visible area changes.
            @Override
            public void onKeyboardToggle(boolean showing) {
                scrollToLastMessage();
            }

            @Override
            public void onKeyboardHide() {
                scrollToLastMessage();
            }
        });

        messageAdapter = new ChatMessageAdapter();
        final LinearLayoutManager manager = new LinearLayoutManager(MainActivity.getInstance());
        chat_list_rv.setLayoutManager(manager);
        messageAdapter.bindToRecyclerView(chat_list_rv);

        //标题栏
        title_view.setTitle(title);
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
                // Created lazily with the title bar as anchor and then kept, so each click reuses
                // one popup and passes it the current contact number.
                if (morePopupWindow == null) {
                    morePopupWindow = new ChatMorePopupWindow(title_view);
                }
                morePopupWindow.showAtAnchor(targetNumber);
            }
        });

        //初始化消息下拉刷新控件
        chat_list_srl.setEnableLoadMore(false);
        // Load-more is disabled; only pull-down refresh fetches history, and it pages backwards
        // from the first row.
        chat_list_srl.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadEarlierMessages();//加载更早的消息
            }
        });

        chat_edittext.requestFocus();

        def_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on def_view go to the input control; its initLayoutListener result
                // decides whether the touch is consumed, and with no control the touch passes
                // through.
                if (chatInputControl != null) {
                    return chatInputControl.initLayoutListener();
                }
                return false;
            }
        });

        //加载消息
        loadLatestMessages();
    }

    /**
     * 加载更多消息
     */
    private void loadEarlierMessages() {

        // Does nothing before initChatViews has created the adapter, or when the list is empty or
        // its first row is null, since the anchor id comes from that first row.
        if (messageAdapter == null) {
            return;
        }

        List<Message> messages = messageAdapter.getData();
        if (messages.size() == 0) {
            return;
        }
        Message firstMsg = messages.get(0);
        if (firstMsg == null) {
            return;
        }

        // The page size of 10 matches loadLatestMessages.
        RongChatHelper.getHistoryMessages2(targetNumber, firstMsg.getMessageId(),
                10, new GenericResultCallback<List<Message>>() {
                    @Override
                    public void onResult(boolean suc, List<Message> result,
                                         RongIMClient.ErrorCode errorCode) {

                        // The spinner is stopped before the result is checked, so it also ends on
                        // failure.
                        chat_list_srl.finishRefresh();

                        // Refresh stays on only while a non-empty page comes back; an empty page
                        // or an error turns pull-down off for the rest of this view. Example: with
                        // 25 older messages and at most 10 per call, pulls return 10, 10 and 5,
                        // and the fourth pull gets none and disables refresh.
                        if (suc && result != null && result.size() > 0) {
                            // Reversing flips the batch so the element the helper returned last
                            // lands at index 0; the whole batch is then inserted ahead of the
                            // former first row.
                            Collections.reverse(result);//List反序
                            messageAdapter.addData(0, result);
                            chat_list_srl.setEnableRefresh(true);
                        } else {
                            chat_list_srl.setEnableRefresh(false);
                        }
                    }
                });
    }

    /**
     * 获取最新的10条信息
     */
    private void loadLatestMessages() {

        // The conversation is marked read before the fetch, so the unread count is cleared even
        // when the fetch fails.
        RongChatHelper.markConversationRead(targetNumber);//将当前会话的未读数都设置为已读

        RongChatHelper.getHistoryMessages2(targetNumber, -1,
                10, new GenericResultCallback<List<Message>>() {
                    @Override
                    public void onResult(boolean suc, List<Message> result,
                                         RongIMClient.ErrorCode errorCode) {

                        if (suc && result != null && result.size() > 0) {
                            Collections.reverse(result);//List反序
                            // setNewData replaces whatever the list held before scrolling to the
                            // last row; the same refresh rule as loadEarlierMessages applies, so
                            // an empty conversation starts with pull-down off.
                            messageAdapter.setNewData(result);
                            scrollToLastMessage();
                            chat_list_srl.setEnableRefresh(true);
                        } else {
                            chat_list_srl.setEnableRefresh(false);
                        }
                    }
                });
    }

    /**
     * 滚动到消息最底部
     */
    private void scrollToLastMessage() {

        if (chat_list_rv == null) {
            return;
        }

        // Scrolling is posted to the view's queue so it runs after pending adapter changes are
        // laid out; the check is repeated inside because unbind() can clear the views by then.
        chat_list_rv.post(new Runnable() {
            @Override
            public void run() {
                if (chat_list_rv != null && messageAdapter != null) {
                    // The target is the last index, getItemCount() - 1; with 10 rows that is
                    // position 9.
                    chat_list_rv.scrollToPosition(messageAdapter.getItemCount() - 1);
                }

            }
        });
    }

    @Override
    public void onReceiveEvent(EventMsg event) {

        // Routes bus events by code; codes not listed are ignored, and unlike GreetMsgEditFragment
        // the base class's onReceiveEvent is not called.
        switch (event.getCode()) {
            case 5003:
                handleUserInfoUpdated(event);
                break;

            case 8000:
                handleSelectedPhotos(event);
                break;

            // Codes 2009, 2011 and 2006 are also posted by this class's own send callbacks, so its
            // sends loop back through this switch.
            case 2009:
                handleMessageAdded(event);
                break;

            case 2010:
                resendMessage(event);
                break;

            case 2011:
                handleMessageRecalled(event);
                break;

            case 2012:
                handleMessageUpdated(event);
                break;

            case 2006:
                handleReceivedMessage(event);
                break;

            default:
                break;
        }
    }

    /**
     * 刷新单条已有消息
     *
     * @param event
     */
    private void handleMessageUpdated(EventMsg event) {

        if (event == null || messageAdapter == null) {
            return;
        }

        Message message = (Message) event.getData();

        if (messageAdapter != null) {
            // The event data must be a Message; the adapter's removeMessageQuietly takes it out of
            // the list.
            messageAdapter.removeMessageQuietly(message);
        }
    }

    /**
     * 发送结果返回后交给列表处理该消息
     *
     * @param event
     */
    private void handleMessageRecalled(EventMsg event) {

        if (event == null || messageAdapter == null) {
            return;
        }

        Message message = (Message) event.getData();

        if (messageAdapter != null) {
            // Also reached from resendMessage's callbacks, which post code 2011 with the resulting
            // message after every attempt, so a resent message is passed to removeMessage here.
            messageAdapter.removeMessage(message);
        }
    }

    /**
     * 指定idx重发消息
     *
     * @param event
     */
    private void resendMessage(EventMsg event) {

        if (event == null || messageAdapter == null) {
            return;
        }

        // The event carries an adapter position as an Integer, not a Message; when getItem returns
        // null for that position, only a failure toast is shown.
        int idx = (Integer) event.getData();
        Message message = messageAdapter.getItem(idx);

        if (message == null) {
            ToastUtils.showToast("发送失败");
            return;
        }

        MessageContent content = message.getContent();

        if (content == null) {
            ToastUtils.showToast("发送失败");
            return;
        }

        //置为发送中
        message.setSentStatus(Message.SentStatus.SENDING);
        // The status is set to SENDING on the object and stored through the helper with no
        // callback, and then notifyDataSetChanged redraws every row to show it.
        RongChatHelper.setMessageSentStatus2(message, null);

        //刷新列表
        messageAdapter.notifyDataSetChanged();

        // Only text and image content is sent again; any other content type stops after the status
        // change.
        if (content instanceof TextMessage) {

            RongChatHelper.sendMessage2(message, new SendMessageCallback() {

                @Override
                protected void onResult(boolean suc, Message message, RongIMClient.ErrorCode errorCode) {

                    // The result callback toasts only for the blacklist error code, and posts code
                    // 2011 whether or not the send succeeded.
                    if (errorCode != null && errorCode == RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST) {
                        ToastUtils.showToast("你已被对方拉黑");
                    }

                    EventBusHelper.postEvent(
                            new EventMsg(2011, message));
                }
            });
        } else if (content instanceof ImageMessage) {

            RongChatHelper.sendImageMessageWithCallback(message, new SendImageCallback() {

                @Override
                protected void onResult(boolean suc, Message message, RongIMClient.ErrorCode errorCode) {

                    if (errorCode != null && errorCode == RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST) {
                        ToastUtils.showToast("你已被对方拉黑");
                    }

                    EventBusHelper.postEvent(
                            new EventMsg(2011, message));
                }
            });
        }
    }

    /**
     * 添加一条消息到消息列表
     *
     * @param event
     */
    private void handleMessageAdded(EventMsg event) {

        if (event == null) {
            return;
        }

        Message message = (Message) event.getData();

        if (messageAdapter != null) {
            messageAdapter.updateSentStatus(message);
        }
    }


    /**
     * 从相册多选，确定后
     *
     * @param event
     */
    @SuppressWarnings("unchecked")
    private void handleSelectedPhotos(EventMsg event) {
        //处理返回的图片数组
        ArrayList<PhotoBean> beans = (ArrayList<PhotoBean>) (event.getData());
        // A null or empty selection only shows an error toast.
        if (beans != null && beans.size() > 0) {
            for (PhotoBean bean : beans) {
                if (bean != null) {
                    String imageUri = "file://" + bean.path;
                    sendImageMessage(imageUri, bean.width, bean.height);
                }
            }
        } else {
            ToastUtils.showToast("图片选择错误");
        }

    }

    /**
     * 发送图片类消息
     */
    private void sendImageMessage(String path, int width, int height) {

        // The helper reports twice: onAttached posts 2006 so handleReceivedMessage appends the new
        // row when its target id matches, and onResult posts 2009 so handleMessageAdded passes the
        // outcome to updateSentStatus.
        RongChatHelper.sendImageMessage2(targetNumber, path,
                width, height, new SendImageCallback() {

                    @Override
                    public void onAttached(Message message) {
                        EventBusHelper.postEvent(new EventMsg(2006, message));
                    }

                    @Override
                    protected void onResult(boolean suc, Message message, RongIMClient.ErrorCode errorCode) {

                        if (errorCode != null && errorCode == RongIMClient.ErrorCode.REJECTED_BY_BLACKLIST) {
                            ToastUtils.showToast("你已被对方拉黑");
                        }

                        EventBusHelper.postEvent(
                                new EventMsg(2009, message));
                    }
                });
    }

    /**
     * 处理收到的消息，添加到消息列表中显示
     *
     * @param event
     */
    private void handleReceivedMessage(EventMsg event) {

        // Requires a non-empty targetNumber, so a fragment opened without a contact shows no
        // incoming messages.
        if (event == null || !StringUtils.isNotEmpty(targetNumber)) {
            return;
        }

        Message message = (Message) event.getData();

        if (message == null || !targetNumber.equals(message.getTargetId())) {
            return;//只处理当前会话的消息
        }

        //添加到列表
        messageAdapter.addData(message);
        // The message is appended at the end and scrolled into view; messageAdapter must already
        // exist here, which initChatViews ensures.
        scrollToLastMessage();
    }

    /**
     * 更新了某个用户的资料，如果是单聊用户，就要同步更新标题栏昵称
     *
     * @param event
     */
    private void handleUserInfoUpdated(EventMsg event) {

        if (event == null) {
            return;
        }

        UserBean user = (UserBean) event.getData();
        if (user != null && user.isOk()) {

            String number = user.getNumber();
            String nickName = user.getNickname();
            // The title changes only for the current contact with a non-empty nickname, but any
            // valid user update refreshes all rows.
            if (StringUtils.isNotEmpty(number) && number.equals(targetNumber)
                    && StringUtils.isNotEmpty(nickName)) {
                //如果更新的是当前私信联系人，更新昵称
                title_view.setTitle(nickName);
            }

            if (messageAdapter != null) {
                messageAdapter.notifyDataSetChanged();//刷新列表
            }
        }
    }

    /**
     * 页面退出
     */
    @Override
    public void onDestroyView() {

        // The keyboard and layout listener are torn down before super.onDestroyView() runs.
        if (chatInputControl != null) {
            chatInputControl.hideKeyboard();
            chatInputControl.removeLayoutListener();
        }
        super.onDestroyView();
    }

    /**
     * 返回键监听
     */
    @Override
    public boolean onKeyEvent(int KeyCode, KeyEvent event) {
        switch (KeyCode) {
            case KeyEvent.KEYCODE_BACK://监听返回键
                if (chatInputControl != null) {
                    // When an input control exists, its initLayoutListener result is returned
                    // directly, true or false, so super.onKeyEvent only sees the back key when
                    // there is no control.
                    return chatInputControl.initLayoutListener();
                }
                break;

            default:
                break;
        }

        return super.onKeyEvent(KeyCode, event);
    }

    /**
     * 接收相机调用onActivityResult
     * 和图片多选界面返回写的PhotoPicker.handleResult接收
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Both branches require RESULT_OK; other result or request codes only reach the super
        // call.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            PhotoPicker.handleResult(data);//图片多选回来的
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1113) {
            //相机拍照回来的

            Uri imageUri = null;
            // The intent's data URI is preferred; otherwise the file name stored under the
            // "pic_temp" preference is resolved inside StorageUtils.getDirectory(5).
            if (data != null && data.getData() != null) {
                imageUri = data.getData();
            } else {
                String picPath = AppPrefs.getString("pic_temp");
                File picFile = new File(StorageUtils.getDirectory(5), picPath);
                imageUri = Uri.fromFile(picFile);
            }

            if (imageUri == null) {
                ToastUtils.showToast("相机没有提供图片哦，请换个相机试试");
                return;
            }

            // getImageSize works on the URI's path, and its first two entries go out as width and
            // height.
            int[] imageSize = BitmapUtils.getImageSize(imageUri.getPath());
            sendImageMessage(imageUri.toString(), imageSize[0], imageSize[1]);
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }
}
