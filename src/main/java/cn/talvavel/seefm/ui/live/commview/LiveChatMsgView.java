/*
 * Drives a live room's chat list, its entry banner, the comment input, the gift popup and the vote
 * banner. dispatchEvent routes incoming events by code to the handlers, which append chat
 * messages, react to comment results, show the input box or gift popup, and update vote state.
 * Chat messages go into chatAdapter, which is trimmed when it grows large, and each change is
 * followed by a posted scroll to the last row. Vote state lives in the LiveData held by the gift
 * room manager: handleVoteStart and handleVoteEnd change it, updateVoteView reads it and sets
 * voteCountdown, and handleVoteCountdown then counts that value down. The input control and gift
 * window are built on first use and torn down in release, and the chat widgets exist only after
 * onFirstLoad has run.
 */
package cn.talvavel.seefm.ui.live.commview;

import android.graphics.drawable.Animatable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.JoinRoomView;
import cn.talvavel.seefm.base.customview.LiveChatRecyclerView;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.entity.CommentBean;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.RedPacketBean;
import cn.talvavel.seefm.model.entity.VoteBean;
import cn.talvavel.seefm.model.entity.im.CustomRoomMsgBean;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.chat.ChatMessageHelper;
import cn.talvavel.seefm.presenter.chat.LiveInputControl;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.chat.AtUserSpan;
import cn.talvavel.seefm.ui.chat.RecordSpan;
import cn.talvavel.seefm.ui.chat.TextColorSpan;
import cn.talvavel.seefm.ui.chat.adapter.ChatRecordAdapter;
import cn.talvavel.seefm.ui.chat.gift.LiveGiftPopupWindow;
import cn.talvavel.seefm.ui.live.base.LiveBaseView;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.facebook.imagepipeline.image.ImageInfo;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

//直播弹幕和礼物界面
public class LiveChatMsgView extends LiveBaseView {
    private static final String TAG = "LiveChatMsgView";
    /**
     * Container of the chat list; onStatusChanged and updateLayout toggle it together with the
     * vote views.
     */
    @BindView(R.id.live_chat_view)
    View full_etv_phone;
    private JoinRoomView joinRoomView;
    private LiveChatRecyclerView chatRecyclerView;
    private ChatRecordAdapter chatAdapter;
    private View inputView;
    private LiveInputControl inputControl;

    @BindView(R.id.vote_check_rl_life_root)
    View vote_check_rl_life_root;
    @BindView(R.id.vote_check_rl_life)
    View vote_check_rl_life;
    @BindView(R.id.vote_check_img_life_anim)
    SimpleDraweeView vote_check_img_life_anim;
    @BindView(R.id.vote_title_tv_life)
    TextView vote_title_tv_life;
    @BindView(R.id.vote_remain_time_tv_life)
    TextView vote_remain_time_tv_life;
    @BindView(R.id.vote_remain_time_ll_life)
    View vote_remain_time_ll_life;

    /**
     * Seconds left in the current vote. updateVoteView computes it from the clock,
     * handleVoteCountdown decrements it, and a value of 0 or less stops the countdown display.
     */
    private long voteCountdown;

    private int dp55Px = ScreenUtils.getDimensionPixels(R.dimen.dp_55);
    private int dp118Px = ScreenUtils.getDimensionPixels(R.dimen.dp_118);

    public LiveChatMsgView(View rootView, LiveRoomPresenter presenter) {
        super(rootView, presenter);
    }

    /**
     * Cancels the pending warning message, detaches the input layout listener, and closes the gift
     * window and stops its countdown. Each field is nulled so that later events lazily build fresh
     * instances instead of reusing released ones.
     */
    @Override
    public void release() {
        super.release();
        if (warningTask != null) {
            DelayUtils.cancel(warningTask);
            warningTask = null;
        }
        if (inputControl != null) {
            inputControl.removeLayoutListener();
            inputControl = null;
        }
        if (giftWindow != null) {
            giftWindow.dismiss();
            giftWindow.releaseCountDown();
            giftWindow = null;
        }
    }

    @Override
    protected void onFirstLoad() {
        // These lookups use rootView directly. Until this method runs, the chat fields stay null
        // and addChatMessage and scrollToBottom do nothing.
        joinRoomView = (JoinRoomView) rootView.findViewById(R.id.tv_join_horizontal_or_life);
        chatRecyclerView = (LiveChatRecyclerView) rootView.findViewById(R.id.full_chat_list);
        inputView = rootView.findViewById(R.id.live_input_view);

        chatAdapter = new ChatRecordAdapter(livePresenter, ChatRecordAdapter.DisplayMode.SHOW_LANDSCAPE);
        chatRecyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        chatRecyclerView.setAdapter(chatAdapter);
        scrollToBottom();
        //列表内的富文本事件监听
        chatAdapter.setUserLongClickListener(new RecordSpan.OnRecordSpanClickListener() {
            @Override
            public void onRecordSpanClick(RecordSpan span) {
                //登录判断
                if (!Navigator.requireLogin()) {
                    return;
                }
                if (!ClickUtils.canClick()) {
                    return;
                }
                if (span != null && StringUtils.isNotEmpty(span.getNumber()) && StringUtils.isNotEmpty(span.getText())) {
                    Navigator.openUserCardByNumber(span.getNumber());
                }
            }
        });

        chatAdapter.setItemListener(new TextColorSpan.OnTextColorSpanClickListener() {
            @Override
            public void onTextColorSpanClick(TextColorSpan span) {
                if (span != null) {
                    Navigator.sendAtUser(span.getNumber(), span.getName(), true);
                }
            }
        });
        chatAdapter.setAtListener(new AtUserSpan.OnAtUserClickListener() {
            @Override
            public void onAtUserClick(AtUserSpan span) {
                if (span != null) {
                    Navigator.sendAtUser(span.getNumber(), span.getNickname(), true);
                }
            }
        });
    }

    @Override
    public void dispatchEvent(EventMsg eventMsg) {
        super.dispatchEvent(eventMsg);
        int code = eventMsg.getCode();
        switch (code) {
            case 2005:
                handleCustomMsg(eventMsg);
                break;
            case 3002:
                handleLiveData(eventMsg);
                break;
            case 3003:
                handleLiveDataUpdate(eventMsg);
                break;
            case 3007:
                handleVoteCountdown(eventMsg);
                break;
            case 3011:
                handleComment(eventMsg);
                break;
            case 3038:
                // 底部栏发弹幕
                showInputBox();
                break;
            case 3040:
                showGiftPopup();
                break;
            // This case and the next build the input control on demand, so they work even before
            // the input box has ever been shown.
            case 3069:
                // 插入@用户
                if (inputControl == null) {
                    inputControl = new LiveInputControl(inputView, livePresenter);
                }
                inputControl.insertAtUser(eventMsg);
                break;
            case 3073:
                if (inputControl == null) {
                    inputControl = new LiveInputControl(inputView, livePresenter);
                }
                inputControl.handleStatus(eventMsg);
                break;
            case 3079:
                dispatchToChildren(eventMsg);
                break;
            // These codes are forwarded only when the gift popup has been created; otherwise they
            // are dropped.
            case 3004:
            case 3009:
            case 5042:
                if (giftWindow != null) {
                    giftWindow.handleMessage(eventMsg);
                }
                break;
        }
    }

    /**
     * Expects the event data to be a RedPacketBean. On an ok result it caches the status under the
     * bid in the presenter, then redraws the whole list so rows can reflect it.
     */
    private void dispatchToChildren(EventMsg eventMsg) {
        if (eventMsg == null || chatAdapter == null) {
            return;
        }
        RedPacketBean redPacketBean = (RedPacketBean) eventMsg.getData();
        if (redPacketBean != null && redPacketBean.isOk()) {
            livePresenter.cacheCount(redPacketBean.getBid(), redPacketBean.getStatus());
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 倒计时
     */
    private void handleVoteCountdown(EventMsg eventMsg) {
        // A countdown of zero or less means no vote is running, or updateVoteView has cleared it.
        // Each call with this code consumes one unit.
        if (voteCountdown <= 0 || vote_title_tv_life == null) {
            return;
        }
        voteCountdown--;
        // On reaching 65 or 66, the counter is recomputed from the clock instead of trusting the
        // decrements, so the digits shown in the last minute start from an accurate value.
        if (voteCountdown == 65 || voteCountdown == 66) {
            LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
            if (liveData != null) {
                VoteBean vote = liveData.getVote_data();
                if (vote != null) {
                    long period_start = vote.getPeriod_start();
                    int period_end = vote.getPeriod_end();
                    int time_difference = AppPrefs.getInt("time_difference", 0);// 取偏移数据
                    // Vote end in seconds is period_start plus period_end minutes, minus the
                    // current time adjusted by the stored offset. Example: start 1000, end 2,
                    // clock plus offset 1,030,000 ms gives 1000 + 120 - 1030 = 90.
                    voteCountdown = period_start + period_end * 60 - (System.currentTimeMillis() + time_difference) / 1000;
                }
            }
        }

        // Only 0 through 59 are shown, and only for live type 2, where the numeric countdown
        // replaces the title.
        if (voteCountdown >= 0 && voteCountdown < 60) {
            if (livePresenter.getLiveType() == 2) {
                vote_title_tv_life.setVisibility(View.GONE);
                vote_remain_time_ll_life.setVisibility(View.VISIBLE);
                vote_remain_time_tv_life.setText(String.valueOf(voteCountdown));
            }
        }
    }

    @Override
    protected void onStatusChanged(int state, int playType) {
        if (1 == playType) {
            if (state == 2) {
                if (livePresenter.getLiveStatus() == 1) {
                    full_etv_phone.setVisibility(View.VISIBLE);
                } else {
                    // 直播已经结束
                    full_etv_phone.setVisibility(View.GONE);
                }
                updateVoteView();
            } else if (state == 1) {
                full_etv_phone.setVisibility(View.INVISIBLE);
                vote_check_rl_life_root.setVisibility(View.GONE);
                vote_check_rl_life.setVisibility(View.GONE);
                vote_check_img_life_anim.setVisibility(View.GONE);
            }
            scrollToBottom();
            // 重置输入框相关位置
            if (inputControl != null) {
                inputControl.reset();
            }
            if (giftWindow != null) {
                giftWindow.dismiss();
            }
        }
    }

    private void handleLiveData(EventMsg eventMsg) {
        if (eventMsg == null) {
            return;
        }
        LiveData liveData = (LiveData) eventMsg.getData();
        onLiveDataLoaded(liveData);
    }

    /**
     * Unlike handleLiveData, an ok update also refreshes the vote banner after the chat has been
     * reset.
     */
    private void handleLiveDataUpdate(EventMsg eventMsg) {
        if (eventMsg == null) {
            return;
        }
        LiveData liveData = (LiveData) eventMsg.getData();
        onLiveDataLoaded(liveData);
        if (liveData != null && liveData.isOk()) {
            // 更新直播间，应该更新投票
            refreshVote();
        }
    }

    /**
     * A comment result fails with an error toast when it is null or not ok, or when no input
     * control exists yet. Status 1 sends the comment, 0, 2 and 3 each show a toast, and any other
     * status is ignored.
     */
    private void handleComment(EventMsg eventMsg) {
        if (eventMsg == null) {
            return;
        }
        CommentBean comment = (CommentBean) eventMsg.getData();
        if (comment == null || !comment.isOk() || inputControl == null) {
            ToastUtils.showError(eventMsg);
            return;
        }
        int status = comment.getStatus();
        if (status == 1) {
            inputControl.sendComment(comment);
        } else if (status == 0) {
            ToastUtils.showToast("您已被管理员禁言");
        } else if (status == 2) {
            ToastUtils.showToast("发言包含敏感词");
        } else if (status == 3) {
            ToastUtils.showToast("直播已结束");
        }
    }

    /**
     * eventMsg itself is not null-checked here, so callers must pass a non-null event.
     */
    private void handleCustomMsg(EventMsg eventMsg) {
        if (eventMsg.getData() != null) {
            CustomRoomMsgBean customRoomMsgBean = (CustomRoomMsgBean) eventMsg.getData();
            if (customRoomMsgBean != null) {
                addChatMessage(customRoomMsgBean);
            }
        }
    }

    /**
     * A freshly loaded room starts with an empty chat, then schedules the warning line.
     */
    private void onLiveDataLoaded(LiveData liveData) {
        if (liveData == null || !liveData.isOk()) {
            return;
        }
        clearChat();
        showWarningMessage();
    }

    /**
     * A single reusable callback, so cancelling it before each post leaves at most one warning
     * pending.
     */
    private DelayUtils.DelayCallback warningTask;

    /**
     * 显示警告信息
     */
    private void showWarningMessage() {
        // The callback is built once, and only if the room nickname and the warning string are
        // both non-empty. If either is empty, nothing is scheduled. Once built, later calls skip
        // this block and just repost the same task.
        if (warningTask == null) {
            LiveData result = ModuleManager.getGiftRoomManager().getLiveData();
            if (result == null || !StringUtils.isNotEmpty(result.getNickname())) {
                return;
            }
            final String msg = MainActivity.getInstance().getString(R.string.str_warning);
            if (!StringUtils.isNotEmpty(msg)) {
                return;
            }

            if (warningTask == null) {
                warningTask = new DelayUtils.DelayCallback() {
                    @Override
                    public void run() {
                        addChatMessage(new CustomRoomMsgBean("warning_system", "", "", "", "", msg));
                    }
                };
            }
        }
        // 确保不会同时存在多个延迟任务
        DelayUtils.cancel(warningTask);
        DelayUtils.postDelayed(500, warningTask);
    }

    private void showGiftPopup() {
        // The statistics event is recorded before the throttle and login checks, so blocked taps
        // are counted too.
        StatisticsUtils.recordEvent("Data_Gift");
        if (!ClickUtils.canClick()) {
            return;
        }

        if (!Navigator.requireLogin()) {
            return;
        }

        if (giftWindow == null) {
            giftWindow = new LiveGiftPopupWindow(rootView, livePresenter);
        }
        giftWindow.show(livePresenter.isLinkMicActive());
    }

    private void showInputBox() {
        // Two throttles apply: the 500 ms fast-click check first, then the shared canClick gate.
        if (ClickUtils.isFastClick(500)) {
            return;
        }
        // 限制连点
        if (!ClickUtils.canClick()) {
            return;
        }
        // 没登录不让弹软键盘
        if (!Navigator.requireLogin()) {
            return;
        }
        if (inputControl == null) {
            inputControl = new LiveInputControl(inputView, livePresenter);
        }
        inputControl.showKeyboard();
    }

    private void refreshChat() {
    }

    /**
     * Messages whose action is "enter" update the join banner and never enter the list. Everything
     * else is appended.
     */
    public void addChatMessage(CustomRoomMsgBean message) {
        if (!StringUtils.equals("enter", message.getAction())) {// 非进入房间消息
            if (chatAdapter != null) {
                chatAdapter.addMessage(message);
                List<CustomRoomMsgBean> list = chatAdapter.getMessages();
                // Once the list exceeds 500 entries, the oldest 200 are removed in one step. For
                // example, 501 messages leave 301. The whole adapter is then refreshed, because
                // the removal happens on the returned list rather than through item notifications.
                if (list.size() > 500) {
                    list.subList(0, 200).clear();
                    chatAdapter.notifyDataSetChanged();
                }
                scrollToBottom();
            }
        } else {
            if (joinRoomView != null) {
                joinRoomView.setVisibility(View.VISIBLE);
                joinRoomView.setName(message.getNickname());
                joinRoomView.setNumber(message.getUid());
            }
            scrollToBottom();
        }
    }

    private void clearChat() {
        if (chatAdapter != null) {
            chatAdapter.clearMessages();
        }
    }

    @Override
    protected boolean needsBottomBar() {
        return true;
    }

    @Override
    protected void updateLayout(int screenOrientation, int liveType, int width, int height) {
        if (screenOrientation == 1) {
            // 显示加入房间
            if (joinRoomView != null) {
                joinRoomView.setVisibility(View.VISIBLE);
                joinRoomView.setLiveType(liveType);
            }
            if (liveType == 2) {
                full_etv_phone.setVisibility(View.VISIBLE);
                chatAdapter.setDisplayMode(ChatRecordAdapter.DisplayMode.LIFE);
            } else if (liveType == 1 && screenMode == 2) {
                full_etv_phone.setVisibility(View.VISIBLE);
                chatAdapter.setDisplayMode(ChatRecordAdapter.DisplayMode.SHOW_LANDSCAPE);
            } else {
                full_etv_phone.setVisibility(View.INVISIBLE);
                vote_check_rl_life_root.setVisibility(View.GONE);
                vote_check_rl_life.setVisibility(View.GONE);
                vote_check_img_life_anim.setVisibility(View.GONE);
            }
            if (inputControl != null) {
                inputControl.setEmojiAllowed(true);
            }
        } else if (screenOrientation == 0) {
            // 隐藏加入房间
            if (joinRoomView != null) {
                joinRoomView.setVisibility(View.GONE);
            }
            // 隐藏评论列表
            full_etv_phone.setVisibility(View.INVISIBLE);
            vote_check_rl_life_root.setVisibility(View.GONE);
            vote_check_rl_life.setVisibility(View.GONE);
            vote_check_img_life_anim.setVisibility(View.GONE);
            if (inputControl != null) {
                inputControl.setEmojiAllowed(false);
            }
        }
    }

    /**
     * 处理管理员身份变更
     */
    public void handleAdminChange(CustomRoomMsgBean customRoomMsgBean) {
        if (customRoomMsgBean == null) {
            return;
        }
        // Only messages addressed to the current user change anything. "manage" sets star 3 on the
        // room data and "unmanage" sets star 1.
        if (ChatMessageHelper.isSelfByContentUid(customRoomMsgBean)) {
            LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
            if ("manage".equals(customRoomMsgBean.getAction())) {
                if (liveData != null) {
                    liveData.setStar(3);
                }
                ToastUtils.showToast("恭喜你成为管理员");
            } else if ("unmanage".equals(customRoomMsgBean.getAction())) {
                if (liveData != null) {
                    liveData.setStar(1);
                }
                ToastUtils.showToast("已被取消管理员身份");
            }
            refreshChat();
        }
    }

    /**
     * 弹幕增加投票判断
     */
    public void handleVoteStart(final CustomRoomMsgBean customRoomMsgBean) {
        if (customRoomMsgBean == null) {
            return;
        }
        // Missing period fields fall back to 0 through optLong and optInt. A message without both
        // a vid and a topic is ignored.
        JSONObject jsonObject = ChatMessageHelper.parseContent(customRoomMsgBean);
        if (jsonObject == null) {
            return;
        }
        final String vid = jsonObject.optString("vid");
        final String topic = jsonObject.optString("topic");
        long period_start = jsonObject.optLong("period_start");
        int period_end = jsonObject.optInt("period_end");
        if (StringUtils.isNotEmpty(vid) && StringUtils.isNotEmpty(topic)) {
            LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
            if (liveData != null) {
                // Replaces any previous vote data with a new vote that is marked as voting. The
                // animation plays even when no room data is loaded.
                VoteBean voteBean = new VoteBean();
                voteBean.setIs_voting(1);
                voteBean.setVid(vid);
                voteBean.setTopic(topic);
                voteBean.setPeriod_start(period_start);
                voteBean.setPeriod_end(period_end);
                liveData.setVote_data(voteBean);
            }
            showVoteAnim();
        }
    }

    public void handleVoteEnd(final CustomRoomMsgBean customRoomMsgBean) {
        if (customRoomMsgBean == null) {
            return;
        }
        JSONObject jsonObject = ChatMessageHelper.parseContent(customRoomMsgBean);
        if (jsonObject == null) {
            return;
        }
        String vid = jsonObject.optString("vid");
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveData != null) {
            VoteBean voteBean = liveData.getVote_data();
            // The vote is marked as ended only when the vid matches the current vote. The message
            // is still added to the chat whenever its content parses.
            if (voteBean != null && StringUtils.isNotEmpty(vid) && vid.equals(voteBean.getVid())) {// 找到投票中的item
                voteBean.setIs_voting(0);
                refreshVote();
            }
        }
        // 把投票记录写入直播间公告
        addChatMessage(customRoomMsgBean);
    }

    /**
     * 播放投票动画，结束前更新投票状态数据，结束后隐藏动画
     */
    private void showVoteAnim() {
        int animResId = 0;
        SimpleDraweeView animView = null;
        if (chatRecyclerView == null) {
            return;
        } else if (!chatRecyclerView.isShown()) {// 别人看不到，那就不播了
            refreshVote();
            return;
        }
        // Only live type 2, or type 1 in landscape, gets an animation. Other cases leave the vote
        // views untouched.
        if (livePresenter.getLiveType() == 2) {
            animView = vote_check_img_life_anim;
            animResId = R.drawable.live_vote_check_life_anim;
            scrollToBottom();
        } else if (livePresenter.getLiveType() == 1 && !ScreenUtils.isPortrait()) {
            animView = vote_check_img_life_anim;
            animResId = R.drawable.live_vote_check_life_anim;
            scrollToBottom();
        }
        if (animView != null && animResId != 0) {
            if (vote_check_rl_life_root != null) {
                vote_check_rl_life_root.setVisibility(View.VISIBLE);
            }
            animView.setVisibility(View.VISIBLE);
            final SimpleDraweeView targetView = animView;
            // Once the animated image is set, reflection limits it to one loop and reads its
            // duration. The banner refreshes 500 ms before the end and the animation view hides at
            // the end; with a 3000 ms duration, that is 2500 ms and 3000 ms. If reflection throws,
            // neither delayed task is posted.
            FrescoImageLoader.loadResImage(animView, animResId, new FrescoImageLoader.ControllerListenerAdapter() {
                @Override
                public void notifyFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    try {
                        // 通过反射将 mLoopCount 修改为 1
                        Field mLoopCountField = AbstractAnimatedDrawable.class.getDeclaredField("mLoopCount");
                        mLoopCountField.setAccessible(true);// 设置可访问
                        // 设置为1, 不循环
                        mLoopCountField.set(anim, 1);
                        Field mDurationMsField = AbstractAnimatedDrawable.class.getDeclaredField("mDurationMs");
                        mDurationMsField.setAccessible(true);// 设置可访问
                        int mDurationMs = (int) mDurationMsField.get(anim);
                        // 提前500ms同步投票状态
                        DelayUtils.postDelayed(mDurationMs - 500, new DelayUtils.DelayCallback() {
                            @Override
                            public void run() {
                                refreshVote();
                            }
                        });
                        DelayUtils.postDelayed(mDurationMs, new DelayUtils.DelayCallback() {
                            @Override
                            public void run() {
                                targetView.setVisibility(View.GONE);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The banner is refreshed only where it can appear (type 2, or type 1 in landscape), but the
     * list scrolls in every case.
     */
    private void refreshVote() {
        if (livePresenter.getLiveType() == 2) {
            updateVoteView();
        } else if (livePresenter.getLiveType() == 1) {
            if (!ScreenUtils.isPortrait()) {
                updateVoteView();
            }
        }
        scrollToBottom();
    }

    /**
     * 直播间投票状态更新
     */
    private void updateVoteView() {
        if (vote_check_rl_life == null || chatRecyclerView == null || vote_title_tv_life == null) {
            return;
        }
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveData == null) {
            return;
        }

        VoteBean voteBean = liveData.getVote_data();
        final boolean isVoting = voteBean != null && voteBean.getIs_voting() == 1;

        vote_title_tv_life.setVisibility(View.VISIBLE);
        vote_remain_time_ll_life.setVisibility(View.GONE);
        if (isVoting) {
            final String vid = voteBean.getVid();
            final String topic = voteBean.getTopic();
            vote_check_rl_life_root.setVisibility(View.VISIBLE);
            vote_check_rl_life.setVisibility(View.VISIBLE);
            // 设置标题
            vote_title_tv_life.setText(topic);
            // setSelected来实现跑马灯
            vote_title_tv_life.setSelected(true);
            // 点击投票查询
            vote_check_rl_life.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the vote details requires a login and an active link mic. Without
                    // the link mic, the user only gets the "show ended" toast.
                    if (!Navigator.requireLogin()) {
                        return;
                    }
                    if (!livePresenter.isLinkMicActive()) {
                        ToastUtils.showToast("节目结束啦～");
                        return;
                    }
                    Navigator.openVoteDetails(vid, livePresenter.getStreamType());
                }
            });
            // 更新投票倒计时
            long period_start = voteBean.getPeriod_start();
            int period_end = voteBean.getPeriod_end();
            int time_difference = AppPrefs.getInt("time_difference", 0);// 取偏移数据
            voteCountdown = period_start + period_end * 60 - (System.currentTimeMillis() + time_difference) / 1000;
        } else {
            // 移除点击事件
            voteCountdown = 0;
            vote_check_rl_life_root.setVisibility(View.GONE);
            vote_check_rl_life.setVisibility(View.GONE);
            vote_check_rl_life.setOnClickListener(null);
        }
    }

    /**
     * Returns false while no input control has been created.
     */
    public boolean isInputShown() {
        return inputControl != null ? inputControl.isEmoticonPanelShown() : false;
    }

    /**
     * 自动定位最后一项
     */
    private void scrollToBottom() {
        if (chatRecyclerView == null) {
            return;
        }
        // The scroll is posted so it runs after pending adapter changes have been laid out, and it
        // targets whatever the last row is at that moment. The view and adapter are checked again
        // inside because the post runs later.
        chatRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (chatRecyclerView == null || chatRecyclerView.getAdapter() == null) {
                    return;
                }
                chatRecyclerView.scrollToPosition(chatRecyclerView.getAdapter().getItemCount() - 1);
            }
        });
    }
}
