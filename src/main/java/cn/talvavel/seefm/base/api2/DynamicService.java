/*
 * Gives callers one shared object, reached through getInstance, for the MomentApi requests on
 * moments, their comments and replies, read status, moment messages and topics. Each public
 * request method checks the inherited api field, makes one MomentApi call and hands back an
 * Observable that starts on a new thread and delivers on the Android main thread. When api is null
 * the method returns null instead, so callers must test the result before subscribing. The single
 * instance and its api field are the only state the methods share.
 */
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Wrapper over MomentApi. Every method passes its arguments through unchanged and in the same
 * order, then applies the same chain, subscribeOn(Schedulers.newThread()) followed by
 * observeOn(AndroidSchedulers.mainThread()). New endpoints should keep that chain so every call
 * behaves alike for callers.
 */
public class DynamicService extends BaseApi<MomentApi> {

    /**
     * Built once at class initialization; the private constructor keeps it the only instance, so
     * all callers share one api field.
     */
    private static DynamicService instance = new DynamicService();

    public static DynamicService getInstance() {
        return instance;
    }

    private DynamicService() {
        // API_01 is only handed to BaseApi here; nothing in this class reads it afterwards.
        super(RetrofitFactory.ApiType.API_01);
    }

    @Override
    public Class<MomentApi> getApiClass() {
        return MomentApi.class;
    }

    public Observable<BaseBean<PublishDynamicBean>> publishDynamic(
            String content,
            String image,
            String ratio,
            String video,
            String cover
    ) {
        // The five Strings go to publishMoment in declaration order: content, image, ratio, video,
        // cover. Because all are Strings, a swapped pair still compiles, so keep callers and
        // MomentApi aligned.
        if (api != null) {
            // subscribeOn(newThread) starts a fresh thread for each subscription, and
            // observeOn(mainThread) moves results onto the Android main thread, so subscribers may
            // update views directly.
            return api
                    .publishMoment(content, image, ratio, video, cover)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * Same as publishDynamic with one extra trailing argument, topicId, passed through as given.
     */
    public Observable<BaseBean<PublishDynamicBean>> publishTopicDynamic(
            String content,
            String image,
            String ratio,
            String video,
            String cover,
            String topicId
    ) {
        // Calls publishTopicMoment rather than publishMoment; a null topicId is neither replaced
        // nor checked.
        if (api != null) {
            return api
                    .publishTopicMoment(content, image, ratio, video, cover, topicId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * page and pageSize go to MomentApi untouched and are not range-checked here, so zero or
     * negative values reach the request as they are.
     */
    public Observable<BaseBean<List<DynamicBean>>> getDynamicList(String type, int page, int pageSize) {
        if (api != null) {
            return api
                    .getMomentList(type, page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<DynamicBean>>> getDynamicFeed(int page, int pageSize) {
        // Takes no type or user argument and forwards only the paging pair, to getFollowList.
        if (api != null) {
            return api
                    .getFollowList(page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<DynamicBean>>> getDynamicHistory(String number, int page, int pageSize) {
        // number is forwarded first to getMyMoments, then page and pageSize, with no check on any
        // of them.
        if (api != null) {
            return api
                    .getMyMoments(number, page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<EmptyBean>> deleteDynamic(String mid) {
        // mid is forwarded to deleteMoment as given; an empty or null id is not rejected here.
        if (api != null) {
            return api
                    .deleteMoment(mid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<EmptyBean>> likeDynamic(String mid) {
        // likeDynamic calls starMoment and unlikeDynamic calls unstarMoment, both with only mid.
        // Nothing here tracks whether a moment is already liked, so calling either one twice
        // forwards two requests.
        if (api != null) {
            return api
                    .starMoment(mid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<DynamicBean>> getDynamicDetail(String mid) {
        // Yields a single DynamicBean rather than a list, fetched by mid through getMomentInfo.
        if (api != null) {
            return api
                    .getMomentInfo(mid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<CommentList>> getCommentList(String mid, int page, int pageSize) {
        // Keyed by the moment id mid, unlike getReplyList, which takes the comment id cid and has
        // no paging.
        if (api != null) {
            return api
                    .getCommentList(mid, page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<ReplyBean>>> getReplyList(String cid) {
        if (api != null) {
            return api
                    .getReplyList(cid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<CommentBean>> createComment(String mid, String content) {
        // mid comes before content; both are Strings, so passing them reversed compiles but hands
        // the text to the first parameter of commentMoment.
        if (api != null) {
            return api
                    .commentMoment(mid, content)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<CommentStarBean>> starComment(String id, String type) {
        // starComment and unstarComment take the same id and type pair and differ only in calling
        // starComment or cancelCommentStar; both yield a CommentStarBean.
        if (api != null) {
            return api
                    .starComment(id, type)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<CommentStarBean>> unstarComment(String id, String type) {
        if (api != null) {
            return api
                    .cancelCommentStar(id, type)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<ReplyBean>> replyComment(String mid, String cid, String content) {
        // Three Strings in the order mid, cid, content, forwarded to replyComment unchanged.
        if (api != null) {
            return api
                    .replyComment(mid, cid, content)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * Takes the comment id cid and passes it through as is. deleteReply and unlikeDynamic follow
     * the same shape.
     */
    public Observable<BaseBean<EmptyBean>> deleteComment(String cid) {
        if (api != null) {
            return api
                    .deleteComment(cid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<EmptyBean>> deleteReply(String cid) {
        // Forwards cid to deleteReply, a separate MomentApi call from deleteComment even though
        // both take one id.
        if (api != null) {
            return api
                    .deleteReply(cid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<EmptyBean>> unlikeDynamic(String mid) {
        if (api != null) {
            return api
                    .unstarMoment(mid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> getReadStatus() {
        // Takes no arguments; the StatusBean comes straight from MomentApi.getReadStatus.
        if (api != null) {
            return api
                    .getReadStatus()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<MomentMessageBean>> getMomentMessages(String type, int page, int pageSize) {
        // type is not interpreted here; it goes to getMomentMessages with the paging pair, and the
        // result is one MomentMessageBean rather than a list.
        if (api != null) {
            return api
                    .getMomentMessages(type, page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<TopicBean>>> getTopics(int page, int pageSize) {
        // Only paging is sent; the result is a list of TopicBean.
        if (api != null) {
            return api
                    .getTopicList(page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<List<DynamicBean>>> getTopicDynamics(String topicId, int page, int pageSize) {
        // topicId comes first, then page and pageSize; the result is a DynamicBean list of the
        // same type getDynamicList yields.
        if (api != null) {
            return api
                    .getTopicMoments(topicId, page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * topicId is the only argument and is passed through unchanged, as it is in
     * publishTopicDynamic.
     */
    public Observable<BaseBean<StatusBean>> checkTopic(String topicId) {
        if (api != null) {
            return api
                    .checkTopic(topicId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }
}
