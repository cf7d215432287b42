package cn.talvavel.seefm.model.modmgr.user;

import cn.talvavel.seefm.base.net.callback.RequestCallback;
import cn.talvavel.seefm.base.net.upload.ProgressListener;
import cn.talvavel.seefm.base.utils.MediaPicker;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.UserBean;
import cn.talvavel.seefm.model.modmgr.Module;

/**
 * Requests and actions here return void, so their results cannot come back through the return
 * value. Only fetchUserData takes a RequestCallback, and only getUser, isLoggedIn, getLoginData
 * and getUserNumber hand back a value directly.
 */
public interface UserManager extends Module {

    void reward(double amount, String fromNumber, String toNumber);

    void requestCollectLimit(int type);

    void requestCompeteCollectCount(int type, int competeId);

    void collect(int type, int id, int state);

    /**
     * Here number is an int and comes last, while String-number methods such as addArticleCollect
     * put number first. Keep each method's own argument order when calling.
     */
    void addFanCollect(int type, int competeId, int id, int number);

    void collectContent(int type, int competeId, String number, int id);

    void updateContentCollect(int type, int competeId, String number, int id, int state);

    void saveLoginData(LoginData loginData);

    void setPushId(String pushId);

    void requestMessages(String type, int page);

    void requestInteraction(String number, int id, int type);

    void addArticleCollect(String number, int id, int type, int collectType);

    void uploadFile(String filePath, MediaPicker.FileType fileType, int messageType, ProgressListener listener);

    void login(String userName, String password);

    void likeVideo(String fromNumber, String toNumber, int state);

    void requestLikeCount(String fromNumber, String toNumber, int likeType, int bcId);

    void sendComment(String fromNumber, String receiver, int type, String content, String replyId);

    void fetchUserData(String number, String key, RequestCallback callback);

    /**
     * contentIds is a single String here, whereas requestLikeStates takes the ids as a String
     * array.
     */
    void requestLikeCounts(String fromNumber, String toNumber, String contentIds);

    void share(String number, String sharedId, String content, int type);

    void sendImageMessage(String key, String receiver, String sender, String imageUrl);

    /**
     * Paging values are Strings in this method, unlike the int pageIndex and pageSize of
     * requestCollectPage and requestFollowList.
     */
    void requestHistory(String number, String type, String startTime, String endTime, String page, String pageSize);

    void sendGroupMessage(String key, String sender, String content, String[] receivers);

    void requestLikeStates(String fromNumber, String type, String[] contentIds);

    void requestUsers(String key, String[] numbers);

    void requestFollowStates(String fromNumber, String[] toNumbers, String type);

    UserBean getUser(String number);

    void requestCollectList(int type);

    void requestShareCount(int type, int competeId);

    void removeFanCollect(int type, int competeId, int id, int number);

    void requestUnreadCount(String number, int type);

    void removeArticleCollect(String number, int id, int type, int collectType);

    void register(String userName, String password);

    void requestBroadcastLikeState(String fromNumber, String toNumber, int bcId);

    void requestLikeState(String fromNumber, String toNumber, int likeType, int bcId);

    void sendMessage(String receiver, String sender, String content);

    void report(String number, String targetNumber, String reason, int type);

    void thirdPartyLogin(String loginType, String thirdUserName, String gender, String avatarUrl, String nickName, String deviceId);

    void deleteMessages(String number, String type, String[] messageIds);

    void requestCollectStates(String number, String[] ids);

    void requestSystemMessages(int page);

    void requestWatchCount(int type, int competeId);

    void requestCollectPage(int type, int competeId, int pageIndex, int pageSize);

    void requestFollowedSingers(String number);

    void checkPhoneNumber(String phoneNumber, String code);

    void requestFollowList(String fromNumber, String toNumber, int pageIndex, int pageSize);

    void registerWithCode(String userName, String password, String code);

    /**
     * type is a String here but an int in most other request methods.
     */
    void requestComments(String number, String sharedId, String type, int page);

    void requestCollectCounts(String number, String type, String[] ids);

    boolean isLoggedIn();

    LoginData getLoginData();

    void requestMessageCount(int type);

    void requestRanking(int type, int page);

    void requestFanRanking(int type, int competeId, int pageIndex, int pageSize);

    void requestFansCount(String number);

    void verifyCode(String phoneNumber, String code);

    String getUserNumber();

    void toggleCollect(int type, int competeId, int id, int number);

    void deleteMessage(String messageId);

    void changePassword(String phoneNumber, String password);

    void requestLiveCount();

    void requestCollectState(int type, int competeId, int id, int number);

    void requestSingerLikeCount(String toNumber);

    void requestSingerLike();

    void requestLiveCollects(int type, int competeId, int pageIndex, int pageSize);

    void requestFollowCount(String number);

    void requestVideoLikeCount();

    void requestVideoLikeList(String number);

    void requestFansList();

    void requestUserLevel(String number);

    void requestMessageSettings();

    void markMessagesRead(String type);

    void requestCompeteCollects();

    void requestUserDetail(String number);

    void requestLiveCollectCount();

    void requestShareList(String number);

    void requestAlbumCollects();

    void requestCommentList(String number);

    void requestNewsCollects();

    void requestWatchList(String number);

    void requestVideoLikeState();

    void requestBroadcastLikes(String number);

    void requestArticleCollects();

    void requestData(String key);

    void requestBlackList();

    void requestSignState();

    void sign();

    void requestTasks();

    void requestWallet();

    void requestFavoriteSingers();

    void requestHotUsers();

    void requestRecommendUsers();

    void clearLoginData();

    void logout();
}
