package cn.talvavel.seefm.model.modmgr.datasource;

import cn.talvavel.seefm.model.modmgr.Module;

/**
 * Extends Module, so an implementation must also supply Module's methods, as CommunityAction does
 * with start and release.
 */
public interface UserAction extends Module {

    void requestLifeItems(int parseInt);

    void requestRecommendUpdate(int parseInt, int position);

    void getFrequencyList(int parseInt,int type);

    void requestSquare(int parseInt,int type);

    void requestAdvert();

    void loadSignature();

    void requestVoteList(String username_, String password_);

    void requestHostLabels(int page, int size, String avatar, String status);

    void saveHostLabels(String user_id, String[] service);

    void updateCover(String avatar, String intro);

    void clearCache();

    void refreshUser();

    void loadUserList(int type, String type1, int t, int nextPage);

    void loadUser(String auto);

    void loadHotSearch();

    void loadSearchHistory();

    void search(String game_code, int t, int nextPage);

    void fetchAssociate(String game_code);

    void searchAll(String s);

    void searchByType(String s, String from, int page, int pageSize);

    void loadUserFeed(int page, String user_id, int getSharePage, int shareSize);

    void loadUserFollowers(String sport_type, int nextPage, int getSharePage);

    void getHostRankList(String game_households, String event_type);

    void getProgramRankList(String game_households, String event_type);

    void loadFans(int type, int nextPage);

    void unfollowUser(int page, int nextPage);

    void loadFavorites();

    void requestFollowHosts(int t);

    void requestFollowPrograms(int page);

    void requestMoreHostList(int page);

    void requestRecommendHosts(int page);

    void loadSettings();

    void loadProfileCover();

    void requestFeed(int nextPage, int pageSize);

    void requestAdInfo();

    void fetchActivityList(int page, int pageSize);
}
