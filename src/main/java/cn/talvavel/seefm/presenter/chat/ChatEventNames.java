/*
 * Defines event names as public string constants: system warnings, chat and entry messages, gifts,
 * follows, link requests, live status, bans, room managers, red envelopes, votes, PK, screen
 * switches and ads. The class has no methods, so its whole contract is the exact text of each
 * value.
 */
package cn.talvavel.seefm.presenter.chat;

/**
 * Every member is a static final String literal, so it is a compile-time constant that is copied
 * into each class that uses it; after changing a value, its users must be recompiled.
 */
public class ChatEventNames {

	/** 系统警告 */
	public static final String	WARNING_SYSTEM				= "warning_system";
	/** 我的系统信息 */
	public static final String	MY_SYSTEM				= "my_system";
	/** 公聊信息 */
	public static final String	PUB_CHAT				= "pub_chat";
	/**
	 * Values mix snake_case, as here, with camelCase such as "newGift", so each must be matched
	 * exactly as written.
	 */
	public static final String	CHAT_AT_MSG				= "chat_at_msg";
	public static final String	FINISH2				= "finish2";
	/** 进入房间 */
	public static final String	ENTER				= "enter";
	public static final String	WELCOME				= "welcome";
	public static final String	GIFT				= "gift";
	public static final String	NEW_GIFT				= "newGift";
	/** 关注 */
	public static final String	FOLLOW				= "follow";
	public static final String	STAR				= "star";
	/**
	 * SPECTATOR, SPECTATOR_OBJ and SPECTATORS are three distinct values that differ only by
	 * suffix, so picking the wrong one still compiles but never matches.
	 */
	public static final String	SPECTATOR				= "spectator";
	public static final String	SPECTATOR_OBJ				= "spectatorObj";
	public static final String	SPECTATORS				= "spectators";
	public static final String	STARS				= "stars";
	public static final String	LINKS				= "links";
	public static final String	FOLLOWS				= "follows";
	public static final String	GIFTS				= "gifts";
	public static final String	RANKS				= "ranks";
	/** 连接开启 */
	public static final String	ENABLE_LINK				= "enableLink";
	/** 连接销毁 */
	public static final String	DESTROY_LINK				= "destroyLink";
	/** 连接开始 */
	public static final String	START_LINK				= "startLink";
	/** 申请连接 */
	public static final String	APPLY_LINK				= "applyLink";
	/** 取消连接 */
	public static final String	CANCEL_LINK				= "cancelLink";
	/** 连接成功 */
	public static final String	SUCCESS_LINK				= "successLink";
	/** 直播状态 */
	public static final String	STREAM_ACTION				= "streamAction";
	public static final String	START_LIVE				= "startLive";
	/** 评论 */
	public static final String	MOMENT_COMMENT				= "momentComment";
	/** 禁言 */
	public static final String	BANNED 				= "banned";
	/** 解禁 */
	public static final String	UNBANNED				= "unbanned";
	/** 设置房管 */
	public static final String	MANAGE				= "manage";
	/** 撤销房管 */
	public static final String	UNMANAGE				= "unmanage";
	/** 抢红包 */
	public static final String	BONUS				= "bonus";
	/** 发红包 */
	public static final String					BONUS_NEW		= "bonusNew";
	/** 红包处理完毕 */
	public static final String					BONUS_OVER		= "bonusover";
	/**
	 * From BONUS_OVER on, the red-envelope values are all lowercase, unlike the camelCase
	 * BONUS_NEW, so a case-sensitive equals against "bonusOver" would not match.
	 */
	public static final String					BACK_BONUS		= "backbonus";
	public static final String					OPEN_BONUS		= "openbonus";
	/** 开始投票 */
	public static final String	START_VOTE				= "startvote";
	/** 结束投票 */
	public static final String	FINISH_VOTE				= "finishvote";
	/** 开始PK */
	public static final String	START_PK				= "startpk";
	/** 结束PK */
	public static final String	FINISH_PK				= "finishpk";
	/** 选择PK模版 */
	public static final String	CHOICE_PK				= "choicepk";
	public static final String					KEEP		= "keep";
	/** 切屏 */
	public static final String	SWITCH				= "switch";
	/** 插播广告 */
	public static final String	START_AD				= "startAd";
	/** 结束广告 */
	public static final String	STOP_AD				= "stopAd";
	/**
	 * CHAT_ERROR uses an underscore like PUB_CHAT rather than the camelCase of the link and ad
	 * events.
	 */
	public static final String	CHAT_ERROR			= "chat_error";
	/** 用户离开聊天室 */
	public static final String                  GO_OUT        = "goOut";

}
