package cn.talvavel.seefm.model.modmgr.dynamic;

import cn.talvavel.seefm.model.modmgr.Module;

/**
 * None of these methods returns a value. In CommunityAction each result arrives later as an
 * EventMsg with its own code. Implementations must also provide Module's methods, such as start
 * and release.
 */
public interface CommunityActionApi extends Module {

    void loadDynamics(int pageType, String userid, int page, int pageSize);

    void loadUserDynamics(String userid, int page, int pageSize);

    void loadFollowingDynamics(int pageType, int page, int pageSize);

    void requestAction(int requestType, int position, String dynamicId);

    /**
     * dynamicId here is named id in CommunityAction. position is handed back on the result, not
     * sent.
     */
    void deleteDynamic(int position, String dynamicId);

    void cancelRequestAction(int requestType, int position, String dynamicId);

    void loadDynamic(String dynamicId);

    void loadComments(String dynamicId, int page, int pageSize);

    void loadReplies(String cid, String rid);

    void starComment(String id, String type);

    void unstarComment(String id, String type);

    void editComment(String id, String content);

    void replyComment(String cid, String rid, String text, int position);

    void undoDynamicAction(int position, String id);

    void undoLikeDynamic(int type, int position, String id);

    void checkStatus();

    void loadCommentMessages(int page, int pageSize);

    void loadReplyMessages(int page, int pageSize);

    void loadTopics(int listType, int page, int pageSize);

    void loadMatchedDynamics(String tid, int page, int pageSize);

    void loadDynamicStatus(String dynamicId);

    void publishDynamic(int type, String imgid, String mediaimg, String mediaid, final String text, String loc);

    /**
     * tid comes last, after loc. Other parameters keep the order of publishDynamic.
     */
    void publishDynamicWithTopic(int type, String imgid, String imgid2, String mediaid, final String text, String loc, String tid);
}
