/*
 * Declares the Retrofit endpoints for moments: feeds, topic and user lists, details, comments,
 * replies, stars, publishing, deletion and message counts. Each method is a POST whose form fields
 * come from its parameters, except getReadStatus, which sends no fields and so is not
 * form-encoded. Every method returns an RxJava Observable of BaseBean wrapping the payload type,
 * and nothing is sent until that Observable is subscribed. Lists are paged with page and pageSize.
 * The interface can be passed to RetrofitFactory.createService or createSignedService, which
 * supply the host and the signing headers.
 */
package cn.talvavel.seefm.base.api;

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

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 圈子API
 */

public interface MomentApi {

    /**
     * Paths that start with a slash resolve from the root of the base URL's host, so any path part
     * in the base URL is dropped. Deletes, moment stars, comments, replies and message endpoints
     * use this prefix.
     */
    String MOMENT_PATH = "/moment/";
    /**
     * The v2 prefix serves lists, details, topic checks, comment stars and publishing. The two
     * prefixes are mixed within one feature: starring a comment goes to v2, but deleting it does
     * not.
     */
    String MOMENT_V2_PATH = "/v2/moment/";

    // 评论、回复、的赞
    @FormUrlEncoded
    @POST(MOMENT_V2_PATH + "comment-star")
    Observable<BaseBean<CommentStarBean>> starComment(
            @Field("id") String id,
            @Field("type") String type
    );

    // 取消评论、回复、的赞
    @FormUrlEncoded
    @POST(MOMENT_V2_PATH + "comment-cancel-star")
    Observable<BaseBean<CommentStarBean>> cancelCommentStar(
            @Field("id") String cid,
            @Field("type") String type
    );

    // 获取说说列表 获取热门
    @FormUrlEncoded
    @POST(MOMENT_V2_PATH + "lists")
    Observable<BaseBean<List<DynamicBean>>> getMomentList(
            @Field("type") String type,   //获取类型
            @Field("page") int page,      //页码
            @Field("pageSize") int pageSize  //显示数量
    );

    //获取关注动态
    @FormUrlEncoded
    @POST(MOMENT_V2_PATH + "follow-lists")
    Observable<BaseBean<List<DynamicBean>>> getFollowList(
            @Field("page") int page,
            @Field("pageSize") int pageSize
    );


    //获取说说详情
    @FormUrlEncoded
    @POST(MOMENT_V2_PATH + "info")
    Observable<BaseBean<DynamicBean>> getMomentInfo(
            @Field("mid") String mid
    );

    //获取话题的说说列表
    @FormUrlEncoded
    @POST(MOMENT_V2_PATH + "topic-moment-lists")
    Observable<BaseBean<List<DynamicBean>>> getTopicMoments(
            @Field("tid") String tid,
            @Field("page") int page,
            @Field("pageSize") int pageSize
    );

    // 获取用户及说说的说说列表
    @FormUrlEncoded
    @POST(MOMENT_V2_PATH + "my-lists")
    Observable<BaseBean<List<DynamicBean>>> getMyMoments(
            @Field("number") String number,
            @Field("page") int page,      //页码
            @Field("pageSize") int pageSize  //显示数量
    );

    // 删除用户说说
    @FormUrlEncoded
    @POST(MOMENT_PATH + "delete")
    Observable<BaseBean<EmptyBean>> deleteMoment(
            @Field("mid") String mid  //说说id
    );

    // 检查话题是否存在
    @FormUrlEncoded
    @POST(MOMENT_V2_PATH + "check-topic")
    Observable<BaseBean<StatusBean>> checkTopic(
            @Field("tid") String tid
    );

    //获取话题列表
    @FormUrlEncoded
    @POST(MOMENT_V2_PATH + "topic-list")
    Observable<BaseBean<List<TopicBean>>> getTopicList(
            @Field("page") int page,
            @Field("pageSize") int pageSize
    );

    //获取评论列表
    @FormUrlEncoded
    @POST(MOMENT_V2_PATH + "comment-list")
    Observable<BaseBean<CommentList>> getCommentList(
            @Field("mid") String mid,
            @Field("page") int page,
            @Field("pageSize") int pageSize
    );

    //获取回复列表
    @FormUrlEncoded
    @POST(MOMENT_V2_PATH + "reply-list")
    Observable<BaseBean<List<ReplyBean>>> getReplyList(
            @Field("cid") String cid
    );

    //发表动态
    @FormUrlEncoded
    @POST(MOMENT_V2_PATH + "release")
    Observable<BaseBean<PublishDynamicBean>> publishMoment(
            @Field("content") String content,
            @Field("image") String image,
            @Field("ratio") String ratio,
            @Field("video") String video,
            @Field("cover") String cover
    );

    /**
     * Sends the same fields as publishMoment plus tid, the topic the new moment is published
     * under, to a separate topic endpoint.
     */
    @FormUrlEncoded
    @POST(MOMENT_V2_PATH + "topic-moment-reply")
    Observable<BaseBean<PublishDynamicBean>> publishTopicMoment(
            @Field("content") String content,
            @Field("image") String image,
            @Field("ratio") String ratio,
            @Field("video") String video,
            @Field("cover") String cover,
            @Field("tid") String tid
    );

    //删除评论
    @FormUrlEncoded
    @POST(MOMENT_PATH + "comment-delete")
    Observable<BaseBean<EmptyBean>> deleteComment(
            @Field("cid") String cid
    );

    //删除回复
    @FormUrlEncoded
    @POST(MOMENT_PATH + "reply-delete")
    Observable<BaseBean<EmptyBean>> deleteReply(
            @Field("cid") String cid
    );


    //给说说点赞
    @FormUrlEncoded
    @POST(MOMENT_PATH + "starV2")
    Observable<BaseBean<EmptyBean>> starMoment(
            @Field("mid") String mid
    );

    //给说说取消点赞
    @FormUrlEncoded
    @POST(MOMENT_PATH + "del-star")
    Observable<BaseBean<EmptyBean>> unstarMoment(
            @Field("mid") String mid
    );

    // 获取消息数列表
    @FormUrlEncoded
    @POST(MOMENT_PATH + "my-message")
    Observable<BaseBean<MomentMessageBean>> getMomentMessages(
            @Field("type") String type,
            @Field("page") int page,
            @Field("pageSize") int pageSize
    );

    // 获取是否有新信息
    @POST(MOMENT_PATH + "my-read")
    Observable<BaseBean<StatusBean>> getReadStatus();

    /**
     * Comments on the moment mid; replyComment below also needs the cid of the comment being
     * answered.
     */
    @FormUrlEncoded
    @POST(MOMENT_PATH + "comment")
    Observable<BaseBean<CommentBean>> commentMoment(
            @Field("mid") String mid,
            @Field("content") String content
    );

    //回复评论
    @FormUrlEncoded
    @POST(MOMENT_PATH + "reply")
    Observable<BaseBean<ReplyBean>> replyComment(
            @Field("mid") String mid,
            @Field("cid") String cid,
            @Field("content") String content
    );

}
