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
    LiveData getLiveData();

    void setLiveData(LiveData liveData);

    void releaseRoom();

    List<GiftBean> getGiftList();

    void setGiftList(List<GiftBean> giftList);

    GiftBean getGift(String gid);

    void removeGift(String gid);

    void setPlayInfo(String eventName, String streamName, int lineIdx, String startTime);

    void updatePlayInfo(String streamName, int lineIdx, int streamIdx);

    void clearPlayInfo(String eventName, String streamName);

    void setCoverUrl(String streamName, String coverUrl);

    String getCoverUrl(String streamName);

    void removeCoverUrl(String streamName);

    void updateNickname(String streamName, String streamIdx);

    String getNickname(String streamName);

    void clearNickname(String eventName, String streamName);

    void clearGifts();

    void clearChatInfo(String eventName, String streamName, int lineIdx, int streamIdx);

    void clearSeatInfo(String eventName, String streamName, int lineIdx, int streamIdx);

    boolean isMicEnabled();

    void setMicEnabled(boolean enable);

    void setChatInfo(String eventName, String streamName, String streamIdx, int lineIdx);

    void updateSeatInfo(String streamName, int lineIdx, int streamIdx);

    void setSeatInfo(String eventName, String streamName, int lineIdx, int streamIdx);

    void startLive();

    void pauseLive();

    void resumeLive();

    void setMediaInfo(String eventName, String streamName, String streamIdx, int lineIdx, int streamIdx1);

    void setUserInfo(String eventName, String streamName, String streamIdx, String liveStartTime);

    void stopLive();

    void increaseGiftCountByOne(String streamIdx, int lineIdx);

    void setGiftCount(String streamName, int lineIdx, int streamIdx);

    void increaseGiftLevelByOne(String gid, int streamIdx, int lineIdx);

    void setGiftLevel(String gid, int lineIdx, int streamIdx, int giftCount);

    void setAtUsers(List<AtUserBean> beanList, String eventName, String streamName);

    void setLiveStatus(int liveStatus);

    void setRoomId(String roomId);

    void joinRoom(String roomId);

    void leaveRoom(String roomId);

    void sendGiftMessage(int version, int mediaType, String gid, String userId, String sex, String nickname, String user);

    void resendGiftToUsers(String gid, int gcout, int[] hosts, String hostNames, String eventName);

    void sendGiftToUsers(String gid, int gcout, int[] hosts, String hostNames, String eventName);

    void banUser(String userId);

    void muteUser(String userId);

    void unbanUser(String userId);

    void unmuteUser(String userId);

    void removeGiftCount(String gid, int giftCount);

    void resetGiftCount(String streamName, int lineIdx, int streamIdx);

    void removeStreamVersion(String gid, int giftCount);

    void resetStreamVersion(String streamName, int persons, int index);

    void shareRoom(String roomId);

    void setStreamVersion(String streamName, int personNum);

    void setSpeakerMuted(boolean enable);

    boolean isSpeakerMuted();

    void setMicMuted(boolean enable);

    boolean isMicMuted();

    int getOnlineCount();

    void followHost(String streamName);

    void resetSubscription();

    void blockRoom(String roomId);

    void reportRoom(String roomId);

    void openGiftPanel();

    void closeGiftPanel();
}
