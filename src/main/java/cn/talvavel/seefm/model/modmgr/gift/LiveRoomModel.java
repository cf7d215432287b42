/*
 * Connects the live-room pages to the backend. Each request method calls a LiveService, WalletApi
 * or HomeService endpoint and returns nothing. When the reply is reported at all, its handler
 * posts an EventMsg through EventBusHelper carrying a numeric code, the reply and the server
 * message. Room data and the gift list are kept in GiftStore, and some handlers update it before
 * posting: the room on start or enter, the like count, the login balance after gifts. The gift
 * list also has a JSON copy in DataCacheUtils, which getGifts reads when memory is empty. Plain
 * fields hold state shared between pages.
 */
package cn.talvavel.seefm.model.modmgr.gift;

import cn.talvavel.seefm.base.api2.HomeService;
import cn.talvavel.seefm.base.api2.LiveService;
import cn.talvavel.seefm.base.api2.WalletApi;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.utils.DataCacheUtils;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.JsonUtils;
import cn.talvavel.seefm.base.utils.LocationHelper;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ThreadPool;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.callback.BaseBeanObserver;
import cn.talvavel.seefm.model.callback.EmptyBeanObserver;
import cn.talvavel.seefm.model.callback.ListBeanObserver;
import cn.talvavel.seefm.model.entity.AdCheckBean;
import cn.talvavel.seefm.model.entity.AtUserBean;
import cn.talvavel.seefm.model.entity.AtUserBeanListBean;
import cn.talvavel.seefm.model.entity.BalanceBean;
import cn.talvavel.seefm.model.entity.CommentBean;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.GiftBean;
import cn.talvavel.seefm.model.entity.LabelBean;
import cn.talvavel.seefm.model.entity.LinkMicBean;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.entity.LiveHomeBean;
import cn.talvavel.seefm.model.entity.LiveHomeList;
import cn.talvavel.seefm.model.entity.LiveItemBean;
import cn.talvavel.seefm.model.entity.LocationBean;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.PushEndBean;
import cn.talvavel.seefm.model.entity.RedPacketBean;
import cn.talvavel.seefm.model.entity.RedPacketRank;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.entity.UserBean;
import cn.talvavel.seefm.model.entity.VodCommentBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LiveRoomModel implements GiftRoomManager {

    /**
     * Counts link-mic heartbeat replies in a row whose code was not 200. sendLinkMicHeartbeat
     * resets it on a 200 reply and posts 3278 once it reaches 10. It is held on this object, so
     * the count carries across calls and rooms until a 200 reply arrives.
     */
    private int heartbeatFailures = 0;
    /**
     * The live page in front, one value under three names (setLiveMode, setMode, setCurrentPage and their getters):
     * 1 the live tab, 2 a live room over it (a listener's or the host's), 3 the video preview. The pages drop the
     * room's events while another one is in front. Starts at 1.
     */
    private int liveType = 1;

    @Override
    public void setLiveMode(int status) {
        // Writes the same field as setMode and setCurrentPage, so a value set through any one of
        // them is read back by all three getters. No range check is made, so any int is kept.
        this.liveType = status;
    }

    @Override
    public int getLiveMode() {
        return this.liveType;
    }

    @Override
    public void setLinking(boolean enabled) {
        // The link, ad and red-packet flags are kept on the current LiveData in GiftStore, not on
        // this object. When setLiveData installs a different LiveData, the getters read the new
        // object's values.
        LiveData data = getLiveData();
        // With no room data stored the setter does nothing, so a flag set before startLive or
        // enterLiveRoom has stored a room is lost.
        if (data != null) {
            data.setStartLink(enabled);
        }
    }

    @Override
    public boolean isLinking() {
        LiveData data = getLiveData();
        if (data != null) {
            return data.isStartLink();
        }
        // No stored room reads as false for each of these flags.
        return false;
    }

    @Override
    public void setAdShowing(boolean showing) {
        LiveData data = getLiveData();
        if (data != null) {
            data.setStartAd(showing);
        }
    }

    @Override
    public boolean isAdShowing() {
        LiveData data = getLiveData();
        if (data != null) {
            return data.isStartAd();
        }
        return false;
    }

    /**
     * setPacketGrabbed and hasUnclaimedLuckyBag write and read the same showRedPacket flag on
     * LiveData.
     */
    @Override
    public void setPacketGrabbed(boolean grabbed) {
        LiveData data = getLiveData();
        if (data != null) {
            data.setShowRedPacket(grabbed);
        }
    }

    @Override
    public boolean hasUnclaimedLuckyBag() {
        LiveData data = getLiveData();
        if (data != null) {
            return data.isShowRedPacket();
        }
        return false;
    }

    @Override public void startLive(int type, int startType, String title, String label, String image, String period, String number)
    {
        // Both coordinates fall back to "-1" when no location is available or it is not ok.
        // Otherwise each double goes through String.valueOf, so a latitude of 31.2 is sent as
        // "31.2".
        LocationBean locationBean = LocationHelper.getLocation();
        String   longitude = "-1";
        String   latitude  = "-1";
        if(locationBean != null && locationBean.isOk()) {
            latitude = String.valueOf(locationBean.getLatitude());
            longitude = String.valueOf(locationBean.getLongitude());
        }

        LiveService.getInstance().startLive(
            latitude,
            longitude,
            type,
            startType,
            title,
            label,
            image,
            period,
            number)
            .subscribe(new BaseBeanObserver<LiveData>()
            {
                @Override
                protected void onResult(boolean isSuccess, LiveData data, String msg)
                {
                    // A missing reply body is replaced by an empty LiveData, so 3002 never carries
                    // null, even when the call failed.
                    if(data == null) {
                        data = new LiveData();
                    }
                    // On success the room is stamped locally before it is stored: is_live 1, star
                    // 2, and the start time in whole seconds (currentTimeMillis 1,500,250 gives
                    // 1500). The live_type and type passed in override whatever the server
                    // returned for those fields.
                    if(isSuccess)
                    {
                        data.setIs_live(1);
                        data.setStar(2);
                        data.setStart_time(System.currentTimeMillis() / 1000);
                        data.setLive_type(startType);
                        data.setType(type);
                        // Only a successful start replaces the stored room. On failure the stored
                        // room is left as it was, and 3002 carries the unstamped reply.
                        setLiveData(data);
                    }
                    EventBusHelper.postEvent(new EventMsg(3002, data, msg));
                }
            });
    }

    @Override public void sendLiveHeartbeat()
    {
        LiveService.getInstance().sendLiveHeartbeat()
            .subscribe(new BaseBeanObserver<EmptyBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, EmptyBean data, String msg)
                {
                    // The reply is posted as 3005 whether or not it succeeded. Unlike the link-mic
                    // heartbeat, this method keeps no count of its own.
                    EventBusHelper.postEvent(new EventMsg(3005, data, msg));
                }
            });
    }

    @Override public void enterLiveRoom(String number)
    {
        LiveService.getInstance().enterLive(number)
            .subscribe(new BaseBeanObserver<LiveData>()
            {
                @Override
                protected void onResult(boolean isSuccess, LiveData data, String msg)
                {
                    // The room is stored only for a successful, non-null reply, so a failed enter
                    // keeps whatever room was stored before.
                    if(isSuccess && data != null) {
                        setLiveData(data);
                    }
                    // The event is chosen by the returned room, not by success. is_live 0 sends
                    // 3019, the same code enterReplay posts. A live room, a null reply or any
                    // other is_live value sends 3003.
                    if(data != null && data.getIs_live() == 0) {
                        EventBusHelper.postEvent(new EventMsg(3019, data, msg));
                    }else {
                        EventBusHelper.postEvent(new EventMsg(3003, data, msg));
                    }
                }
            });
    }

    @Override public void enterReplay(String playId)
    {
        LiveService.getInstance().enterPlay(playId)
            .subscribe(new BaseBeanObserver<LiveData>()
            {
                @Override
                protected void onResult(boolean isSuccess, LiveData data, String msg)
                {
                    // A replay goes into the same GiftStore slot that live rooms use, replacing
                    // any room stored before.
                    if(isSuccess && data != null)
                    {
                        setLiveData(data);
                    }
                    // 3019 is posted for every outcome, including a failure with null data.
                    EventBusHelper.postEvent(new EventMsg(3019, data, msg));
                }
            });
    }

    @Override public void leaveLiveRoom(String number)
    {
        LiveService.getInstance().leaveLive(number)
            .subscribe(new BaseBeanObserver<EmptyBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, EmptyBean data, String msg)
                {}
            });
    }

    @Override public void finishLive()
    {
        LiveService.getInstance().finishLive()
            .subscribe(new EmptyBeanObserver()
            {
                @Override
                protected void onResult(boolean isSuccess, EmptyBean data, String msg)
                {
                    // Only response code 483 produces an event (3029). Every other outcome of
                    // finishLive is silent.
                    if(data != null && data.getC() == 483)
                    {
                        EventBusHelper.postEvent(new EventMsg(3029));
                    }
                }
            });
    }

    @Override public void sendLinkMicHeartbeat()
    {
        LiveService.getInstance().sendLinkMicHeartbeat()
            .subscribe(new BaseBeanObserver<StatusBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, StatusBean data, String msg)
                {
                    // Success here is judged by response code 200, not by isSuccess. Trace: nine
                    // failures leave the count at 9 with no event, the tenth posts 3278, and an
                    // eleventh posts 3278 again, since only a 200 reply resets the count.
                    if (data != null && data.getC() == 200)
                    {
                        heartbeatFailures = 0;
                    } else
                    {
                        heartbeatFailures++;
                        if (heartbeatFailures >= 10)
                        {
                            EventBusHelper.postEvent(new EventMsg(3278));
                        }
                    }
                    // The running count is logged after every reply, success or not.
                    LogUtils.info("nannannan", "--postLinkMicHeart-->" + heartbeatFailures);
                }
            });
    }

    @Override public void sendTextMessage(String number, String content)
    {
        LiveService.getInstance().sendComment(number, content)
            .subscribe(new BaseBeanObserver<CommentBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, CommentBean data, String msg)
                {
                    // The text that was sent is written onto the reply, so receivers of 3011 get
                    // it back and any content on the reply is replaced.
                    if(data != null) {
                        data.setContent(content);
                    }
                    EventBusHelper.postEvent(new EventMsg(3011, data, msg));
                }
            });
    }

    @Override public void sendLikes(
        String number,
        int liveType,
        int count
    )
    {
        // liveType here is the parameter, which shadows the field of the same name; the page field
        // is neither read nor changed.
        LiveService.getInstance().starLive(
            number,
            liveType,
            count)
            .subscribe(new EmptyBeanObserver()
            {
                @Override
                protected void onResult(boolean isSuccess, EmptyBean data, String msg)
                {}
            });
    }

    @Override public void sendGift(
        String number,
        int count,
        int[] seq,
        String giftId,
        String sn)
    {
        LiveService.getInstance().sendGift(
                number,
                count,
                seq,
                giftId,
                sn)
            .subscribe(new BaseBeanObserver<BalanceBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, BalanceBean data, String msg)
                {
                    // On a successful, non-null reply the new balance is written into the
                    // BalanceBean held by the logged-in user's LoginData, updating it in place.
                    // With no login data or no balance object nothing is updated, and nothing here
                    // creates one.
                    if(isSuccess) {
                        if(data != null) {
                            LoginData baseData = ModuleManager.getUserManager().getLoginData();
                            if(baseData != null) {
                                BalanceBean userData = baseData.getBalance();
                                if(userData != null) {
                                    userData.setBalance(data.getBalance());
                                }
                            }
                        }
                    }
                    // 3009 is posted for failures too, with whatever data and message came back.
                    EventBusHelper.postEvent(new EventMsg(3009, data, msg));
                }
            });
    }

    @Override public void sendFreeGift(
        String number,
        int count,
        int[] seq,
        String giftId,
        String sn)
    {
        // Shares its reply handling and event 3009 with sendGift, so receivers cannot tell a free
        // gift's reply from a paid one by the code alone.
        LiveService.getInstance().sendFreeGift(
                number,
                count,
                seq,
                giftId,
                sn)
            .subscribe(new BaseBeanObserver<BalanceBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, BalanceBean data, String msg)
                {
                    if(isSuccess) {
                        if(data != null) {
                            LoginData baseData = ModuleManager.getUserManager().getLoginData();
                            if(baseData != null) {
                                BalanceBean userData = baseData.getBalance();
                                if(userData != null) {
                                    userData.setBalance(data.getBalance());
                                }
                            }
                        }
                    }
                    EventBusHelper.postEvent(new EventMsg(3009, data, msg));
                }
            });
    }

    @Override public void requestGifts()
    {
        LiveService.getInstance().getGifts()
            .subscribe(new ListBeanObserver<GiftBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, List<GiftBean> data, String msg)
                {
                    // Failures post nothing and leave both the memory and disk copies as they
                    // were.
                    if(isSuccess && data != null) {
                        // 保存
                        ModuleManager.getGiftRoomManager().setGifts(data);
                        // The list is serialized to JSON under GIFT_DATA_KEY. That disk copy is
                        // what getGifts falls back to when GiftStore holds no list.
                        DataCacheUtils.writeData(DataCacheUtils.GIFT_DATA_KEY, JsonUtils.toJson(data));
                        EventBusHelper.postEvent(new EventMsg(3004, data, msg));
                    }
                }
            });
    }

    @Override public void requestLabels()
    {
        LiveService.getInstance().getLabels()
            .subscribe(new ListBeanObserver<LabelBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, List<LabelBean> data, String msg)
                {
                    // Labels are not cached. Only a successful, non-null list is posted as 3014;
                    // failures post nothing.
                    if(isSuccess && data != null) {
                        EventBusHelper.postEvent(new EventMsg(3014, data, msg));
                    }
                }
            });
    }

    @Override
    public List<GiftBean> getGifts()
    {
        try
        {
            // The in-memory list is preferred, and disk is read only when GiftStore holds null. An
            // empty list in memory is returned as is and does not trigger a reload.
            List<GiftBean> gifts = GiftStore.getInstance().getGiftList();
            if(gifts == null) {
                String json = DataCacheUtils.readData(DataCacheUtils.GIFT_DATA_KEY);
                // A missing or empty cache string leaves gifts null, and null is returned.
                if (StringUtils.isNotEmpty(json))
                {
                    // The parsed list is put back into GiftStore so later calls skip the disk
                    // read. Malformed JSON throws JsonSyntaxException, caught below, and the
                    // method then returns null with GiftStore unchanged.
                    gifts = new Gson().fromJson(json,new TypeToken<List<GiftBean>>() {}.getType());
                    setGifts(gifts);
                }
            }
            return gifts;
        } catch (JsonSyntaxException e)
        {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void setGifts(List<GiftBean> gifts)
    {
        GiftStore.getInstance().setGiftList(gifts);
    }

    @Override
    public GiftBean getGift(String id)
    {
        // getGift, getGiftPic and getGiftName call GiftStore directly rather than getGifts, so
        // this class's disk fallback is not run for them.
        return GiftStore.getInstance().getGift(id);
    }

    @Override
    public String getGiftPic(String id)
    {
        return GiftStore.getInstance().getGiftPic(id);
    }

    @Override
    public String getGiftName(String id)
    {
        return GiftStore.getInstance().getGiftName(id);
    }

    @Override
    public void setLiveData(LiveData data)
    {
        // Every room stored by this class passes through here: startLive, enterLiveRoom,
        // enterReplay and syncAfterLogin all call it. The link, ad and red-packet flags are read
        // from whatever it holds.
        GiftStore.getInstance().setLiveData(data);
    }

    @Override
    public LiveData getLiveData()
    {
        return GiftStore.getInstance().getLiveData();
    }

    @Override public void loadAudienceList(
        String number,
        int liveType,
        int page,
        int pageSize)
    {
        // liveType is the parameter and shadows the field. The page of users is posted as 3010 as
        // received, null or failed replies included.
        LiveService.getInstance().getLiveUsers(
            number,
            liveType,
            page,
            pageSize)
            .subscribe(new ListBeanObserver<UserBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, List<UserBean> data, String msg)
                {
                    EventBusHelper.postEvent(new EventMsg(3010, data, msg));
                }
            });
    }

    @Override public void applyLinkMic(String number)
    {
        LiveService.getInstance().applyLinkMic(number)
            .subscribe(new BaseBeanObserver<LinkMicBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, LinkMicBean data, String msg)
                {
                    // Posted as 3270 for every outcome.
                    EventBusHelper.postEvent(new EventMsg(3270, data, msg));
                }
            });
    }

    @Override public void cancelLinkMic(String number)
    {
        LiveService.getInstance().cancelLinkMic(number)
            .subscribe(new BaseBeanObserver<StatusBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, StatusBean data, String msg)
                {
                    // The number passed in is written onto the response, so receivers of 3271 get
                    // it back. A null response is posted as is.
                    if(data != null)
                        data.setLiveNumber(number);
                    EventBusHelper.postEvent(new EventMsg(3271, data, msg));
                }
            });
    }

    @Override public void closeLinkMic(String number)
    {
        LiveService.getInstance().closeLinkMic(number)
            .subscribe(new BaseBeanObserver<StatusBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, StatusBean data, String msg)
                {
                    // Like enableLinkMic and loadLinkMicList below, the reply is forwarded
                    // unfiltered, and failures are posted under the same code.
                    EventBusHelper.postEvent(new EventMsg(3272, data, msg));
                }
            });
    }

    @Override public void enableLinkMic()
    {
        LiveService.getInstance().enableLinkMic()
            .subscribe(new BaseBeanObserver<LinkMicBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, LinkMicBean data, String msg)
                {
                    EventBusHelper.postEvent(new EventMsg(3273, data, msg));
                }
            });
    }

    @Override public void endLinkMic()
    {
        LiveService.getInstance().destroyLinkMic()
            .subscribe(new BaseBeanObserver<LinkMicBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, LinkMicBean data, String msg)
                {
                    // Only success posts 3274. A failure shows the "关闭失败" toast instead, so
                    // listeners of 3274 hear nothing when closing fails.
                    if(isSuccess) {
                        EventBusHelper.postEvent(new EventMsg(3274, data, msg));
                        return;
                    }
                    ToastUtils.showToast("关闭失败");
                }
            });
    }

    @Override public void loadLinkMicList()
    {
        LiveService.getInstance().getLinkMicList()
            .subscribe(new ListBeanObserver<LinkMicBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, List<LinkMicBean> data, String msg)
                {
                    EventBusHelper.postEvent(new EventMsg(3275, data, msg));
                }
            });
    }

    @Override public void startLinkMic(
        String number,
        int type)
    {
        LiveService.getInstance().startLinkMic(number, type)
            .subscribe(new BaseBeanObserver<LinkMicBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, LinkMicBean data, String msg)
                    {
                    // Failures are dropped silently: 3276 is posted only on success, and no toast
                    // is shown.
                    if(isSuccess) {
                        EventBusHelper.postEvent(new EventMsg(3276, data, msg));
                    }
                }
            });
    }

    @Override public void deleteVideo(
        String number,
        String playId,
        int type,
        int position)
    {
        LiveService.getInstance().deletePlay(number, playId)
            .subscribe(new BaseBeanObserver<EmptyBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, EmptyBean data, String msg)
                {
                    // The position and request type passed in are copied onto the reply, so
                    // receivers of 3020 get back the item the delete was for. A null reply is
                    // posted without them.
                    if(data != null) {
                        data.setPosition(position);
                        data.setRequestType(type);
                    }
                    EventBusHelper.postEvent(new EventMsg(3020, data, msg));
                }
            });
    }

    @Override public void sendRedPacket(
        String amount,
        String num,
        String number,
        int payType
    )
    {
        // Goes to WalletApi rather than LiveService. amount and num are passed through as strings
        // with no check here, and the outcome is posted as 3024 either way.
        WalletApi.getInstance().sendBonus(
                amount,
                num,
                number,
                payType)
            .subscribe(new BaseBeanObserver<EmptyBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, EmptyBean data, String msg)
                {
                    EventBusHelper.postEvent(new EventMsg(3024, data, msg));
                }
            });
    }

    @Override public void endLive(String number,
        int liveType,
        int type
    )
    {
        // liveType is the parameter and shadows the field, which is left untouched. The item list
        // is posted as 3027 whatever the outcome.
        LiveService.getInstance().endLive(
            number,
            liveType,
            type)
            .subscribe(new ListBeanObserver<LiveItemBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, List<LiveItemBean> data, String msg)
                {
                    EventBusHelper.postEvent(new EventMsg(3027, data, msg));
                }
            });
    }

    @Override public void requestLiveEndData(
        String number,
        int liveType,
        int type)
    {
        // Takes the same arguments as endLive but calls a different endpoint, returns a
        // PushEndBean and posts 3028 for every outcome.
        LiveService.getInstance().endLiveForPush(
            number,
            liveType,
            type)
            .subscribe(new BaseBeanObserver<PushEndBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, PushEndBean data, String msg)
                {
                    EventBusHelper.postEvent(new EventMsg(3028, data, msg));
                }
            });
    }

    @Override public void robPacket(
        String bid,
        int type)
    {
        // type is not sent to the server; it only selects which event the reply is posted under.
        WalletApi.getInstance().discoverBonus(bid)
            .subscribe(new BaseBeanObserver<BalanceBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, BalanceBean data, String msg)
                {
                    // 2 posts 3025 and 1 posts 3078. Any other type posts nothing, so the reply is
                    // dropped.
                    if (2 == type)
                    {
                        EventBusHelper.postEvent(new EventMsg(3025, data, msg));
                    } else if (1 == type)
                    {
                        EventBusHelper.postEvent(new EventMsg(3078, data, msg));
                    }
                }
            });
    }

    @Override public void openRedPacket(String bid)
    {
        WalletApi.getInstance().openBonus(bid)
            .subscribe(new BaseBeanObserver<BalanceBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, BalanceBean data, String msg)
                {
                    // The balance reply is posted as 3026 without touching the logged-in user's
                    // stored balance, unlike sendGift.
                    EventBusHelper.postEvent(new EventMsg(3026, data, msg));
                }
            });
    }

    @Override public void requestRedPacketList(
        String bid,
        int page,
        int pageSize)
    {
        WalletApi.getInstance().getRedPackets(
                bid,
                page,
            pageSize)
            .subscribe(new ListBeanObserver<RedPacketBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, List<RedPacketBean> data, String msg)
                {
                    // Uses the same reply type as requestPacketHistory, but this WalletApi call is
                    // keyed by bid and posts its own code, 3051.
                    EventBusHelper.postEvent(new EventMsg(3051, data, msg));
                }
            });
    }

    @Override public void checkRedPacket(String bid)
    {
        WalletApi.getInstance().getRedPacketDetail(bid)
            .subscribe(new BaseBeanObserver<RedPacketBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, RedPacketBean data, String msg)
                {
                    if(data != null) {
                        // The requested bid is copied onto the response as bid before 3079 is
                        // posted.
                        data.setBid(bid);
                    }
                    EventBusHelper.postEvent(new EventMsg(3079, data, msg));
                }
            });
    }

    @Override
    public void getRedPacketRank(String bid, int page, int pageSize)
    {
        WalletApi.getInstance().getRedPacketRank(
            bid,
            page,
            pageSize)
            .subscribe(new BaseBeanObserver<RedPacketRank>() {
                @Override
                protected void onResult(boolean isSuccess, RedPacketRank data, String msg) {
                    // Posted as 3080 for every outcome.
                    EventBusHelper.postEvent(new EventMsg(3080, data, msg));
                }
            });
    }

    @Override
    public void requestBalance(String number)
    {
        LiveService.getInstance().getBalance(number)
            .subscribe(new BaseBeanObserver<BalanceBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, BalanceBean data, String msg)
                {
                    // When the reply is non-null and login data exists, the login balance is
                    // replaced by the reply object itself. With no login data nothing is stored.
                    if(data != null)
                    {
                        LoginData baseData = ModuleManager.getUserManager().getLoginData();
                        if (baseData != null)
                        {
                            BalanceBean userData = baseData.getBalance();
                            if(userData == null)
                                userData = new BalanceBean();
                            userData.setPlat(data.getPlat());
                            baseData.setBalance(data);
                        }
                    }
                    // 5034 is posted whether or not the balance was stored.
                    EventBusHelper.postEvent(new EventMsg(5034, data, msg));
                }
            });
    }

    @Override public void report(String number, String content, int type, String mid)
    {
        LiveService.getInstance().reportLive(number, content, type, mid)
            .subscribe(new BaseBeanObserver<EmptyBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, EmptyBean data, String msg)
                {
                    // A missing or not-ok reply shows the server message as a toast and returns,
                    // so no dialog is built.
                    if(data == null || !data.isOk()) {
                        ToastUtils.showToast(msg);
                        return;
                    }
                    // The thank-you dialog is attached to MainActivity.getInstance(), not to the
                    // page that sent the report.
                    ZGDialog tipsDialog = new ZGDialog(MainActivity.getInstance(), true);
                    tipsDialog.setMessage("感谢您的举报\n我们会尽快核实处理");
                    tipsDialog.show();
                    // After 2000 ms the dialog is cancelled only if it is still showing, so a
                    // dialog the user already closed is left alone.
                    DelayUtils.delay(2000, new DelayUtils.DelayCallback()
                    {
                        @Override
                        public void run()
                        {
                            if (tipsDialog.isShowing())
                                tipsDialog.cancel();
                        }
                    });
                }
            });
    }

    @Override public void loadCityLiveList(String city, int noDataType)
    {
        HomeService.getInstance().getLiveHomes(city)
            .subscribe(new ListBeanObserver<LiveHomeBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, List<LiveHomeBean> data, String msg)
                {
                    // When the list is null, the event carries a null LiveHomeList. Otherwise isOk
                    // mirrors isSuccess, and noDataType is passed through unchanged.
                    LiveHomeList resultList = null;
                    if(data != null)
                    {
                        resultList = new LiveHomeList();
                        resultList.setOk(isSuccess);
                        resultList.setList(data);
                        resultList.setNoDataType(noDataType);
                    }
                    EventBusHelper.postEvent(new EventMsg(3042, resultList, msg));
                }
            });
    }

    @Override public void loadLiveHomesFor(String city, String number)
    {
        HomeService.getInstance().getLiveHomesFor(city, number)
            .subscribe(new ListBeanObserver<LiveHomeBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, List<LiveHomeBean> data, String msg)
                {
                    // The list is posted as 3074 unwrapped, unlike loadCityLiveList, which wraps
                    // it in a LiveHomeList.
                    EventBusHelper.postEvent(new EventMsg(3074, data, msg));
                }
            });
    }

    @Override public void loadRecommendedLives(String liveId, int liveType)
    {
        // liveType is a parameter sent with liveId; the field is not read. The reply is posted as
        // 3046 for every outcome.
        HomeService.getInstance().getRecommendedLives(liveId,liveType)
            .subscribe(new ListBeanObserver<LiveItemBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, List<LiveItemBean> data, String msg)
                {
                    EventBusHelper.postEvent(new EventMsg(3046, data, msg));
                }
            });
    }

    @Override public void checkLive()
    {
        HomeService.getInstance().checkLive()
            .subscribe(new BaseBeanObserver<StatusBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, StatusBean data, String msg)
                {
                    // Posted as 3050 for every outcome.
                    EventBusHelper.postEvent(new EventMsg(3050, data, msg));
                }
            });
    }

    @Override public void likeLive(String number, String period)
    {
        LiveService.getInstance().starLiveByPeriod(number, period)
            .subscribe(new BaseBeanObserver<StatusBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, StatusBean data, String msg) {
                    // On an ok reply the stored room is marked liked and its count is bumped
                    // locally without a refetch, so 41 stars become 42. Each further ok reply adds
                    // one more.
                    if (data != null && data.isOk()) {
                        LiveData liveInfo = getLiveData();
                        if (liveInfo != null) {
                            liveInfo.setIs_stars(1);
                            liveInfo.setStars(liveInfo.getStars() + 1);
                        }
                    }
                    EventBusHelper.postEvent(new EventMsg(3048, data, msg));
                }
            });
    }

    @Override public void likeReplay(String playId)
    {
        LiveService.getInstance().starPlay(playId)
            .subscribe(new BaseBeanObserver<StatusBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, StatusBean data, String msg) {
                    // Updates the same stored LiveData and posts the same 3048 as likeLive, so
                    // receivers see a replay like and a live like alike.
                    if (data != null && data.isOk()) {
                        LiveData liveInfo = getLiveData();
                        if (liveInfo != null) {
                            liveInfo.setIs_stars(1);
                            liveInfo.setStars(liveInfo.getStars() + 1);
                        }
                    }
                    EventBusHelper.postEvent(new EventMsg(3048, data, msg));
                }
            });
    }

    @Override public void requestPacketHistory(
        String number,
        int page,
        int pageSize)
    {
        LiveService.getInstance().getRedPackets(
            number,
            page,
            pageSize)
            .subscribe(new ListBeanObserver<RedPacketBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, List<RedPacketBean> data, String msg)
                {
                    // Posted as 3066 for every outcome.
                    EventBusHelper.postEvent(new EventMsg(3066, data, msg));
                }
            });

    }

    @Override public void openLink(String number)
    {
        LiveService.getInstance().enableLinkMicV2(number)
            .subscribe(new BaseBeanObserver<StatusBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, StatusBean data, String msg)
                {
                    // Status is compared as a string. "1" shows "开启成功", "2" shows "已开启连线", and
                    // anything else, null included, shows "开启失败". A null reply shows no toast, and
                    // 3067 is posted in every case.
                    if (data != null)
                    {
                        String status = data.getStatus();
                        if("1".equals(status)) {
                            ToastUtils.showToast("开启成功");
                        }else if("2".equals(status)) {
                            ToastUtils.showToast("已开启连线");
                        }else {
                            ToastUtils.showToast("开启失败");
                        }
                    }
                    EventBusHelper.postEvent(new EventMsg(3067, data, msg));
                }
            });
    }

    @Override public void closeLink(String number)
    {
        LiveService.getInstance().destroyLinkMicV2(number)
            .subscribe(new BaseBeanObserver<StatusBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, StatusBean data, String msg)
                {
                    // Only status "1" counts as closed; every other status, null included, shows
                    // "关闭失败". A null reply shows no toast, and 3068 is posted either way.
                    if (data != null)
                    {
                        String  s = data.getStatus();
                        if ("1".equals(s))
                        {
                            ToastUtils.showToast("关闭成功");
                        } else
                        {
                            ToastUtils.showToast("关闭失败");
                        }
                    }
                    EventBusHelper.postEvent(new EventMsg(3068, data, msg));
                }
            });
    }

    @Override public void loadAtUsers(String number, String period,
        int page,
        int pageSize)
    {
        LiveService.getInstance().getAtUsers(
            number,
            period,
                page,
            pageSize)
            .subscribe(new BaseBeanObserver<AtUserBeanListBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, AtUserBeanListBean data, String msg)
                {
                    // Posted as 3070 for every outcome.
                    EventBusHelper.postEvent(new EventMsg(3070, data, msg));
                }
            });

    }

    @Override public void queryAtUsers(String number, String keyword)
    {
        // queryAtUsers and searchAtUsers call different endpoints and post different codes, 3072
        // and 3071, so a receiver can tell this unpaged query from the paged search.
        LiveService.getInstance().searchSpectatorPrefix(number, keyword)
            .subscribe(new ListBeanObserver<AtUserBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, List<AtUserBean> data, String msg) {
                    EventBusHelper.postEvent(new EventMsg(3072, data, msg));
                }
            });
    }

    @Override public void searchAtUsers(
            String number,
            String keyword,
            int page,
            int pageSize)
    {
        LiveService.getInstance().searchSpectators(
            number,
            keyword,
            page,
            pageSize)
            .subscribe(new ListBeanObserver<AtUserBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, List<AtUserBean> data, String msg)
                {
                    EventBusHelper.postEvent(new EventMsg(3071, data, msg));
                }
            });
    }

    @Override public void sendAtMessage(
            List<AtUserBean> atUsers,
            String content,
            String number)
    {
        LiveService.getInstance().sendAtMessage(
                atUsers,
            content,
                number)
            .subscribe(new BaseBeanObserver<StatusBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, StatusBean data, String msg)
                {
                    // Posted as 3073 for every outcome.
                    EventBusHelper.postEvent(new EventMsg(3073, data, msg));
                }
            });
    }

    @Override public void requestVodComments(
        String playId,   String number,
        String period,
        int page,
        int pageSize)
    {
        LiveService.getInstance().getVodComments(
            playId,
            number,
            period,
            page,
            pageSize)
            .subscribe(new ListBeanObserver<VodCommentBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, List<VodCommentBean> data, String msg)
                {
                    // Posted as 3075 for every outcome.
                    EventBusHelper.postEvent(new EventMsg(3075, data, msg));
                }
            });
    }

    @Override public void sendPlaybackMessage(String playId, String number, String period, String content)
    {
        LiveService.getInstance().postVodComment(playId, number, period, content)
            .subscribe(new BaseBeanObserver<CommentBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, CommentBean data, String msg)
                {
                    // As in sendTextMessage, the sent text is written onto the reply before 3076
                    // is posted.
                    if(data != null) {
                        data.setContent(content);
                    }
                    EventBusHelper.postEvent(new EventMsg(3076, data, msg));
                }
            });
    }

    @Override
    public void checkAd(String pid)
    {
        LiveService.getInstance().checkAd(pid)
            .subscribe(new BaseBeanObserver<AdCheckBean>()
            {
                @Override
                protected void onResult(boolean isSuccess, AdCheckBean data, String msg)
                {

                }
            });
    }

    /*直播页面之间共享的状态：主播开播/推流中、观众页加载中*/
    private boolean redPacketPopupShowing, loading, living, cached, pushing;

    @Override
    public void setRedPacketPopupShowing(boolean showing) {
        // Held on this object, not on LiveData, so it survives setLiveData replacing the room.
        this.redPacketPopupShowing = showing;
    }

    @Override
    public boolean isRedPacketPopupShowing() {
        return redPacketPopupShowing;
    }

    @Override
    public void setMode(int mode) {
        // Same field as setLiveMode and setCurrentPage.
        this.liveType = mode;
    }

    @Override
    public int getMode() {
        return liveType;
    }

    @Override
    public void setCurrentPage(int page) {
        this.liveType = page;
    }

    @Override
    public int getCurrentPage() {
        return liveType;
    }

    @Override
    public void setLoading(boolean loading) {
        // loading, cached, living and pushing are written only by these setters and read only by
        // isBusy and isPlaybackSuspended. They start false, and nothing in this class resets them,
        // so each stays as last set.
        this.loading = loading;
    }

    @Override
    public void setCached(boolean cached) {
        this.cached = cached;
    }

    @Override
    public void setLiving(boolean living) {
        this.living = living;
    }

    @Override
    public void setPushing(boolean pushing) {
        this.pushing = pushing;
    }

    /**
     * 主播正在开播或推流时为 true，此时不启动后台播放
     */
    @Override
    public boolean isBusy() {
        // Either flag alone is enough: living false with pushing true still returns true.
        return living || pushing;
    }

    /**
     * 观众页正在加载或使用缓存数据时为 true，此时回到前台不恢复后台播放
     */
    @Override
    public boolean isPlaybackSuspended() {
        // Either flag alone is enough: loading false with cached true still returns true.
        return loading || cached;
    }

    @Override
    public void start() {
    }

    /**
     * 登录后重新标记当前直播间数据（登录的明星用户是否为该直播的主播）
     */
    @Override
    public void syncAfterLogin() {
        // Passes the stored LiveData back into setLiveData unchanged, so GiftStore's handling of
        // newly set room data runs again. With no stored room it passes null.
        setLiveData(getLiveData());
    }

    // Loads the gift list off the main thread
    @Override
    public void init()
    {
        // The returned list is discarded; the call matters only for filling GiftStore from the
        // disk cache when memory is empty. On a parse error GiftStore is left unchanged.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                getGifts();
            }
        });
    }

    @Override
    public void release()
    {

    }
}
