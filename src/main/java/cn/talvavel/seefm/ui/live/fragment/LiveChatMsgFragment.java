/*
 * Drives the chat area of a live room: a list of room messages, a notice for users who join, gift
 * and red-packet buttons, and a vote banner with a countdown. Live events arrive through
 * handleLiveEvent and are sent by code to the private handlers. Room messages end in addMessage,
 * which appends them to the adapter, trims old entries and scrolls to the end. Vote state is
 * rebuilt by refreshVoteState and updateVoteView from the current LiveData, which set
 * voteCountdown; each tick event then lowers that count until the banner switches to a seconds
 * display. A delayed warning message is queued after the list is set up and again whenever the
 * chat is cleared, and it is cancelled in onDestroyView.
 */
package cn.talvavel.seefm.ui.live.fragment;

import android.graphics.drawable.Animatable;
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
import cn.talvavel.seefm.base.customview.JoinRoomView;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.LiveHomeBean;
import cn.talvavel.seefm.model.entity.RedPacketBean;
import cn.talvavel.seefm.model.entity.VoteBean;
import cn.talvavel.seefm.model.entity.im.CustomRoomMsgBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.chat.ChatMessageHelper;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.chat.AtUserSpan;
import cn.talvavel.seefm.ui.chat.RecordSpan;
import cn.talvavel.seefm.ui.chat.TextColorSpan;
import cn.talvavel.seefm.ui.chat.adapter.ChatRecordAdapter;
import cn.talvavel.seefm.ui.live.base.LiveSubBaseFragment;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.facebook.imagepipeline.image.ImageInfo;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;

/**
 * The view fields are filled and later set back to null by the generated binding class, so the
 * handlers here check them for null before use.
 */
public class LiveChatMsgFragment extends LiveSubBaseFragment {

    @BindView(R.id.chat_list)
    RecyclerView recyclerView;
    @BindView(R.id.live_gift_img)
    View live_gift_img;
    @BindView(R.id.live_red_packet_img)
    View live_red_packet_img;
    @BindView(R.id.tv_join_vertical)
    JoinRoomView tvJoinMessageVertical;
    @BindView(R.id.chat_msg_tv)
    TextView chat_msg_tv;
    @BindView(R.id.management_img)
    ImageView management_img;
    @BindView(R.id.vote_check_img_show_anim)
    SimpleDraweeView vote_check_img_show_anim;
    @BindView(R.id.vote_check_rl_show)
    View vote_check_rl_show;
    @BindView(R.id.vote_title_tv_show)
    TextView vote_title_tv_show;
    @BindView(R.id.vote_remain_time_tv_show)
    TextView vote_remain_time_tv_show;//投票倒计时
    @BindView(R.id.vote_remain_time_ll_show)
    View vote_remain_time_ll_show;

    private ChatRecordAdapter chatAdapter;
    /**
     * Set by updateVoteView and lowered by one in onVoteTick; a value of zero or less stops the
     * ticking.
     */
    private long voteCountdown;//投票剩余秒数
    /**
     * Built once by scheduleWarning and reused, so that cancelling and posting it again replaces a
     * pending run instead of adding a second one.
     */
    private DelayUtils.DelayCallback warningTask;

    /**
     * Methods such as onViewClick and refreshVoteState call livePresenter without a null check, so
     * the factory rejects a null presenter at creation.
     */
    public static LiveChatMsgFragment newInstance(LiveRoomPresenter livePresenter) {
        Preconditions.checkArgument(livePresenter != null, "必须传LivePresenter");
        LiveChatMsgFragment jfwFragment = new LiveChatMsgFragment();
        jfwFragment.livePresenter = livePresenter;
        return jfwFragment;
    }

    @Override
    protected void onLiveFinished() {

    }

    /**
     * A roomBtnState of 1 shows both buttons, 2 hides them, and any other value leaves them as
     * they are; joinState of 1 or 0 does the same for the join notice. The vote banner is
     * refreshed on every update.
     */
    @Override
    protected void onLiveDataUpdatedStatus(int joinState, int fileBtnState, int chatState, int roomBtnState) {
        if (roomBtnState == 1 && live_gift_img != null && live_red_packet_img != null) {
            live_gift_img.setVisibility(View.VISIBLE);
            live_red_packet_img.setVisibility(View.VISIBLE);
        } else if (roomBtnState == 2 && live_gift_img != null && live_red_packet_img != null) {
            live_gift_img.setVisibility(View.GONE);
            live_red_packet_img.setVisibility(View.GONE);
        }
        if (joinState == 1) {
            if (tvJoinMessageVertical != null) {
                tvJoinMessageVertical.setVisibility(View.VISIBLE);
            }
        } else if (joinState == 0) {
            if (tvJoinMessageVertical != null) {
                tvJoinMessageVertical.setVisibility(View.GONE);
            }
        }
        refreshVoteState();
    }

    @Override
    protected void onSubViewUpdate(int state, int reason) {

    }

    @Override
    protected Bundle getInitialArgs() {
        return null;
    }

    @Override
    protected View createContentView(Bundle savedInstanceState) {
        return getLayoutInflater().inflate(R.layout.layout_live_chat_msg_show_vertical, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupChatList uses recyclerView without a null check, so it may only run once the views
        // are bound.
        setupChatList();
    }

    /**
     * 初始化直播聊天适配器
     */
    private void setupChatList() {
        chatAdapter = new ChatRecordAdapter(livePresenter, ChatRecordAdapter.DisplayMode.SHOW_PORTRAIT);
        recyclerView.setLayoutManager(new LinearLayoutManager(MainActivity.getInstance()));
        recyclerView.setAdapter(chatAdapter);
        // A long press on a user name opens that user's card only when the user is logged in, the
        // click throttle allows it, and the span has both a number and text.
        chatAdapter.setUserLongClickListener(new RecordSpan.OnRecordSpanClickListener() {
            @Override
            public void onRecordSpanClick(RecordSpan span) {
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
        // Tapping a coloured name or an @-mention calls Navigator.sendAtUser with that user's
        // number and name.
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
        // These run after the adapter exists, because the warning task ends in addMessage, which
        // does nothing while chatAdapter is null.
        updateChatInputHint();
        scheduleWarning();
    }

    /**
     * The hint text and colour depend on the login state; events 4002 and 5000 run this again.
     */
    private void updateChatInputHint() {
        if (chat_msg_tv == null) return;
        if (ModuleManager.getUserManager().isLoggedIn()) {
            chat_msg_tv.setText("说点什么 ...");
            chat_msg_tv.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.rgbaaaaaa));
        } else {
            chat_msg_tv.setText("登录后可参与评论");
            chat_msg_tv.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.comm_cl_white));
        }
    }

    /**
     * 滚动到聊天列表底部
     */
    private void scrollToBottom() {
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            // The scroll is posted so that it runs after the current pass has finished. The view
            // and adapter are checked again inside, because either may be gone by the time the
            // post runs.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null) {
                        RecyclerView.Adapter adapter = recyclerView.getAdapter();
                        if (adapter != null) {
                            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        }
                    }
                }
            });
        }
    }

    /**
     * Most buttons only post an event code for other code to handle. The red-packet button first
     * shows a toast when the link mic is not active, and it ignores clicks that fall within 500 ms
     * of the last one.
     */
    @OnClick({R.id.chat_msg_tv, R.id.management_img, R.id.live_gift_img, R.id.live_red_packet_img})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.chat_msg_tv:
                EventBusHelper.postEvent(new EventMsg(3038));
                break;
            case R.id.management_img:
                checkStarAndNotify();
                break;
            case R.id.live_gift_img:
                EventBusHelper.postEvent(new EventMsg(3040));
                break;
            case R.id.live_red_packet_img:
                if (!livePresenter.isLinkMicActive()) {
                    ToastUtils.showToast("节目结束啦～");
                    return;
                }
                if (ClickUtils.isFastClick(500)) {
                    return;
                }
                EventBusHelper.postEvent(new EventMsg(3039, 1));
                break;
        }
    }

    /**
     * star 为 2 或 3 时打开直播间管理
     */
    private void checkStarAndNotify() {
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (null == liveData) {
            return;
        }
        int star = liveData.getStar();
        // Any other star value, or missing LiveData, does nothing.
        if ((star == 3) || (star == 2)) {
            Navigator.openLiveManagement();
        }
    }

    @Override
    public void handleLiveEvent(EventMsg msg) {
        super.handleLiveEvent(msg);
        // Codes not listed here are handled only by the super call.
        switch (msg.getCode()) {
            case 4002:
            case 5000:
                updateChatInputHint();
                break;
            case 3007:
                onVoteTick(msg);
                break;
            case 3003:
            case 3019:
                onLiveDataEvent(msg);
                break;
            case 2005:
                onRoomMsgEvent(msg);
                break;
            case 3079:
                onRedPacketEvent(msg);
                break;
            case 3043:
                onLiveHomeEvent(msg);
                break;
        }
    }

    /**
     * 红包结果成功时刷新聊天列表
     */
    private void onRedPacketEvent(EventMsg msg) {
        if (null == msg || null == chatAdapter) {
            return;
        }
        // For code 3079 the data must be a RedPacketBean. On success the count is cached by bid
        // and the whole list is redrawn so that its rows show the new state.
        RedPacketBean result = (RedPacketBean) msg.getData();
        if (result != null) {
            if (result.isOk()) {
                livePresenter.cacheCount(result.getBid(), result.getStatus());
                chatAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onRoomMsgEvent(EventMsg msg) {
        if (null != msg.getData()) {
            // For code 2005 the data must be a CustomRoomMsgBean.
            CustomRoomMsgBean roomMsg = (CustomRoomMsgBean) msg.getData();
            if (roomMsg != null) {
                addMessage(roomMsg);
            }
        }
    }

    /**
     * Each 3007 event lowers the count by one. When the count reaches 65 or 66, it is set again
     * from the vote's start time plus its end value times 60, minus the device time with the
     * stored time_difference offset, in seconds. For example, a start of 1000, an end of 2 and
     * now+offset of 1,055,000 ms give 1000 + 120 - 1055 = 65.
     */
    private void onVoteTick(EventMsg msg) {
        if (voteCountdown <= 0 || vote_title_tv_show == null) {
            return;
        }
        voteCountdown--;
        if (voteCountdown == 65 || voteCountdown == 66) {//按投票数据重新校准剩余时间
            LiveData mLiveData = ModuleManager.getGiftRoomManager().getLiveData();
            if (mLiveData != null) {
                VoteBean voteBean = mLiveData.getVote_data();
                if (voteBean != null) {
                    long period_start = voteBean.getPeriod_start();
                    int period_end = voteBean.getPeriod_end();
                    int timeDifference = AppPrefs.getInt("time_difference", 0);
                    voteCountdown = period_start + period_end * 60 - (System.currentTimeMillis() + timeDifference) / 1000;
                }
            }
        }
        // Under 60 seconds, and only for live type 1, the title is hidden and the remaining
        // seconds are shown instead.
        if (voteCountdown >= 0 && voteCountdown < 60) {
            if (livePresenter.getLiveType() != 1) {
                return;
            }
            vote_title_tv_show.setVisibility(View.GONE);
            vote_remain_time_ll_show.setVisibility(View.VISIBLE);
            vote_remain_time_tv_show.setText(String.valueOf(voteCountdown));
        }
    }

    /**
     * 处理直播数据
     */
    private void onLiveDataEvent(EventMsg msg) {
        if (msg == null) {
            return;
        }
        LiveData liveData = (LiveData) msg.getData();
        if (liveData == null || !liveData.isOk()) {
            return;
        }
    }

    /**
     * 延迟插入一条系统警告消息
     */
    private void scheduleWarning() {
        if (warningTask == null) {
            final LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
            if (liveData == null || !StringUtils.isNotEmpty(liveData.getNickname())) {
                return;
            }
            final String warning = MainActivity.getInstance().getString(R.string.str_warning);
            if (!StringUtils.isNotEmpty(warning)) {
                return;
            }
            if (warningTask == null) {
                warningTask = new DelayUtils.DelayCallback() {

                    @Override
                    public void run() {
                        addMessage(new CustomRoomMsgBean("warning_system", "", "", "", "", warning));
                    }
                };
            }
        }
        DelayUtils.cancel(warningTask);
        DelayUtils.postDelayed(500, warningTask);
    }

    /**
     * Messages with the "enter" action never reach the list; they only update the join notice.
     */
    public void addMessage(CustomRoomMsgBean msg) {
        if (!StringUtils.isEqual("enter", msg.getAction())) {
            if (null != chatAdapter) {
                chatAdapter.addMessage(msg);
                List<CustomRoomMsgBean> list = chatAdapter.getMessages();
                // For example, a 501st message leaves 301 entries: the first 200 are removed from
                // the list that getMessages returns, and the list is then redrawn.
                if (list.size() > 500) {//超过500条时删除前200条
                    list.subList(0, 200).clear();
                    chatAdapter.notifyDataSetChanged();
                }
                scrollToBottom();
            }
        } else {//用户进入聊天区提示
            if (tvJoinMessageVertical != null) {
                tvJoinMessageVertical.setVisibility(View.VISIBLE);
                tvJoinMessageVertical.setName(msg.getNickname());
                tvJoinMessageVertical.setNumber(msg.getUid());
            }
            scrollToBottom();
        }
    }

    /**
     * The chat is cleared unless the bean asks to keep it; a null bean also clears it. The warning
     * is then queued again, so the new chat starts with it.
     */
    private void onLiveHomeEvent(EventMsg msg) {
        if (null == msg) {
            return;
        }
        LiveHomeBean liveHomeBean = (LiveHomeBean) msg.getData();
        if (liveHomeBean != null && liveHomeBean.isKeepChat()) {
            return;
        }
        if (null != chatAdapter) {
            chatAdapter.clearMessages();
        }
        scheduleWarning();
    }

    /**
     * 投票结束
     */
    public void onVoteEnd(CustomRoomMsgBean roomMsgBean) {
        if (null == roomMsgBean) {
            return;
        }
        JSONObject jsonBody = ChatMessageHelper.parseContent(roomMsgBean);
        if (jsonBody == null) {
            return;
        }
        String vote_id = jsonBody.optString("vid");
        LiveData mLiveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (mLiveData != null) {
            VoteBean votebean = mLiveData.getVote_data();
            if (votebean != null && StringUtils.isNotEmpty(vote_id)) {
                String mVoteId = votebean.getVid();
                if (vote_id.equals(mVoteId)) {
                    mLiveData.setVote_data(null);
                    refreshVoteState();
                }
            }
        }
        addMessage(roomMsgBean);
    }

    /**
     * 投票开始
     */
    public void onVoteStart(CustomRoomMsgBean roomMsgBean) {
        if (null == roomMsgBean) {
            return;
        }
        JSONObject jsonBody = ChatMessageHelper.parseContent(roomMsgBean);
        if (jsonBody == null) {
            return;
        }
        String vote_id = jsonBody.optString("vid");
        String topic = jsonBody.optString("topic");
        if (StringUtils.isNotEmpty(vote_id) && StringUtils.isNotEmpty(topic)) {
            showVoteAnimation();
        }
    }

    /**
     * 显示投票动画
     */
    private void showVoteAnimation() {
        if (recyclerView == null) {
            return;
        }
        int res = 0;
        SimpleDraweeView imgView = null;
        if (livePresenter.getLiveType() == 1 && ScreenUtils.isPortrait()) {
            if (!visible) {
                refreshVoteState();
                return;
            } else {
                imgView = vote_check_img_show_anim;
                res = R.drawable.live_vote_check_show_anim;
            }
        }
        scrollToBottom();
        if (imgView != null && res != 0) {
            imgView.setVisibility(View.VISIBLE);
            final SimpleDraweeView finalV = imgView;
            FrescoImageLoader.loadResImage(imgView, res, new FrescoImageLoader.ControllerListenerAdapter() {

                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                    notifyFinalImageSet(id, (ImageInfo) imageInfo, animatable);
                }

                @Override
                public void notifyFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    // Sets the animated drawable's loop count to 1 and reads its duration. The
                    // banner is refreshed 500 ms before the animation ends, and the image is
                    // hidden when it ends. If the fields are missing or the drawable is of another
                    // type, the exception is printed and neither delayed step is posted.
                    try {
                        // 通过反射设置只播放一次并读取动画时长
                        Field loopCount = AbstractAnimatedDrawable.class.getDeclaredField("mLoopCount");
                        loopCount.setAccessible(true);
                        loopCount.set(animatable, 1);
                        Field durationF = AbstractAnimatedDrawable.class.getDeclaredField("mDurationMs");
                        durationF.setAccessible(true);
                        int mDurationMs = (Integer) durationF.get(animatable);
                        DelayUtils.postDelayed(mDurationMs - 500, new DelayUtils.DelayCallback() {
                            @Override
                            public void run() {
                                refreshVoteState();
                            }
                        });
                        DelayUtils.postDelayed(mDurationMs, new DelayUtils.DelayCallback() {//隐藏动画
                            @Override
                            public void run() {
                                finalV.setVisibility(View.GONE);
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
     * 刷新投票状态
     */
    private void refreshVoteState() {
        // The banner is only rebuilt for live type 1 in portrait, but the list is scrolled to the
        // end in every case.
        if (livePresenter.getLiveType() == 1 && ScreenUtils.isPortrait()) {
            updateVoteView();
        }
        scrollToBottom();
    }

    /**
     * 更新投票界面
     */
    private void updateVoteView() {
        // Always returns to title mode first. A vote counts as active only when is_voting is 1;
        // the countdown is then computed with the same formula as in onVoteTick. Otherwise the
        // countdown is set to 0, which stops onVoteTick, and the banner's click listener is
        // removed.
        if (vote_check_rl_show == null || recyclerView == null || vote_title_tv_show == null) {
            return;
        }
        LiveData mLiveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (mLiveData == null) {
            return;
        }
        VoteBean vote = mLiveData.getVote_data();
        boolean isVoting = vote != null && vote.getIs_voting() == 1;
        vote_title_tv_show.setVisibility(View.VISIBLE);
        vote_remain_time_ll_show.setVisibility(View.GONE);
        if (isVoting) {
            String vid = vote.getVid();
            final String topic = vote.getTopic();
            vote_check_rl_show.setVisibility(View.VISIBLE);
            vote_title_tv_show.setText(topic);
            vote_title_tv_show.setSelected(true);
            // The listener keeps this vote's vid, and opens its details only for a logged-in user
            // while the link mic is active.
            vote_check_rl_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
            long period_start = vote.getPeriod_start();
            int period_end = vote.getPeriod_end();
            int timeDifference = AppPrefs.getInt("time_difference", 0);
            voteCountdown = period_start + period_end * 60 - (System.currentTimeMillis() + timeDifference) / 1000;
        } else {
            voteCountdown = 0;
            vote_check_rl_show.setVisibility(View.GONE);
            vote_check_rl_show.setOnClickListener(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops a pending warning from adding a message after the view is gone. Setting
        // the task to null makes the next scheduleWarning build a new one.
        if (warningTask != null) {
            DelayUtils.cancel(warningTask);
            warningTask = null;
        }
    }

}
