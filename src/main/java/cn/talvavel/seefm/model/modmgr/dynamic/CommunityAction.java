/*
 * Sends community requests (dynamics, comments, replies, likes, topics, moment messages, read
 * status) and reports each result as an event rather than a return value. Each method calls one
 * DynamicService request, subscribes a BaseBeanObserver for single beans or a ListBeanObserver for
 * lists, and in onResult posts an EventMsg carrying a fixed code, the data and the server msg
 * through EventBusHelper. Context that the server does not need, such as position, type, rid or
 * listType, is held by the callback and written onto the result so subscribers can tie it back to
 * what was acted on. The class keeps no state, so calls can come in any order.
 */
package cn.talvavel.seefm.model.modmgr.dynamic;

import cn.talvavel.seefm.base.api2.DynamicService;
import cn.talvavel.seefm.base.utils.RongChatHelper;
import cn.talvavel.seefm.model.callback.BaseBeanObserver;
import cn.talvavel.seefm.model.callback.ListBeanObserver;
import cn.talvavel.seefm.model.entity.CommentBean;
import cn.talvavel.seefm.model.entity.CommentList;
import cn.talvavel.seefm.model.entity.CommentStarBean;
import cn.talvavel.seefm.model.entity.DynamicBean;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.MomentMessageBean;
import cn.talvavel.seefm.model.entity.PublishDynamicBean;
import cn.talvavel.seefm.model.entity.ReplyBean;
import cn.talvavel.seefm.model.entity.ReplyList;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.entity.TopicBean;
import cn.talvavel.seefm.model.entity.TopicList;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;

import java.util.List;

/**
 * With no fields, two calls in flight never share data. A subscriber tells results apart only by
 * event code and the echoed context values.
 */
public class CommunityAction implements CommunityActionApi {
    @Override
    public void start() {

    }

    @Override
    public void loadComments(String mid, int page, int pageSize) {
        // The result is passed through untouched. Unlike the handlers that null-check their bean,
        // this posts whatever data arrives under 8012.
        DynamicService.getInstance().getCommentList(mid, page, pageSize)
                .subscribe(new BaseBeanObserver<CommentList>() {
                    @Override
                    protected void onResult(boolean success, CommentList data, String msg) {
                        EventBusHelper.postEvent(new EventMsg(8012, data, msg));
                    }
                });
    }

    @Override
    public void loadReplies(final String rid, final String cid) {
        // Only cid is sent to the server. rid is used only to label the posted list.
        DynamicService.getInstance().getReplyList(cid)
                .subscribe(new ListBeanObserver<ReplyBean>() {
                    @Override
                    protected void onResult(boolean success, List<ReplyBean> data, String msg) {
                        // A ReplyList is built even when data is null, so 8013 always carries a
                        // non-null list object with rid set, though its inner list may be null.
                        ReplyList list = new ReplyList();
                        // The list carries rid in its rid field, so subscribers match replies by
                        // rid.
                        list.setRid(rid);
                        list.setList(data);
                        EventBusHelper.postEvent(new EventMsg(8013, list, msg));
                    }
                });
    }

    @Override
    public void starComment(final String id, final String type) {
        DynamicService.getInstance().starComment(id, type)
                .subscribe(new BaseBeanObserver<CommentStarBean>() {
                    @Override
                    protected void onResult(boolean success, CommentStarBean data, String msg) {
                        // id and type are attached only when a bean came back. With null data,
                        // 8028 carries null and subscribers cannot tell which comment it was for.
                        if (data != null) {
                            data.setId(id);
                            data.setType(type);
                        }
                        EventBusHelper.postEvent(new EventMsg(8028, data, msg));
                    }
                });
    }

    @Override
    public void unstarComment(final String id, final String type) {
        DynamicService.getInstance().unstarComment(id, type)
                .subscribe(new BaseBeanObserver<CommentStarBean>() {
                    // Same shape as starComment. Only the request and the code, 8029 instead of
                    // 8028, differ, so subscribers must tell star from unstar by code.
                    @Override
                    protected void onResult(boolean success, CommentStarBean data, String msg) {
                        if (data != null) {
                            data.setId(id);
                            data.setType(type);
                        }
                        EventBusHelper.postEvent(new EventMsg(8029, data, msg));
                    }
                });
    }

    @Override
    public void createComment(String mid, final String content) {
        // This sends createComment with mid and content. The local content is then written onto the
        // returned bean before it is posted as 8014.
        DynamicService.getInstance().createComment(mid, content)
                .subscribe(new BaseBeanObserver<CommentBean>() {
                    @Override
                    protected void onResult(boolean success, CommentBean data, String msg) {
                        if (data != null) {
                            data.setContent(content);
                        }
                        EventBusHelper.postEvent(new EventMsg(8014, data, msg));
                    }
                });
    }

    @Override
    public void replyComment(String mid, final String cid, final String content, final int position) {
        // position is not sent to the server. It is kept by the callback and attached to the
        // returned ReplyBean for 8015 subscribers.
        DynamicService.getInstance().replyComment(mid, cid, content)
                .subscribe(new BaseBeanObserver<ReplyBean>() {
                    @Override
                    protected void onResult(boolean success, ReplyBean data, String msg) {
                        if (data != null) {
                            data.setPosition(position);
                        }
                        EventBusHelper.postEvent(new EventMsg(8015, data, msg));
                    }
                });
    }

    @Override
    public void deleteComment(final int position, String cid) {
        // This sends deleteComment for cid. position rides back on the result under 8018.
        DynamicService.getInstance().deleteComment(cid)
                .subscribe(new BaseBeanObserver<EmptyBean>() {
                    @Override
                    protected void onResult(boolean success, EmptyBean data, String msg) {
                        if (data != null) {
                            data.setPosition(position);
                        }
                        EventBusHelper.postEvent(new EventMsg(8018, data, msg));
                    }
                });
    }

    @Override
    public void deleteReply(final int position, String cid) {
        // This sends deleteReply for cid and posts 8019 with position attached.
        DynamicService.getInstance().deleteReply(cid)
                .subscribe(new BaseBeanObserver<EmptyBean>() {
                    @Override
                    protected void onResult(boolean success, EmptyBean data, String msg) {
                        if (data != null) {
                            data.setPosition(position);
                        }
                        EventBusHelper.postEvent(new EventMsg(8019, data, msg));
                    }
                });
    }

    @Override
    public void undoLikeDynamic(final int type, final int position, String mid) {
        // This sends unlikeDynamic for mid. type is stored as the request type alongside position,
        // and the result is posted as 8027 (unliked).
        DynamicService.getInstance().unlikeDynamic(mid)
                .subscribe(new BaseBeanObserver<EmptyBean>() {
                    @Override
                    protected void onResult(boolean success, EmptyBean data, String msg) {
                        if (data != null) {
                            data.setRequestType(type);
                            data.setPosition(position);
                        }
                        EventBusHelper.postEvent(new EventMsg(8027, data, msg));
                    }
                });
    }


    @Override
    public void checkStatus() {
        // The callback reads the success flag before acting, which no other handler in this class
        // does.
        DynamicService.getInstance().getReadStatus().subscribe(new BaseBeanObserver<StatusBean>() {
            @Override
            protected void onResult(boolean success, StatusBean data, String msg) {
                // The unread-message flag is cleared only when the call succeeded, data is present
                // and status equals "1". Any other status, null data or failure leaves the flag as
                // it was. "1".equals is used so a null status cannot throw.
                if (success) {
                    if (data != null) {
                        if ("1".equals(data.getStatus())) {
                            RongChatHelper.setHasNoReadMessage(false);
                        }
                    }
                }
                // 8021 is posted in every case, whether or not the flag was cleared.
                EventBusHelper.postEvent(new EventMsg(8021, data, msg));
            }
        });
    }

    @Override
    public void loadCommentMessages(int page, int pageSize) {
        // The literal "comment" selects the message kind. loadReplyMessages makes the same call
        // with "reply", and the two are told apart by 8022 and 8023.
        DynamicService.getInstance().getMomentMessages("comment", page, pageSize)
                .subscribe(new BaseBeanObserver<MomentMessageBean>() {
                    @Override
                    protected void onResult(boolean success, MomentMessageBean data, String msg) {
                        EventBusHelper.postEvent(new EventMsg(8022, data, msg));
                    }
                });
    }

    @Override
    public void loadReplyMessages(int page, int pageSize) {
        // Same request as loadCommentMessages with "reply" in place of "comment", posted under
        // 8023.
        DynamicService.getInstance().getMomentMessages("reply", page, pageSize)
                .subscribe(new BaseBeanObserver<MomentMessageBean>() {
                    @Override
                    protected void onResult(boolean success, MomentMessageBean data, String msg) {
                        EventBusHelper.postEvent(new EventMsg(8023, data, msg));
                    }
                });
    }

    @Override
    public void loadTopics(final int listType, int page, int pageSize) {
        DynamicService.getInstance().getTopics(page, pageSize)
                .subscribe(new ListBeanObserver<TopicBean>() {
                    @Override
                    protected void onResult(boolean success, List<TopicBean> data, String msg) {
                        // Unlike loadReplies, a null data leaves list null, so 8035 carries null
                        // rather than an empty TopicList.
                        TopicList list = null;
                        if (data != null) {
                            list = new TopicList();
                            // listType is not sent. It is echoed so a subscriber showing more than
                            // one topic list can tell which one the page belongs to.
                            list.setListType(listType);
                            list.setList(data);
                        }
                        EventBusHelper.postEvent(new EventMsg(8035, list, msg));
                    }
                });
    }

    @Override
    public void loadTopicDynamics(String topicId, int page, int pageSize) {
        // The list is posted as is under 8036, with no echoed context, so only one topic's page
        // should be pending per subscriber.
        DynamicService.getInstance().getTopicDynamics(topicId, page, pageSize)
                .subscribe(new ListBeanObserver<DynamicBean>() {
                    @Override
                    protected void onResult(boolean success, List<DynamicBean> data, String msg) {
                        EventBusHelper.postEvent(new EventMsg(8036, data, msg));
                    }
                });
    }

    @Override
    public void checkTopic(final String topicId) {
        // The StatusBean is posted as is under 8037. The success flag is not checked here.
        DynamicService.getInstance().checkTopic(topicId)
                .subscribe(new BaseBeanObserver<StatusBean>() {
                    @Override
                    protected void onResult(boolean success, StatusBean data, String msg) {
                        EventBusHelper.postEvent(new EventMsg(8037, data, msg));
                    }
                });
    }

    @Override
    public void publishDynamic(final int type, String content, String image, String ratio, final String video, String cover) {
        // type is not sent to the server. It is attached to the returned bean for 8001
        // subscribers.
        DynamicService.getInstance().publishDynamic(content, image, ratio, video, cover)
                .subscribe(new BaseBeanObserver<PublishDynamicBean>() {
                    @Override
                    protected void onResult(boolean success, PublishDynamicBean data, String msg) {
                        if (data != null) {
                            data.setType(type);
                        }
                        EventBusHelper.postEvent(new EventMsg(8001, data, msg));
                    }
                });
    }

    @Override
    public void publishDynamicWithTopic(final int type, String content, String image, String ratio, final String video, String cover, String topicId) {
        // This is the same flow as publishDynamic, with topicId passed as an extra field.
        DynamicService.getInstance().publishTopicDynamic(content, image, ratio, video, cover, topicId)
                .subscribe(new BaseBeanObserver<PublishDynamicBean>() {
                    @Override
                    protected void onResult(boolean success, PublishDynamicBean data, String msg) {
                        if (data != null) {
                            data.setType(type);
                        }
                        EventBusHelper.postEvent(new EventMsg(8001, data, msg));
                    }
                });
    }

    @Override
    public void loadDynamics(final int pageType, String type, int page, int pageSize) {
        // type goes to the server, while pageType only decides which event code carries the
        // result.
        DynamicService.getInstance().getDynamicList(type, page, pageSize)
                .subscribe(new ListBeanObserver<DynamicBean>() {
                    @Override
                    protected void onResult(boolean success, List<DynamicBean> data, String msg) {
                        // pageType 1 posts 8002 and pageType 0 posts 8003. Any other value, say 2,
                        // posts nothing and the response is dropped.
                        if (pageType == 1) {
                            EventBusHelper.postEvent(new EventMsg(8002, data, msg));
                        } else if (pageType == 0) {
                            EventBusHelper.postEvent(new EventMsg(8003, data, msg));
                        }
                    }
                });
    }

    @Override
    public void loadUserDynamics(final String number, int page, int pageSize) {
        // number is passed straight to getDynamicHistory, and the list is posted under 8026
        // without number attached.
        DynamicService.getInstance().getDynamicHistory(number, page, pageSize)
                .subscribe(new ListBeanObserver<DynamicBean>() {
                    @Override
                    protected void onResult(boolean success, List<DynamicBean> data, String msg) {
                        EventBusHelper.postEvent(new EventMsg(8026, data, msg));
                    }
                });
    }

    @Override
    public void loadFollowingDynamics(int pageType, int page, int pageSize) {
        // Only page and pageSize go to getDynamicFeed, and every result is posted under 8004
        // whatever pageType was given.
        DynamicService.getInstance().getDynamicFeed(page, pageSize)
                .subscribe(new ListBeanObserver<DynamicBean>() {
                    @Override
                    protected void onResult(boolean success, List<DynamicBean> data, String msg) {
                        EventBusHelper.postEvent(new EventMsg(8004, data, msg));
                    }
                });
    }

    @Override
    public void deleteDynamic(final int requestType, final int position, String mid) {
        // This sends deleteDynamic for mid. requestType and position come back on the result
        // under 8020 (deleted).
        DynamicService.getInstance().deleteDynamic(mid)
                .subscribe(new BaseBeanObserver<EmptyBean>() {
                    @Override
                    protected void onResult(boolean success, EmptyBean data, String msg) {
                        if (data != null) {
                            data.setRequestType(requestType);
                            data.setPosition(position);
                        }
                        EventBusHelper.postEvent(new EventMsg(8020, data, msg));
                    }
                });
    }

    @Override
    public void likeDynamic(final int requestType, final int position, String mid) {
        // This sends likeDynamic for mid and posts 8008 (liked) with requestType and position
        // attached.
        DynamicService.getInstance().likeDynamic(mid)
                .subscribe(new BaseBeanObserver<EmptyBean>() {
                    @Override
                    protected void onResult(boolean success, EmptyBean data, String msg) {
                        if (data != null) {
                            data.setRequestType(requestType);
                            data.setPosition(position);
                        }
                        EventBusHelper.postEvent(new EventMsg(8008, data, msg));
                    }
                });
    }

    @Override
    public void loadDynamic(String mid) {
        // The single DynamicBean, or null, is posted under 8024 with no context attached.
        DynamicService.getInstance().getDynamicDetail(mid)
                .subscribe(new BaseBeanObserver<DynamicBean>() {
                    @Override
                    protected void onResult(boolean success, DynamicBean data, String msg) {
                        EventBusHelper.postEvent(new EventMsg(8024, data, msg));
                    }
                });
    }

    @Override
    public void release() {

    }
}
