package cn.talvavel.seefm.base.api;

import cn.talvavel.seefm.model.entity.AdministratorBean;
import cn.talvavel.seefm.model.entity.AlternateMsgBean;
import cn.talvavel.seefm.model.entity.AlternatePeriodBean;
import cn.talvavel.seefm.model.entity.AlternateShowBean;
import cn.talvavel.seefm.model.entity.BaseBean;
import cn.talvavel.seefm.model.entity.DeviceData;
import cn.talvavel.seefm.model.entity.DynamicBean;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.FollowBean;
import cn.talvavel.seefm.model.entity.GreetBean;
import cn.talvavel.seefm.model.entity.HostBean;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.ProgramBean;
import cn.talvavel.seefm.model.entity.ShowBean;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.entity.UpdateRcTokenBean;
import cn.talvavel.seefm.model.entity.UserBean;
import cn.talvavel.seefm.model.entity.VoteBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {

    /**
     * 登陆
     *
     * @param mobile   手机号
     * @param password 密码
     */
    @FormUrlEncoded
    @POST("/user/login")
    Observable<BaseBean<LoginData>> loginPassword(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * 验证码登陆
     *
     * @param mobile 手机号
     */
    @FormUrlEncoded
    @POST("/user/login-mobile")
    Observable<BaseBean<LoginData>> loginMobile(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("/user/login-wechat")
    Observable<BaseBean<LoginData>> loginWechat(@Field("code") String code);

    /**
     * qq登录
     *
     * @param access_token
     */
    @FormUrlEncoded
    @POST("/user/login-qq")
    Observable<BaseBean<LoginData>> loginQq(@Field("access_token") String access_token);

    /**
     * 微博登录
     *
     * @param access_token
     */
    @FormUrlEncoded
    @POST("/user/login-weibo")
    Observable<BaseBean<LoginData>> loginWeibo(@Field("access_token") String access_token);


    /**
     * 绑定手机号
     *
     * @param code
     * @param mobile
     * @param openId
     */
    @FormUrlEncoded
    @POST("/user/bind-account")
    Observable<BaseBean<LoginData>> bindAccount(@Field("code") String code, @Field("mobile") String mobile, @Field("account") String openId);

    /**
     * 设置密码
     *
     * @param password
     */
    @FormUrlEncoded
    @POST("/user/setting-pwd")
    Observable<BaseBean<EmptyBean>> setPassword(@Field("password") String password);

    /**
     * 跳过设置密码
     */
    @POST("/user/skip-password")
    Observable<BaseBean<StatusBean>> skipPassword();


    /**
     * 跟新个人资料
     *
     * @param nick
     * @param sign
     */
    @FormUrlEncoded
    @POST("/user/modify-user")
    Observable<BaseBean<LoginData>> modifyUserDetail(@Field("nickname") String nick, @Field("avatar") String avatar,
                                             @Field("slogan") String sign, @Field("city") String city,
                                             @Field("gender") String gender, @Field("birthday") String birthday);


    /**
     * 得到自己的信息
     */
    @POST("/my/index")
    Observable<BaseBean<LoginData>> getMyIndex();

    /**
     * Annotation values must be compile-time constants, so the prefixes live here as interface
     * constants and are joined with + in each annotation. The leading slash resolves each path
     * from the root of the base URL. The login, bind-account, setting-pwd, skip-password and
     * modify-user calls above, and /my/index, spell /user/ and /my/ as literals, so they do not
     * follow a change to userPath or myPath.
     */
    String userPath = "/user/";
    /**
     * Prefix for share-v2, choice-vote, vote-info, follow-v2, unfollow, the welcome message calls,
     * chat, chat-image, chat-inform and check-live. follow and unfollow send the same obj_id and
     * type pair. For example, follow("9", 1) posts obj_id=9&type=1 to /v2/user/follow-v2, and
     * unfollow("9", 1) posts the same body to /v2/user/unfollow.
     */
    String v2UserPath = "/v2/user/";
    /**
     * Prefix for subscript, every replace-* call, programme and protocol. The field key, not the
     * parameter name, decides what is sent. getReplaceChannelPrograms sends its number as pid, and
     * getReplaceList sends receiverId as type. getReplaceHosts("5", {"a","b"}, "t") posts
     * pid=5&period[]=a&period[]=b&tPid=t.
     */
    String myPath = "/my/";
    String v2MyPath = "/v2/my/";

    /**
     * V2 -- 我的-我的关注
     *
     * @param page --当前页  pageSize--分页大小
     * @param type
     */
    @POST(v2MyPath + "follow-list")
    @FormUrlEncoded
    Observable<BaseBean<List<HostBean>>> getFollowList(@Field("type") String type, @Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * V2 -- 我的-关注列表
     *
     * @param type
     * @param page
     * @param pageSize
     */
    @POST(v2MyPath + "follow-list")
    @FormUrlEncoded
    Observable<BaseBean<List<HostBean>>> getMyFollowList(@Field("type") String type, @Field("page") int page, @Field("pageSize") int pageSize);


    /**
     * 我的-订阅列表
     *
     * @param page     --当前页  pageSize--分页大小
     * @param pageSize
     */
    @POST(myPath + "subscript")
    @FormUrlEncoded
    Observable<BaseBean<List<ProgramBean>>> getSubscriptPrograms(@Field("page") int page, @Field("pageSize") int pageSize);

    /***=================== 主页相关	=================			*/

    /**
     * 得到某个主播的基本资料
     *
     * @param number 主播id
     */
    @POST(userPath + "info")
    @FormUrlEncoded
    Observable<BaseBean<UserBean>> getUserDetail(@Field("number") String number, @Field("sNumber") String senderNumber, @Field("liveType") int liveType);

    /***=================== 管理员相关	=================			*/
    /**
     * 增加黑名单
     *
     * @param receiveNumber
     * @param liveId
     * @param chatType
     */
    @POST(userPath + "add-black")
    @FormUrlEncoded
    Observable<BaseBean<StatusBean>> addBlack(@Field("number") String receiveNumber, @Field("live_id") String liveId, @Field("type") String chatType);

    /**
     * 得到黑名单列表
     *
     * @param senderNumber
     * @param liveId
     * @param page
     * @param pageSize
     */
    @POST(userPath + "list-black")
    @FormUrlEncoded
    Observable<BaseBean<List<AdministratorBean>>> getBlackList(@Field("number") String senderNumber, @Field("type") String liveId, @Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * 移除黑名单或者管理员
     *
     * @param sendNumber
     */
    @POST(userPath + "del-black")
    @FormUrlEncoded
    Observable<BaseBean<StatusBean>> removeBlack(@Field("number") String sendNumber, @Field("live_id") String liveId, @Field("type") String chatType);

    /**
     * V2 -- 节目/频道/主持人 分享后回调
     *
     * @param number     分享数据的id
     * @param shareTo    分享对象
     * @param sharedType 分享类型
     */
    @POST(v2UserPath + "share-v2")
    @FormUrlEncoded
    Observable<BaseBean<StatusBean>> shareContent(@Field("number") String number, @Field("type") String shareTo, @Field("period") String sharedType);

    //===============投票===============

    /**
     * V2 -- 继续投票
     *
     * @param votesId      投票id
     * @param optionId     选项id
     * @param voteNumber   票数
     * @param senderNumber 投票人id
     * @param receiverNumberId 期数
     */
    @POST(v2UserPath + "choice-vote")
    @FormUrlEncoded
    Observable<BaseBean<EmptyBean>> chooseVote(@Field("vid") String votesId, @Field("item_id") String optionId, @Field("type") int voteNumber
            , @Field("sid") String senderNumber, @Field("period") String receiverNumberId);

    /**
     * V2 -- 投票 开始投票
     *
     * @param vid         投票id
     * @param quanNumber  空间id
     * @param voteNumber  票数
     */
    @POST(v2MyPath + "vote-start")
    @FormUrlEncoded
    Observable<BaseBean<VoteBean>> startVote(@Field("vid")String vid, @Field("number")String quanNumber,@Field("type")int voteNumber);

    /**
     * V2-- 投票 结束投票
     *
     * @param senderNumber  投票id
     * @param voteId        发布者id
     * @param finishVoteId
     */
    @POST(v2MyPath + "vote-finish")
    @FormUrlEncoded
    Observable<BaseBean<VoteBean>> finishVote(@Field("vid") String senderNumber, @Field("number") String voteId, @Field("type")int finishVoteId);

    /**
     * V2 -- PK投票：开始比赛
     *
     * @param senderNumber  投票id
     * @param voteId        发布者id
     * @param optionsID
     */
    @POST(v2MyPath + "pk-start")
    @FormUrlEncoded
    Observable<BaseBean<VoteBean>> startPk(@Field("vid") String senderNumber, @Field("number") String voteId, @Field("type") int optionsID);

    /**
     * V2 -- PK投票：结束比赛
     *
     * @param senderNumber  投票id
     * @param voteId        发布者id
     * @param optionsID
     */
    @POST(v2MyPath + "pk-finish")
    @FormUrlEncoded
    Observable<BaseBean<VoteBean>> finishPk(@Field("vid") String senderNumber, @Field("number") String voteId, @Field("type") int optionsID);

    /**
     * V2 -- 我的-新发起投票
     *
     * @param title        主题
     * @param time         结束时间
     * @param voteStartArr 选项
     */
    @POST(v2MyPath + "created-vote")
    @FormUrlEncoded
    Observable<BaseBean<VoteBean>> createVote(@Field("topic") String title, @Field("period_end") String time, @Field("item[]") String[] voteStartArr);

    /**
     * V2 -- 我的-新发起pk
     *
     * @param title        主题
     * @param time         结束时间
     * @param pkStartArr   选项
     */
    @POST(v2MyPath + "created-pk")
    @FormUrlEncoded
    Observable<BaseBean<VoteBean>> createPk(@Field("topic") String title, @Field("period_end") String time, @Field("item[]") String[] pkStartArr);

    /**
     * V2 -- 我的-编辑投票
     *
     * @param vid       投票id
     * @param title     主题
     * @param time      结束时间
     * @param itemArr   选项
     */
    @POST(v2MyPath + "vote-edit")
    @FormUrlEncoded
    Observable<BaseBean<EmptyBean>> editVote(@Field("vid") String vid, @Field("topic") String title, @Field("period_end") String time, @Field("item[]") String[] itemArr);

    /**
     * V2 -- 投票-投票详情
     *
     * @param itemId       item id
     * @param senderNumber 发送人id
     */
    @POST(v2UserPath + "vote-info")
    @FormUrlEncoded
    Observable<BaseBean<VoteBean>> getVoteInfo(@Field("vid") String itemId, @Field("number") String senderNumber);


    /**
     * V2 -- 我的-创建投票列表
     */
    @POST(v2MyPath + "vote-list")
    Observable<BaseBean<List<VoteBean>>> getMyVoteList();

    /**
     * V2 -- 投票记录-投票记录列表
     */
    @POST(v2MyPath + "vote-log-list")
    Observable<BaseBean<List<VoteBean>>> getVoteLogList();

    /**
     * V2 -- 个人中心9-PK列表
     */
    @POST(v2MyPath + "pk-list")
    Observable<BaseBean<List<VoteBean>>> getPkList();

    /**
     * V2 -- 个人中心9-PK日志
     */
    @POST(v2MyPath + "pk-log-list")
    Observable<BaseBean<List<VoteBean>>> getPkLogList();

    /**
     * V2 -- 我的-排行
     */
    @POST(v2MyPath + "rank")
    Observable<BaseBean<HostBean>> getMyRank();

    /**
     * V2 -- 删除投票
     *
     * @param senderNumberId
     */
    @POST(v2MyPath + "vote-del")
    @FormUrlEncoded
    Observable<BaseBean<EmptyBean>> deleteVote(@Field("vid") String senderNumberId);

    /**
     * V2 -- 点亮灯
     *
     * @param pid communicable id
     * @param type communicable type
     */
    @POST(v2UserPath + "follow-v2")
    @FormUrlEncoded
    Observable<BaseBean<FollowBean>> follow(@Field("obj_id") String pid, @Field("type") int type);

    /**
     * V2 -- 取消点亮灯
     *
     * @param pid communicable id
     * @param type communicable type
     */
    @POST(v2UserPath + "unfollow")
    @FormUrlEncoded
    Observable<BaseBean<FollowBean>> unfollow(@Field("obj_id") String pid, @Field("type") int type);


    //============= 通知 =================
    /**
     * 绑定个推客户端id
     *
     * @param puid 推送id
     */
    @POST(userPath + "getui-client")
    @FormUrlEncoded
    Observable<BaseBean<StatusBean>> bindGetui(@Field("getui_id") String puid);

    /**
     * V2 -- 我的-获取粉丝
     *
     * @param page
     * @param pageSize
     */
    @POST(v2MyPath + "fans-list")
    @FormUrlEncoded
    Observable<BaseBean<List<HostBean>>> getFansListV2(@Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * V2 -- 我的-粉丝列表
     *
     * @param page
     * @param pageSize
     */
    @POST(v2MyPath + "fans-list")
    @FormUrlEncoded
    Observable<BaseBean<List<HostBean>>> getMyFansList(@Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * 签到
     */
    @POST(userPath + "check-in")
    Observable<BaseBean<UserBean>> checkIn();


    /**
     * 版本升级
     */
    @GET(userPath + "check-ver")
    Observable<BaseBean<UserBean>> checkVersion();

    /**
     * 评论
     */
    @POST(userPath + "comment")
    Observable<BaseBean<UserBean>> comment();

    /**
     * 忘记密码验证码
     *
     * @param mobileNo
     */
    @POST(userPath + "forget-code")
    @FormUrlEncoded
    Observable<BaseBean<DeviceData>> sendForgetCode(@Field("mobile") String mobileNo);

    @POST(userPath + "zhima-init")
    Observable<BaseBean<UserBean>> initZhima();

    /**
     * 获取用户信息
     */
    @GET(userPath + "user-info")
    Observable<BaseBean<UserBean>> getSelfInfo();

    /**
     * 获取关注列表
     */
    @GET(userPath + "list-concern")
    Observable<BaseBean<UserBean>> getConcernList(@Query("page") int page);

    /**
     * 获取粉丝
     */
    @GET(userPath + "list-fans")
    Observable<BaseBean<UserBean>> getFans(@Query("page") int page);

    /**
     * 设置获取基本信息
     */
    @GET(userPath + "user-base")
    Observable<BaseBean<UserBean>> getUserBase();

    /**
     * 关注
     *
     * @param senderNumberId
     */
    @POST(userPath + "concern")
    @FormUrlEncoded
    Observable<BaseBean<UserBean>> concernUser(@Field("number") String senderNumberId);

    /**
     * 取消关注
     *
     * @param senderNumberId
     */
    @POST(userPath + "unconcern")
    @FormUrlEncoded
    Observable<BaseBean<UserBean>> unconcernUser(@Field("number") String senderNumberId);

    /**
     * 关注列表
     *
     * @param page
     * @param pageSize
     */
    @GET(userPath + "list-follow")
    Observable<BaseBean<List<HostBean>>> getFollowingUsers(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 修改用户信息
     */
    @POST(userPath + "modify-user")
    @FormUrlEncoded
    Observable<BaseBean<UserBean>> modifyUser(@Field("nickname") String nickname, @Field("avatar") String avatar, @Field("slogan") String slogan);

    /**
     * 退出账号
     */
    @POST(userPath + "logout")
    Observable<BaseBean<EmptyBean>> logout();


    /**
     * 修改密码
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     */
    @POST(userPath + "update-pwd")
    @FormUrlEncoded
    Observable<BaseBean<EmptyBean>> updatePassword(@Field("old_password") String oldPassword, @Field("new_password") String newPassword);

    /**
     * 忘记密码
     *
     * @param mobile   手机号码
     * @param password 密码
     */
    @POST(userPath + "forget-setting")
    @FormUrlEncoded
    Observable<BaseBean<EmptyBean>> resetPassword(@Field("mobile") String mobile, @Field("password") String password);

    //----------替播----------------

    /**
     * 主播给新主播写申请
     */
    @POST(myPath + "replace-list")
    @FormUrlEncoded
    Observable<BaseBean<List<AlternateMsgBean>>> getReplaceList(@Field("page") int page, @Field("pageSize") int pageSize, @Field("type") int receiverId);

    /**
     * 申请修改conditon：start_time--时间 status 1-同意 2-拒绝 3-申请 4-取消 5-自动解除值班申请
     *
     * @param timeStr  申请时间
     * @param opTionId 申请状态
     */
    @POST(myPath + "replace-upd")
    @FormUrlEncoded
    Observable<BaseBean<EmptyBean>> updateReplace(@Field("period") String timeStr, @Field("status") int opTionId);

    /**
     * 获取主播邀请代替列表
     */
    @POST(myPath + "replace-get-period")
    @FormUrlEncoded
    Observable<BaseBean<List<AlternatePeriodBean>>> getReplacePeriods(@Field("pid") String pid);

    /**
     * 获取替播频道/节目列表
     */
    @POST(myPath + "replace-sel-programme-list")
    Observable<BaseBean<List<AlternateShowBean>>> getReplacePrograms();

    /**
     * 获取替播主持人列表
     *
     * @param pid    节目id
     * @param pidArr 时段
     * @param tPid
     */
    @POST(myPath + "replace-sel-host")
    @FormUrlEncoded
    Observable<BaseBean<List<HostBean>>> getReplaceHosts(@Field("pid") String pid, @Field("period[]") String[] pidArr, @Field("tPid") String tPid);

    /**
     * 申请代替 卡片显示信息
     */
    @POST(myPath + "replace-sel-channel-programme-list")
    @FormUrlEncoded
    Observable<BaseBean<List<AlternateShowBean>>> getReplaceChannelPrograms(@Field("pid") String number, @Field("period[]") String[] pidArr);
    //----------替播----------------

    /**
     * 获取替播频道主持人列表
     */
    @POST(myPath + "replace-sel-channel-host-list")
    @FormUrlEncoded
    Observable<BaseBean<List<HostBean>>> getReplaceChannelHosts(@Field("pid") String pid, @Field("period[]") String[] pidArr);

    /**
     * 选择替播
     *
     * @param pid      节目id
     * @param number   主持人id
     * @param periods  时段
     */
    @POST(myPath + "replace-select")
    @FormUrlEncoded
    Observable<BaseBean<EmptyBean>> selectReplace(@Field("pid") String pid, @Field("number") String number, @Field("period[]") String[] periods);

    /**
     * 订阅列表
     *
     * @param page     分页
     * @param pageSize 分页
     */
    @GET(userPath + "list-subscript")
    Observable<BaseBean<List<ProgramBean>>> getSubscriptList(@Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * 我的节目
     */
    @POST(myPath + "programme")
    Observable<BaseBean<List<ShowBean>>> getMyPrograms();

    /**
     * 上传签名
     *
     * @param category
     */
    @POST(userPath + "upload-signature")
    @FormUrlEncoded
    Observable<BaseBean<DynamicBean>> uploadSignature(@Field("category") int category);

    /**
     * 协议
     */
    @POST(myPath + "protocol")
    Observable<BaseBean<EmptyBean>> getProtocol();

    /**
     * 第三方账号 融云账号
     */
    @POST(userPath + "get-rctoken")
    Observable<BaseBean<UpdateRcTokenBean>> getRcToken();

    /**
     * V2 -- 得到欢迎语列表
     *
     * @param page     分页
     * @param pageSize 大小
     */
    @POST(v2UserPath + "welcome-info-list")
    @FormUrlEncoded
    Observable<BaseBean<List<GreetBean>>> getWelcomeInfoList(@Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * V2-- 得到发言黑名单
     *
     * @param page     分页
     * @param pageSize 大小
     */
    @POST(v2UserPath + "chat-black-list")
    @FormUrlEncoded
    Observable<BaseBean<List<HostBean>>> getChatBlackList(@Field("page") int page, @Field("pageSize") int pageSize);

    /**
     * V2 -- 添加编辑欢迎语
     *
     * @param cStr 欢迎语内容
     */
    @POST(v2UserPath + "add-welcome-info")
    @FormUrlEncoded
    Observable<BaseBean<StatusBean>> addWelcomeInfo(@Field("message") String cStr);

    /**
     * V2-- 跟新欢迎语
     *
     * @param vId  欢迎语id
     * @param cStr 欢迎语内容
     */
    @POST(v2UserPath + "update-welcome-info")
    @FormUrlEncoded
    Observable<BaseBean<StatusBean>> updateWelcomeInfo(@Field("id") String vId, @Field("message") String cStr);


    /**
     * V2-- 删除欢迎语
     *
     * @param vId 欢迎语id
     */
    @POST(v2UserPath + "del-welcome-info")
    @FormUrlEncoded
    Observable<BaseBean<GreetBean>> deleteWelcomeInfo(@Field("id") String vId);

    /**
     * V2-- 主播检查是否直播
     */
    @POST(v2UserPath + "check-live")
    Observable<BaseBean<StatusBean>> checkLiveUser();

    /**
     * V2-- 添加发言
     *
     * @param senderId 用户ID/主播ID
     * @param cStr     聊天内容
     */
    @POST(v2UserPath + "chat")
    @FormUrlEncoded
    Observable<BaseBean<StatusBean>> sendChat(@Field("obj_id") String senderId, @Field("content") String cStr);

    /**
     * 上报在线时间
     */
    @POST(userPath + "online-time")
    @FormUrlEncoded
    Observable<BaseBean<StatusBean>> reportOnlineTime(@Field("type") String senderId, @Field("uid") String sNumber, @Field("pid") String pidStr, @Field("period") String timeStr, @Field("time[start]") String startStr, @Field("time[end]") String endStr);

    /**
     * V2-- 主播发送图片
     *
     * @param sNumber 主持人id
     */
    @POST(v2UserPath + "chat-image")
    @FormUrlEncoded
    Observable<BaseBean<StatusBean>> sendChatImage(@Field("obj_id") String sNumber);

    /**
     * V2-- 举报聊天
     *
     * @param sNumber 主持人id
     * @param cStr    内容
     */
    @POST(v2UserPath + "chat-inform")
    @FormUrlEncoded
    Observable<BaseBean<StatusBean>> reportChat(@Field("obj_id") String sNumber, @Field("content") String cStr);
}
