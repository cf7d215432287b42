package cn.talvavel.seefm.model.modmgr.content;

import cn.talvavel.seefm.model.modmgr.Module;

/**
 * 内容相关的接口
 * 例如获取首页信息、详情页信息、
 */
public interface ContentApi extends Module {
    /**
     * Each load call returns at once. Its result arrives later as an EventMsg posted by the
     * implementation, not as a return value.
     */
    void loadHosts(int page, int pageSize);

    void loadProgram(String id);

    void loadChannel(String channelId, int day);

    void loadLiveItemsPage(String channelId, int page, int pageSize);

    void loadLiveItems(String channelId, int page, int pageSize, String roomIdFavorite, String roomWeeklyHighlights);

    void loadPrograms(int page, int pageSize);

    void loadProgramDetail(String id);

    void loadChannelByType(String id, int day);

    void loadFollowedLives(String id, int page, int pageSize, String roomIdFavorite, String roomWeeklyHighlights);

    void loadHostDetail(String id);

    void loadRecommendedLives(String id, int page, int pageSize, String roomIdFavorite, String roomWeeklyHighlights);
}
