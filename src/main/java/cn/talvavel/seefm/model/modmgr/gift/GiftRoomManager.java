/*
 * Declares the module contract for live rooms and gifts. It pairs setters and getters for room
 * flags such as live mode, linking and ad display, and takes a room number string for entering and
 * leaving, messages, likes, gifts and link-mic. Red packet calls are keyed by a bid, and paged
 * loads take page and pageSize. Gifts are exposed both as a list and as lookups by id, and init
 * and syncAfterLogin are separate entry points.
 */
package cn.talvavel.seefm.model.modmgr.gift;

import cn.talvavel.seefm.model.entity.AtUserBean;
import cn.talvavel.seefm.model.entity.GiftBean;
import cn.talvavel.seefm.model.entity.LiveData;
import cn.talvavel.seefm.model.modmgr.Module;

import java.util.List;

/**
 * 礼物/直播房间接口
 */
public interface GiftRoomManager extends Module {

    void setLiveMode(int status);

    int getLiveMode();

    void setLinking(boolean enabled);

    boolean isLinking();

    void setAdShowing(boolean showing);

    boolean isAdShowing();

    void setPacketGrabbed(boolean grabbed);

    boolean hasUnclaimedLuckyBag();

    void startLive(int type, int startType, String title, String label, String image, String period, String number);

    void sendLiveHeartbeat();

    void enterLiveRoom(String number);

    void enterReplay(String playId);

    void leaveLiveRoom(String number);

    void finishLive();

    void sendLinkMicHeartbeat();

    void sendTextMessage(String number, String content);

    void sendLikes(String number, int liveType, int count);

    void sendGift(String number, int count, int[] seq, String giftId, String sn);

    void sendFreeGift(String number, int count, int[] seq, String giftId, String sn);

    void requestGifts();

    void requestLabels();

    List<GiftBean> getGifts();

    void setGifts(List<GiftBean> gifts);

    /**
     * EffectGiftCache reads each gift's required effect version through this lookup and treats a
     * null result as version 1.
     */
    GiftBean getGift(String id);

    String getGiftPic(String id);

    String getGiftName(String id);

    void setLiveData(LiveData data);

    LiveData getLiveData();

    void loadAudienceList(String number, int liveType, int page, int pageSize);

    void applyLinkMic(String number);

    void cancelLinkMic(String number);

    void closeLinkMic(String number);

    void enableLinkMic();

    void endLinkMic();

    void loadLinkMicList();

    void startLinkMic(String number, int type);

    void deleteVideo(String number, String playId, int type, int position);

    void sendRedPacket(String amount, String num, String number, int payType);

    void endLive(String number, int liveType, int type);

    void requestLiveEndData(String number, int liveType, int type);

    void robPacket(String bid, int type);

    void openRedPacket(String bid);

    void requestRedPacketList(String bid, int page, int pageSize);

    void checkRedPacket(String bid);

    void getRedPacketRank(String bid, int page, int pageSize);

    void requestBalance(String number);

    void report(String number, String content, int type, String mid);

    void loadCityLiveList(String city, int noDataType);

    void loadLiveHomesFor(String city, String number);

    void loadRecommendedLives(String liveId, int liveType);

    void checkLive();

    void likeLive(String number, String period);

    void likeReplay(String playId);

    void requestPacketHistory(String number, int page, int pageSize);

    void openLink(String number);

    void closeLink(String number);

    void loadAtUsers(String number, String period, int page, int pageSize);

    void queryAtUsers(String number, String keyword);

    void searchAtUsers(String number, String keyword, int page, int pageSize);

    void sendAtMessage(List<AtUserBean> atUsers, String content, String number);

    void requestVodComments(String playId, String number, String period, int page, int pageSize);

    void sendPlaybackMessage(String playId, String number, String period, String content);

    void checkAd(String pid);

    void setRedPacketPopupShowing(boolean showing);

    boolean isRedPacketPopupShowing();

    void setMode(int mode);

    int getMode();

    void setCurrentPage(int page);

    int getCurrentPage();

    void setLoading(boolean loading);

    void setCached(boolean cached);

    void setLiving(boolean living);

    void setPushing(boolean pushing);

    boolean isBusy();

    boolean isPlaybackSuspended();

    void init();

    void syncAfterLogin();
}
