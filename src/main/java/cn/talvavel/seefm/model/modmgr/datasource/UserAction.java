/*
 * Declares a catalogue of user-side requests (feeds, search, rankings, host labels, settings,
 * profile and cache) that an implementation carries out. Every method returns void, so nothing
 * comes back to the caller directly.
 */
package cn.talvavel.seefm.model.modmgr.datasource;

import cn.talvavel.seefm.model.modmgr.Module;

/**
 * Extends Module, so an implementation must also supply Module's methods, as CommunityAction does
 * with start and release.
 */
public interface UserAction extends Module {

    void requestLifeItems(int page);

    /**
     * Both the page to fetch and a position are supplied; position goes along with the page.
     */
    void requestRecommendUpdate(int page, int position);

    /**
     * Takes a page and an int type, in that order, unlike requestSquare, which takes position then
     * type.
     */
    void getFrequencyList(int page,int type);

    void requestSquare(int position,int type);

    void requestAdvert();

    void loadSignature();

    void requestVoteList(String programId, String period);

    void requestHostLabels(int page, int size, String type, String hostId);

    /**
     * Takes every label id for one host in a single array rather than one call per label.
     */
    void saveHostLabels(String hostId, String[] labelIds);

    void updateCover(String hostNumber, String cover);

    void clearCache();

    void refreshUser();

    void loadUserList(int type, String recommendType, int page, int pageSize);

    void loadBanners(String categoryId);

    void loadHotSearch();

    void loadSearchHistory();

    void search(String keyword, int page, int pageSize);

    void fetchAssociate(String keyword);

    /**
     * Takes only the search string s, with no paging, unlike search and searchByType.
     */
    void searchAll(String s);

    /**
     * Adds a from string to the string s, along with page and pageSize.
     */
    void searchByType(String s, String from, int page, int pageSize);

    void loadCategoryLives(int categoryId, String type, int page, int pageSize);

    void loadStarLives(String type, int page, int pageSize);

    void getHostRankList(String rankType, String date);

    void getProgramRankList(String rankType, String date);

    void loadHotLives(int page, int pageSize);

    void loadLiveList(int page, int pageSize);

    void loadFavorites();

    void requestFollowHosts(int page);

    void requestFollowPrograms(int page);

    void requestMoreHostList(int page);

    void requestRecommendHosts(int page);

    void loadSettings();

    void loadProfileCover();

    void requestFeed(int nextPage, int pageSize);

    void requestAdInfo();

    void fetchActivityList(int page, int pageSize);
}
