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

    void setAdShowing(boolean muted);

    boolean isAdShowing();

    void setPacketGrabbed(boolean muted);

    boolean hasUnclaimedLuckyBag();

    void requestHostSign(int gift_id, int live_type, String title, String cover, String label, String recommend, String pay);

    void refreshLiveInfo();

    void enterLiveRoom(String room_id);

    void enterReplay(String room_id);

    void leaveLiveRoom(String room_id);

    void exitRoom();

    void refreshLinkMic();

    void sendTextMessage(String live_id, String content);

    void sendLikes(String to_user_id, int seat_number, int voice);

    void sendGift(String room_id, int gift_id, int[] coins, String to_user_id, String uuid);

    void sendFreeGift(String room_id, int gift_id, int[] coins, String to_user_id, String uuid);

    void requestGifts();

    void requestLabels();

    List<GiftBean> getGifts();

    void setGifts(List<GiftBean> gifts);

    GiftBean getGift(String id);

    String getGiftPic(String id);

    String getGiftName(String id);

    void setLiveData(LiveData data);

    LiveData getLiveData();

    void loadAudienceList(String room_id, int level, int users, int type);

    void applyLinkMic(String room_id);

    void cancelLinkMic(String room_id);

    void closeLinkMic(String live_number);

    void enableLinkMic();

    void endLinkMic();

    void confirmLinkMic();

    void sendLinkMicMessage(String live_id, int seat_number);

    void deleteVideo(String live_id, String to_user_id, int type, int position);

    void sendRedPacket(String outTradeNo, String transactionId, String payload, int payType);

    void reportLive(String gift_category_id, int type, int move);

    void requestLiveEndData(String live_id, int len, int number);

    void robPacket(String userId, int type);

    void notifyTimeout(String live_id);

    void requestRedPacketList(String live_id, int category_id, int move);

    void checkRedPacket(String id);

    void getRedPacketRank(String id, int type, int move);

    void requestBalance(String to_user_id);

    void report(String live_id, String liveNumber, int type, String content);

    void loadCityLiveList(String live_id, int number);

    void requestLiveDetail(String room_id, String number);

    void requestFile(String room_id, int len);

    void handleReplay();

    void likeLive(String room_id, String to_user_id);

    void likeReplay(String to_user_id);

    void requestPacketHistory(String live_id, int level, int move);

    void openLink(String live_id);

    void closeLink(String live_id);

    void loadAtUsers(String live_id, String number, int len, int count);

    void queryAtUsers(String live_id, String content);

    void searchAtUsers(String live_id, String number, int len, int count);

    void sendAtMessage(List<AtUserBean> at_users, String live_number, String content);

    void requestVodComments(String live_number, String like_num, String media_id, int len, int count);

    void sendPlaybackMessage(String media_number, String live_id, String like_number, String reply_id);

    void checkAd(String live_id);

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
