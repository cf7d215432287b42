package cn.talvavel.seefm.base.api2;

import cn.talvavel.seefm.base.api.MomentApi;
import cn.talvavel.seefm.base.api.RetrofitFactory;
import cn.talvavel.seefm.model.entity.BaseBean;
import cn.talvavel.seefm.model.entity.CommentBean;
import cn.talvavel.seefm.model.entity.CommentList;
import cn.talvavel.seefm.model.entity.CommentStarBean;
import cn.talvavel.seefm.model.entity.DynamicBean;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.MomentMessageBean;
import cn.talvavel.seefm.model.entity.PublishDynamicBean;
import cn.talvavel.seefm.model.entity.ReplyBean;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.entity.TopicBean;

import io.a.a.b.a_2;
import io.a.ab;
import io.a.m.b_2;

import java.util.List;

/**
 * Wrapper over MomentApi. Every method passes its arguments through unchanged and in the same
 * order, then applies the same chain, c(b_2.d()) followed by a(a_2.a()). New endpoints should keep
 * that chain so every call behaves alike for callers.
 */
public class DynamicService extends BaseApi<MomentApi> {

    /**
     * Created eagerly during class initialization, which the JVM runs once, so every getInstance
     * call returns this same object.
     */
    private static DynamicService instance = new DynamicService();

    public static DynamicService getInstance() {
        return instance;
    }

    /**
     * Private so the static field holds the only instance. API_01 is handed to BaseApi, while
     * DeviceService and HomeService each pass a different ApiType value.
     */
    private DynamicService() {
        super(RetrofitFactory.ApiType.API_01);
    }

    /**
     * Public here, while DeviceService and HomeService keep it protected. Java allows an override
     * to widen visibility, so changing this back to protected breaks any caller outside the
     * package that uses it.
     */
    @Override
    public Class<MomentApi> getApiClass() {
        return MomentApi.class;
    }

    public ab<BaseBean<PublishDynamicBean>> publishDynamic(
            String deviceId,
            String hostId,
            String content,
            String format,
            String mediaPicIds
    ) {
        // When api is null this returns null, not a stream, and every method below does the same.
        // Callers must check the result before chaining or subscribing.
        if (api != null) {
            return api
                    .publishDynamic(deviceId, hostId, content, format, mediaPicIds)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    /**
     * Same as publishDynamic with one extra trailing argument, extras, passed through as given.
     */
    public ab<BaseBean<PublishDynamicBean>> publishDynamicWithExtras(
            String deviceId,
            String hostId,
            String content,
            String format,
            String mediaPicIds,
            String extras
    ) {
        if (api != null) {
            return api
                    .publishDynamicWithExtras(deviceId, hostId, content, format, mediaPicIds, extras)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    /**
     * page and count go to MomentApi untouched and are not range-checked here, so zero or negative
     * values reach the request as they are.
     */
    public ab<BaseBean<List<DynamicBean>>> getDynamicList(String deviceId, int page, int count) {
        if (api != null) {
            return api
                    .getDynamicList(deviceId, page, count)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<DynamicBean>>> getDynamicFeed(int page, int count) {
        if (api != null) {
            return api
                    .getDynamicFeed(page, count)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<DynamicBean>>> getDynamicHistory(String deviceId, int page, int count) {
        if (api != null) {
            return api
                    .getDynamicHistory(deviceId, page, count)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<EmptyBean>> deleteDynamic(String mid) {
        if (api != null) {
            return api
                    .deleteDynamic(mid)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<EmptyBean>> likeDynamic(String mid) {
        if (api != null) {
            return api
                    .likeDynamic(mid)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<DynamicBean>> getDynamicDetail(String mid) {
        if (api != null) {
            return api
                    .getDynamicDetail(mid)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<CommentList>> getCommentList(String mid, int page, int count) {
        if (api != null) {
            return api
                    .getCommentList(mid, page, count)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<ReplyBean>>> getReplyList(String mid) {
        if (api != null) {
            return api
                    .getReplyList(mid)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<CommentBean>> createComment(String mid, String content) {
        if (api != null) {
            return api
                    .createComment(mid, content)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<CommentStarBean>> starComment(String mid, String cid) {
        if (api != null) {
            return api
                    .starComment(mid, cid)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<CommentStarBean>> unstarComment(String mid, String cid) {
        if (api != null) {
            return api
                    .unstarComment(mid, cid)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<ReplyBean>> replyComment(String mid, String cid, String content) {
        if (api != null) {
            return api
                    .replyComment(mid, cid, content)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    /**
     * Takes an id named mid even though it deletes a comment, and passes it through as is.
     * deleteReply and reportDynamic follow the same shape.
     */
    public ab<BaseBean<EmptyBean>> deleteComment(String mid) {
        if (api != null) {
            return api
                    .deleteComment(mid)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<EmptyBean>> deleteReply(String mid) {
        if (api != null) {
            return api
                    .deleteReply(mid)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<EmptyBean>> reportDynamic(String mid) {
        if (api != null) {
            return api
                    .reportDynamic(mid)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<StatusBean>> getStatus() {
        if (api != null) {
            return api
                    .getStatus()
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<MomentMessageBean>> getMomentMessages(String deviceId, int page, int count) {
        if (api != null) {
            return api
                    .getMomentMessages(deviceId, page, count)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<TopicBean>>> getTopics(int page, int count) {
        if (api != null) {
            return api
                    .getTopics(page, count)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    public ab<BaseBean<List<DynamicBean>>> getTopicDynamics(String topicId, int page, int count) {
        if (api != null) {
            return api
                    .getTopicDynamics(topicId, page, count)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }

    /**
     * format is the only argument and is passed through unchanged, as it is in publishDynamic.
     */
    public ab<BaseBean<StatusBean>> getDynamicStatus(String format) {
        if (api != null) {
            return api
                    .getDynamicStatus(format)
                    .c(b_2.d())
                    .a(a_2.a());
        }
        return null;
    }
}
