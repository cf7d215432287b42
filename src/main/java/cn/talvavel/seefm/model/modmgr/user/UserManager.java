package cn.talvavel.seefm.model.modmgr.user;

import cn.talvavel.seefm.base.download.ProgressListener;
import cn.talvavel.seefm.base.upload.UploadListener;
import cn.talvavel.seefm.base.utils.MediaPicker;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.UserBean;
import cn.talvavel.seefm.model.modmgr.Module;

/**
 * Requests and actions here return void; their results come back as EventMsg codes posted by
 * UserServiceImpl. Only isLoggedIn, getLoginData, getUserNumber and getUserInfo(number) hand back a
 * value directly.
 */
public interface UserManager extends Module {

    boolean isLoggedIn();

    void setLoginData(LoginData data);

    LoginData getLoginData();

    String getUserNumber();

    void logout();

    void follow(String uid, int type);

    void followWithCode(String uid, int type, int position, int from);

    void unfollow(String uid, int type);

    void unfollowWithCode(String uid, int type, int position, int from);

    void requestUserInfo(String uid);

    UserBean getUserInfo(String uid);

    void uploadFile(String filePath, MediaPicker.FileType fileType, int uploadType, UploadListener listener);

    void download(String url, String savePath, ProgressListener listener);

    void updatePassword(String oldPwd, String newPwd);

    void setPassword(String pwd);

    void saveCurrentUserKeyValue(String phone, String code);

    void refreshUserInfo();

    void updateUserInfo(String phone, String pwd, String code, String nickname, String sloganCode, String upLiveNumber);

    void updateCurrentUser(String deviceCode);

    void requestPurchaseRecords(int page, int pageSize, int startTime, int endTime);

    void payByBalance(int bizId);

    void loadWalletRecords(int type, int id, int page, int pageSize);

    void requestConsumeRecords(int status, int page, int pageSize, int sort);

    void loadRechargeRatios();

    void requestHostShowList();

    void payByAlipay(String amount, String payType, String fromPage, int walletType);

    void payByWeChat(String amount, String payType, String fromPage, int walletType);

    void requestWithdrawRecords(int type, int page, String keyword, int pageSize, int sort);

    void requestWalletRecords(int type, int page, int pageSize, int sort);

    void requestExchangeRecords(int status, int page, int pageSize, int sort);

    void requestProfitRecords(int status, int page, int pageSize, int sort);

    void requestEarningRecords(int type, int page, int pageSize, int sort);

    void requestFollowList(String hostType, int page, int pageSize);

    void fetchPrograms(int type, int i);

    void loadFans(int page, int pageSize);

    void exchangeBeans(int type);

    void requestWithdrawAccount(String account);

    void loadWeChatAccount();

    void sendVerifyCode(String deviceCode);

    void loginWithWeChat();

    void bindWeChatAccount(String code);

    void withdraw(double balance, String weiChatId, String code);

    void requestManageList(String hostUid, String roleType, int page, int pageSize);

    void removeManage(String hostUid, String userUid, String roleType, int position);

    void manageUser(String hostUid, String userUid, String type);

    void onSetPwdPageClosed();

    void updateClientId(String cid);

    void requestUploadSignature(int page);

    void requestAlternateShows();

    void requestAlternatePeriods(String showId);

    void fetchAlternateShowsByIds(String showId, String[] ids);

    void requestAlternateHosts(String showId, String[] ids);

    void fetchHostsByIdsWithReason(String showId, String[] ids, String reason);

    void requestAlternateMsgList(int page, int pagesize, int type);

    void sendAlternateInvite(String sid, String pid, String[] ids);

    void updateAlternateStatus(int type, int position, String id, int status);

    void loginWithToken(String token);

    void loginWithQQToken(String account);

    void loginWithSinaToken(String openId);

    void storeLoginRecord(String code, String mobile, String account);

    void refreshImToken();

    void setHostProtocol();

    void refreshBalance();

    void requestBalance(int type);

    void requestBalance();

    void requestUnsettledBalance();

    void requestWithdrawableBalance();

    void submitAuthentication(String account, String name, String cardNumber, String idCard);

    void requestAuthenticationStatus();

    void requestVoteList();

    void updateVoteState();

    void submitVoteChoices(String voteId, String choice, String[] options);

    void submitVote(String voteId, String type, String description, String[] options);

    void deleteVote(String voteId);

    void startVote(String voteId, String optionIndex, int value);

    void stopVote(String voteId, String message, int index, int id);

    void requestVoteDetail(String voteId, String optionIndex);

    void submitVote(String voteId, String choice, int index, String option, String message);

    void onRankListOpened();

    void refreshPk();

    void requestVotePage();

    void createVote(String voteId, String choice, String[] options);

    void startPk(String voteId, String optionIndex, int sortPosition);

    void sendEndPk(String voteId, String optionIndex, int sortPosition, int id);

    void reportUser(String targetUser, String targetType);

    void saveLiveState(String liveId, String tag, String period);

    void fetchAppConfig();

    void reportUserAction(String value1, String value2, String value3, String value4, String value5, String value6);

    void processLocalVideo(String file);

    void requestGreetMsgList(int page, int pageSize);

    void addGreet(String uid);

    void updateGreet(String greetId, String content);

    void deleteGreet(String id);

    void requestBlacklist(int page, int pageSize);
}
