package cn.talvavel.seefm.model.modmgr.datasource;

import cn.talvavel.seefm.model.modmgr.Module;

/**
 * Extends Module, so an implementation must also supply Module's methods, as CommunityAction does
 * with start4 and release.
 */
public interface UserAction extends Module {

    void loadUserStatus(String userId);

    void loadUserInfo(int type);

    void loadFollowingUsers(int page, int pageSize);

    void loadBlockedUsers(int page, int pageSize);

    void loadFans(int page, int pageSize);

    void loadHistory(int playType);

    /**
     * lat and lng are passed as strings, not numbers.
     */
    void loadRecords(String lat, String lng, int page, int pageSize);

    void loadDrafts();

    void loadFavorites();

    void loadNotices(int page, int pageSize);

    void loadMedals(int page, int pageSize);

    void loadBadges();

    void loadRanking(int page, int pageSize);

    void loadUser(String userId);

    void loadUserPage(String userId, int page, int pageSize);

    void loadUserFeed(int pageType, String userId, int page, int pageSize);

    void loadUserFollowers(String userId, int page, int pageSize);

    void loadUserList(int pageType, String userId, int page, int pageSize);

    void loadProfileCover();

    void loadAvatar();

    void loadSignature();

    void loadLevel();

    void updateProfile(int rankLevel, int charmLevel, String vipLabel, String photoAlbum);

    void updateRemark(String userId, String remark);

    void refreshUser();

    void clearCache();


    void uploadImages(String movie, String[] images);

    /**
     * User ids are int here and in blockUser, unfollowUser and removeFan, but String in loadUser
     * and similar. Callers must convert between the two.
     */
    void followUser(int userid);

    void blockUser(int userid);

    void unfollowUser(int followingType, int userId);

    void removeFan(int userId);

    void loadUserSettings(String uniqueId);

    void loadSettings();

    void changePassword(String curPwd, String newPwd);

    void login(String phone, String pwd);

    void logout(String phone, String pwd);
}
