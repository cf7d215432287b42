/*
 * Holds the state of one live or replay room and routes room actions to the ModuleManager
 * controllers. liveStatus 1 means live and 0 means replay. bindLiveRoomData and bindReplayData set
 * that status, and both call configureSource to push the chosen line to the players.
 * bindLiveRoomData also joins the chat room and restarts a poll timer; its HeartbeatTicker sends
 * heartbeats and posts event 3007 on every tick. Likes are batched: recordTap counts taps, and a
 * restarted TapBatchTimer sends the total once tapping stops. reset tears everything down for
 * good, while resetSession stops the timers and leaves the chat room but keeps the objects so they
 * can be started again.
 */
package cn.talvavel.seefm.presenter.live;

import android.os.CountDownTimer;
import android.util.LruCache;

import cn.talvavel.seefm.base.utils.CountdownTimer;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.entity.LinkMicBeanInit;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.LiveHomeBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.im.RongChatManager;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;

public class LiveRoomPresenter extends BaseClearScreenPresenter {

    public static final String KEY_VOD_ID = "vodId";
    public static final String KEY_NUMBER = "number";
    public static final String KEY_RED_PACKET_ID = "redPacketId";
    public static final String KEY_LIVE_BASE_TYPE = "liveBaseType";
    public static final String KEY_LIVE_TYPE = "liveType";
    public static final String KEY_FROM = "from";
    public static final String KEY_POSITION = "position";

    //时间戳
    private String lastTimestamp = "0";
    /**
     * 1 for a normal stream and 2 when the room's star value is 2; the link-mic list and link-mic
     * start calls act only when this is 2.
     */
    private int streamType = -1;
    /**
     * Read by updateLiveMode to choose the follow type, by HeartbeatTicker to pick the link-mic
     * branch, and sent with batched likes.
     */
    private int liveType = -1;
    //播放源类型
    private int playSource = -1;
    //当前播放源类型
    private int curSourceType = -1;
    //radio id
    private String playId;
    //号码
    private String number;
    //是否开播
    private int liveStatus;
    //直播间role
    private int roomRole;
    //直播房间号
    private String roomId;
    //直播间bean
    private LiveData liveData;
    /**
     * Only stored and returned by the accessors here; defaults to true.
     */
    private boolean autoStart = true;
    //m3u8 地址
    private String hlsUrl;
    /**
     * Gates the live heartbeat in HeartbeatTicker; while false, ticks still count and event 3007
     * is still posted.
     */
    private boolean autoRefresh;
    //直播间轮询定时器
    private CountdownTimer pollTimer;
    //用于定时间隔计数
    private int heartbeatLimit = 10;
    /**
     * Tick modulus for the live heartbeat. The constructor replaces it with
     * ServerConfig.getLinkGap(), just as it replaces heartbeatLimit with getLiveGap(). It must be
     * non-zero for the modulo in HeartbeatTicker.
     */
    private int heartbeatInterval = 3;
    private int roomIndex;
    //点赞点击次数
    private int tapCount = 0;
    //点赞计数timer
    private TapBatchTimer batchTimer;
    //按号码缓存的计数
    private LruCache<String, Integer> countCache;
    /**
     * Only read and written through its accessors in this class.
     */
    private boolean linkMicActive;
    /**
     * Only read and written through its accessors; it does not pause the timers here.
     */
    private boolean suspended = false;

    public boolean isSuspended() {
        return suspended;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    /**
     * Server-configured heartbeat gaps override the field defaults, and the count cache holds at
     * most 500 numbers before least-recently-used entries are evicted.
     */
    public LiveRoomPresenter(String number, String playId, int liveStatus, int roomRole, int roomIndex) {
        this.number = number;
        this.playId = playId;
        this.liveStatus = liveStatus;
        this.roomRole = roomRole;
        this.roomIndex = roomIndex;

        heartbeatLimit = ServerConfig.getLiveGap();
        heartbeatInterval = ServerConfig.getLinkGap();
        countCache = new LruCache<>(500);
    }

    public boolean isLinkMicActive() {
        return linkMicActive;
    }

    public void setLinkMicActive(boolean linkMicActive) {
        this.linkMicActive = linkMicActive;
    }

    public LiveData getLiveData() {
        return liveData;
    }

    public String getPlayId() {
        return playId;
    }

    public String getHlsUrl() {
        return hlsUrl;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public int getLiveType() {
        return liveType;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setPlaySource(int playSource) {
        this.playSource = playSource;
    }

    public int getPlaySource() {
        return playSource;
    }

    public int getCurSourceType() {
        return curSourceType;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getNumber() {
        return number;
    }

    public int getRoomRole() {
        return roomRole;
    }

    public int getRoomIndex() {
        return roomIndex;
    }

    /**
     * Returns false if either number is empty, so two empty numbers never count as the same.
     */
    public boolean isSameNumber(String number) {
        return StringUtils.isNotEmpty(this.number) && StringUtils.isNotEmpty(number) && this.number.equals(number);
    }

    /**
     * 初始化参数
     *
     * @param liveType    直播间类型
     * @param playSource  播放链接源
     * @param streamType  流类型
     */
    public void configureSource(int liveType, int playSource, int streamType) {
        // curSourceType is reset to playSource, so any line picked earlier through
        // changeSourceType is dropped.
        this.liveType = liveType;
        this.playSource = playSource;
        this.curSourceType = playSource;
        this.streamType = streamType;
        // Both the live and the vod controller get the line, whatever the current liveStatus.
        ModuleManager.getPlayerController().setLineIndex(this.playSource);
        ModuleManager.getVodPlayerController().setSourceType(this.playSource);
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    /**
     * 切换线路
     *
     * @param sourceType
     */
    public void changeSourceType(int sourceType) {
        // Records the line in both the gift-room LiveData and this presenter's copy, which may be
        // different objects. A live room then switches line at once; for a replay only the vod
        // source type is set again, with no switch call.
        this.curSourceType = sourceType;
        ModuleManager.getPlayerController().setLineIndex(curSourceType);
        ModuleManager.getVodPlayerController().setSourceType(curSourceType);
        LiveData liveData = ModuleManager.getGiftRoomManager().getLiveData();
        if (null != liveData) {
            liveData.setCurSourceType(curSourceType);
        }
        if (this.liveData != null) {
            this.liveData.setCurSourceType(curSourceType);
        }

        if (getLiveStatus() == 1) {
            ModuleManager.getPlayerController().switchLine(sourceType);
        } else if (getLiveStatus() == 0) {
            ModuleManager.getVodPlayerController().setSourceType(sourceType);
        }
    }

    /**
     * 开播：按开播类型、直播类型、标题、标签、封面创建直播间，结果事件 3002
     */
    public void startLive(int startType, int type, String title, String label, String period, String image) {
        // Passes type before startType, the reverse of this method's parameter order, with an
        // empty string as the final argument.
        ModuleManager.getGiftRoomManager().startLive(type, startType, title, label, image, period, "");
    }

    /**
     * 加入房间
     */
    public void joinRoom() {
        // A live room is entered by number and a replay by playId; any other status does nothing.
        if (getLiveStatus() == 1) {
            ModuleManager.getGiftRoomManager().enterLiveRoom(number);
        } else if (getLiveStatus() == 0) {
            ModuleManager.getGiftRoomManager().enterReplay(playId);
        }
    }

    /**
     * 绑定回放数据
     */
    public void bindReplayData(LiveData liveData) {
        // A replay always uses stream type 1. If play_url is null, hlsUrl keeps its earlier value.
        liveStatus = 0;
        this.liveData = liveData;
        this.number = liveData.getNumber();
        this.playId = liveData.getPlay_id();
        LiveData.PlayUrl playUrl = liveData.getPlay_url();
        if (null != playUrl) {
            hlsUrl = playUrl.getHls_url();
        }
        configureSource(liveData.getLive_type(), liveData.getType(), 1);
    }

    /**
     * 绑定直播间数据
     */
    public void bindLiveRoomData(LiveData liveData) {
        // A star value of 2 selects stream type 2, which enables the link-mic calls.
        liveStatus = 1;
        this.liveData = liveData;
        this.number = liveData.getNumber();
        this.roomId = liveData.getRoom_id();
        if (liveData.getStar() == 2) {
            configureSource(liveData.getLive_type(), liveData.getType(), 2);
        } else {//默认直播
            configureSource(liveData.getLive_type(), liveData.getType(), 1);
        }
        RongChatManager.getInstance().joinChatRoom2(roomId, -1);
        restartPollTimer();
        //开始播放计时
        lastTimestamp = System.currentTimeMillis() / 1000 + "";
    }

    /**
     * 刷新直播房间数据
     *
     * @param liveData
     */
    public void refreshLiveData(LiveData liveData) {
        // Unlike bindLiveRoomData, this leaves liveStatus, the source settings and lastTimestamp
        // unchanged, and only rejoins chat and restarts polling.
        this.liveData = liveData;
        this.number = liveData.getNumber();
        this.roomId = liveData.getRoom_id();
        RongChatManager.getInstance().joinChatRoom2(roomId, -1);
        restartPollTimer();
    }

    /**
     * 设置是否自动刷新
     */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    /**
     * 点赞
     */
    public void likeCurrentLive() {
        // The statistics event is logged even when the method returns early. The check uses the
        // gift-room LiveData rather than this.liveData, and is_stars of 1 means the user has
        // already liked.
        StatisticsUtils.onEvent("Home_Like");
        LiveData data = ModuleManager.getGiftRoomManager().getLiveData();
        if (data == null) {
            return;
        }
        if (data.getIs_stars() == 1) {
            ToastUtils.showToast("亲已点过赞哟");
            return;
        }
        if (getLiveStatus() == 1) {//直播点赞

            ModuleManager.getGiftRoomManager().likeLive(data.getNumber(), data.getPeriod());
        } else if (getLiveStatus() == 0) {//回放点赞
            ModuleManager.getGiftRoomManager().likeReplay(data.getPlay_id());
        }
    }

    //关注（mode 1）/取消关注（mode 0）当前直播的节目或主播，结果事件 5001/5002
    public void updateLiveMode(int mode) {
        if (liveData == null) {
            return;
        }
        // Follow type: live type 1 (programme) is sent as 2, live type 2 (host) as 1, and anything
        // else as 3. A mode other than 0 or 1 is ignored.
        int type = 3;
        if (getLiveType() == 1) {
            type = 2;
        } else if (getLiveType() == 2) {
            type = 1;
        }
        if (mode == 1) {
            ModuleManager.getUserManager().follow(liveData.getNumber(), type);
        } else if (mode == 0) {
            ModuleManager.getUserManager().unfollow(liveData.getNumber(), type);
        }
    }

    /**
     * Builds a hex id from the stored time in seconds, without its first six digits, followed by
     * the uid and a random number from 10000 to 99999. For example, 1712345678 seconds gives
     * "5678"; with uid "42" and random 53817 this makes 56784253817, which is returned in hex. The
     * seconds > 99999 check guarantees at least six digits for substring(6). The result is null if
     * uid is empty. parseLong throws if uid has non-digits or the joined digits exceed the long
     * range.
     */
    public String generateRequestId() {
        String uid = AppPrefs.getString("uid");
        long userTime = AppPrefs.getLong("time", System.currentTimeMillis());
        String requestId = null;
        if (StringUtils.isNotEmpty(uid) && (userTime / 1000 > 99999)) {
            String recordId = String.valueOf(userTime / 1000);
            recordId = recordId.substring(6);
            recordId += uid;
            recordId += String.valueOf((int) ((Math.random() * 9 + 1) * 10000));
            long rid = Long.parseLong(recordId);
            requestId = Long.toHexString(rid);
        }
        return requestId;
    }

    /**
     * Each tap cancels and restarts the 2 s timer, so the count is sent only 2 s after the last
     * tap. For example, five taps 300 ms apart give one sendLikes call with 5.
     */
    public void recordTap() {
        tapCount++;
        if (batchTimer == null) {
            batchTimer = new TapBatchTimer(2000, 1000);
        }
        batchTimer.cancel();
        batchTimer.start();
    }

    public void refreshBalance() {
        ModuleManager.getUserManager().refreshBalance();
    }

    /**
     * The timer and its HeartbeatTicker are reused, so tickCount carries across restarts. Only
     * reset(), by nulling pollTimer, makes the next start build a fresh ticker with tickCount 0.
     */
    private void restartPollTimer() {
        if (pollTimer == null) {
            pollTimer = new CountdownTimer(new HeartbeatTicker());
        }
        if (pollTimer.isRunning()) {
            pollTimer.stop();
        }
        pollTimer.start(1000);
    }

    /**
     * Uses number and liveType as they are when the batch is sent, not when the taps happened.
     */
    private void submitTapCount(int count) {
        ModuleManager.getGiftRoomManager().sendLikes(number, getLiveType(), count);
    }

    @Override
    public void reset() {
        super.reset();
        if (batchTimer != null) {
            batchTimer.cancel();
        }
        if (pollTimer != null) {
            pollTimer.stop();
            pollTimer = null;
        }
        if (countCache != null) {
            countCache.evictAll();
            countCache = null;
        }
        ModuleManager.getPlayerController().release();
        ModuleManager.getVideoViewController().release();
        ModuleManager.getVodPlayerController().release();
        ModuleManager.getLinkMicPusher().release();
        ModuleManager.getLinkMicPlayer().release();
    }

    /**
     * Stops the timers but keeps them for reuse. It leaves chat, which also reports online time
     * for a live room, and releases the playback controllers but not the link-mic ones.
     */
    public void resetSession() {
        if (batchTimer != null) {
            batchTimer.cancel();
        }
        if (pollTimer != null) {
            pollTimer.stop();
        }
        leaveChatRoom();
        ModuleManager.getPlayerController().release();
        ModuleManager.getVideoViewController().release();
        ModuleManager.getVodPlayerController().release();
    }


    /**
     * 离开聊天室
     */
    public void leaveChatRoom() {
        // Acts only in a live room: it quits chat, leaves the gift room and reports the time from
        // lastTimestamp until now.
        if (getLiveStatus() == 1) {
            RongChatManager.getInstance().quitChatRoom2(roomId);
            ModuleManager.getGiftRoomManager().leaveLiveRoom(number);
            if (null != liveData) {
                reportProgramme(lastTimestamp, liveData.getPeriod());
            }
        }
    }

    /**
     * The end time is in whole seconds as a string, the same unit as lastTimestamp.
     */
    public void reportProgramme(String timeStamp, String period) {
        String endTime = System.currentTimeMillis() / 1000 + "";
        ModuleManager.getUserManager().reportOnlineTime("programme", "", number, period, timeStamp, endTime);
    }

    /**
     * 离开房间
     */
    public void exitRoom() {
        // Runs whatever liveStatus is, and sends no online-time report, unlike leaveChatRoom.
        RongChatManager.getInstance().quitChatRoom2(roomId);
        ModuleManager.getGiftRoomManager().finishLive();
    }

    //申请主播连麦
    public void requestLinkMic() {
        ModuleManager.getGiftRoomManager().applyLinkMic(number);
    }

    /**
     * 取消连麦
     */
    public void cancelLinkMicRequest() {
        ModuleManager.getGiftRoomManager().cancelLinkMic(number);
    }

    /**
     * 结束连麦
     */
    public void endLinkMic() {
        ModuleManager.getGiftRoomManager().endLinkMic();
    }

    public void loadLinkMicList() {
        if (2 == getStreamType()) {
            ModuleManager.getGiftRoomManager().loadLinkMicList();
        }
    }

    public void startLinkMic(String number) {
        if (2 == getStreamType()) {
            ModuleManager.getGiftRoomManager().startLinkMic(number, getPlaySource());
        }
    }

    /**
     * 检查当前是否在连麦中
     *
     * @return
     */
    public boolean isCurrentUserOnMic() {
        // True only when a link is active (is_link 1 and link_status 1) and the linked number
        // equals the current user's number.
        LiveData liveDetailData = ModuleManager.getGiftRoomManager().getLiveData();
        if (liveDetailData == null) {
            return false;
        }
        LinkMicBeanInit micBeanInit = liveDetailData.getLink_data();
        if (micBeanInit != null && micBeanInit.getIs_link() == 1 && micBeanInit.getLink_status() == 1) {
            String micNumber = micBeanInit.getLink_user_number();
            String uName = ModuleManager.getUserManager().getUserNumber();
            return StringUtils.isNotEmpty(micNumber) && micNumber.equals(uName);
        } else {
            return false;
        }
    }


    /**
     * Counts 1 s ticks. For a link-mic room (stream 2, liveType 2), a heartbeat goes out every
     * heartbeatLimit ticks; with a limit of 10 it fires on tick 10 and the count restarts. For a
     * live stream-1 room, a heartbeat goes out when autoRefresh is on and tickCount is a multiple
     * of heartbeatInterval.
     */
    class HeartbeatTicker implements CountdownTimer.Callback {

        int tickCount;

        @Override
        public void onTick(CountdownTimer timer) {
            tickCount++;
            if (getStreamType() == 2 && getLiveType() == 2) {
                if (tickCount >= heartbeatLimit) {
                    tickCount = 0;
                    ModuleManager.getGiftRoomManager().sendLinkMicHeartbeat();
                }
            } else if (getStreamType() == 1 && getLiveStatus() == 1) {
                if (autoRefresh && (tickCount % heartbeatInterval == 0)) {
                    tickCount = 0;
                    ModuleManager.getGiftRoomManager().sendLiveHeartbeat();
                }
            }
            //发送刷新事件
            EventBusHelper.postEvent(new EventMsg(3007, liveData));
        }
    }

    /**
     * resetSession runs first while the old liveStatus still holds, so the previous room's chat is
     * left. For a replay, the bean's number is stored as playId. An is_live other than 0 or 1
     * leaves the status and ids unchanged after the reset.
     */
    public void applyHomeBean(LiveHomeBean liveHomeBean) {
        if (liveHomeBean != null) {
            resetSession();
            int isLive = liveHomeBean.getIs_live();
            if (isLive == 1) {
                liveStatus = 1;
                number = liveHomeBean.getNumber();
            } else if (isLive == 0) {
                liveStatus = 0;
                playId = liveHomeBean.getNumber();
            }
        }
    }

    /**
     * 获取缓存的计数
     *
     * @param number
     * @return
     */
    public int getCachedCount(String number) {
        // Returns 0 for a missing entry or after reset. LruCache does not accept a null key.
        if (countCache == null) {
            return 0;
        }
        Integer count = countCache.get(number);
        return count == null ? 0 : count;
    }

    /**
     * 缓存计数
     *
     * @param number
     * @param count
     */
    public void cacheCount(String number, int count) {
        if (countCache != null) {
            countCache.put(number, count);
        }
    }

    /**
     * Empties the cache but keeps it, unlike reset, so later cacheCount calls still store values.
     */
    public void clearCache() {
        if (countCache != null) {
            countCache.evictAll();
        }
    }

    /**
     * Android CountDownTimer running 2000 ms with 1000 ms ticks; only onFinish does work. tapCount
     * is read and zeroed before sending, so taps made afterwards start a new batch.
     */
    class TapBatchTimer extends CountDownTimer {

        TapBatchTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (tapCount != 0) {
                int count = tapCount;
                tapCount = 0;
                submitTapCount(count);
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

}
