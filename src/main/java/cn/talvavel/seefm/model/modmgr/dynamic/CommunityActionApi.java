/*
 * Lists the community requests a module offers: dynamics, comments and replies, likes and stars,
 * topics, moment messages and read status. Several methods take values such as position,
 * requestType, type, listType or rid that CommunityAction never sends. It only echoes them back on
 * the posted result.
 */
package cn.talvavel.seefm.model.modmgr.dynamic;

import cn.talvavel.seefm.model.modmgr.Module;

/**
 * None of these methods returns a value. In CommunityAction each result arrives later as an
 * EventMsg with its own code. Implementations must also provide Module's methods, such as start
 * and release.
 */
public interface CommunityActionApi extends Module {

    /**
     * In CommunityAction, a pageType of 1 or 0 picks the event code. Any other value produces no
     * event.
     */
    void loadDynamics(int pageType, String type, int page, int pageSize);

    void loadUserDynamics(String number, int page, int pageSize);

    void loadFollowingDynamics(int pageType, int page, int pageSize);

    /**
     * requestType and position are echoed on the result, while mid identifies the dynamic.
     */
    void deleteDynamic(int requestType, int position, String mid);

    void deleteComment(int position, String cid);

    void likeDynamic(int requestType, int position, String mid);

    void loadDynamic(String mid);

    void loadComments(String mid, int page, int pageSize);

    /**
     * Only cid reaches the server. rid labels the returned reply list.
     */
    void loadReplies(String rid, String cid);

    void starComment(String id, String type);

    void unstarComment(String id, String type);

    void createComment(String mid, String content);

    void replyComment(String mid, String cid, String content, int position);

    void deleteReply(int position, String cid);

    void undoLikeDynamic(int type, int position, String mid);

    void checkStatus();

    void loadCommentMessages(int page, int pageSize);

    void loadReplyMessages(int page, int pageSize);

    /**
     * listType is echoed on the returned TopicList, which is null when no data arrives.
     */
    void loadTopics(int listType, int page, int pageSize);

    void loadTopicDynamics(String topicId, int page, int pageSize);

    void checkTopic(String topicId);

    /**
     * type is echoed on the result. The other five values go to the server.
     */
    void publishDynamic(int type, String content, String image, String ratio, final String video, String cover);

    void publishDynamicWithTopic(int type, String content, String image, String ratio, final String video, String cover, String topicId);
}
