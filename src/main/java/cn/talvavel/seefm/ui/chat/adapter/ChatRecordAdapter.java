/*
 * Turns the message list into RecyclerView rows. getItemViewType maps each message's action string
 * to a type constant. onCreateViewHolder inflates the layout for that type and the current
 * DisplayMode and gives the holder its span listeners. onBindViewHolder has the holder rebuild its
 * text in a reused SpannableStringBuilder, with role and system icons as image spans and emoji
 * converted by EmojiManager. Clicks on avatars, rows and packet icons come back through
 * ItemClickListener and UserLongClickListener, which look the message up again by position and
 * then navigate or post an event. Every change made through the adapter rebinds all rows.
 */
package cn.talvavel.seefm.ui.chat.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.AtMessageContent;
import cn.talvavel.seefm.model.entity.AtUserBean;
import cn.talvavel.seefm.model.entity.GiftMsgBean;
import cn.talvavel.seefm.model.entity.im.CustomRoomMsgBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.presenter.chat.ChatMessageHelper;
import cn.talvavel.seefm.presenter.chat.EmojiManager;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.chat.AtUserSpan;
import cn.talvavel.seefm.ui.chat.RecordSpan;
import cn.talvavel.seefm.ui.chat.TextColorSpan;
import cn.talvavel.seefm.ui.chat.emoticon.EmoticonSpan;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天记录的适配器
 */

public class ChatRecordAdapter extends RecyclerView.Adapter<ChatRecordAdapter.BaseViewHolder> {
    /**
     * Picks the layout family and the separator between the name and the text. LIFE also swaps the
     * role label drawables and the system row background.
     */
    public enum DisplayMode {
        SHOW_PORTRAIT, SHOW_LANDSCAPE, LIFE
    }

    /**
     * These constants are the values getItemViewType returns and the case labels in
     * onCreateViewHolder and handleItemClick, so they must stay final with constant initializers.
     * The value 0 is left for messages whose action matches none of them.
     */
    private final int typeWarningSystem = 998;  //警告消息类
    private final int typeMySystem = 999;       //自己的系统类
    private final int typePubChat = 1;          //公共聊天类
    private final int typeEnter = 2;            //进入消息类
    private final int typeGift = 3;             //礼物消息类
    private final int typeFollow = 4;           //关注消息类
    private final int typeBanned = 5;           //禁言消息
    private final int typeUnbanned = 6;         //解除禁言消息
    private final int typeManage = 7;           //设置管理员
    private final int typeUnmanage = 8;         //取消管理员
    private final int typeBonus = 9;            //发红包消息
    private final int typeOpenBonus = 10;       //开红包消息
    private final int typeFinishVote = 11;      //投票结束消息
    private final int typeFinishPk = 12;        //PK结束消息
    private final int typeChatAt = 13;          //艾特某人消息
    private final int typeWelcome = 14;         //欢迎某人提醒
    private final int typeBonusNew = 15;         //系统红包来了
    private final int typeBonusOver = 16;         //系统红包抢完了
    /**
     * Backing list in display order. The constructor creates it, and getMessages hands it out as
     * is.
     */
    private List<CustomRoomMsgBean> messages;

    /**
     * Pixel size from dp_13. It is used as the emoji size and as the height of the role and system
     * icons.
     */
    private final int iconHeight;
    /**
     * Pixel width from dp_35, used only for the role label icons.
     */
    private final int iconWidth;
    /**
     * These three callbacks are read only when onCreateViewHolder creates a holder, so they must
     * be set before the list shows rows. Holders made earlier keep the callbacks they were given.
     */
    private TextColorSpan.OnTextColorSpanClickListener itemClickCallback;//列表条目点击回调
    private RecordSpan.OnRecordSpanClickListener userLongClickCallback;//列表用户昵称回调
    private AtUserSpan.OnAtUserClickListener atClickCallback;    //@某人时回调
    /**
     * May be null. It supplies cached red packet states for system packet rows, and its cache is
     * cleared together with the messages.
     */
    private final LiveRoomPresenter redPacketPresenter;
    private DisplayMode displayMode;

    public ChatRecordAdapter(LiveRoomPresenter redPacketPresenter, DisplayMode displayMode) {
        messages = new ArrayList<>();
        iconHeight = ScreenUtils.getDimensionPixels(R.dimen.dp_13);
        iconWidth = ScreenUtils.getDimensionPixels(R.dimen.dp_35);
        this.redPacketPresenter = redPacketPresenter;
        this.displayMode = displayMode;
    }

    /**
     * Compares by ordinal, so setting the current mode again does nothing. A real change rebinds
     * every row, so separators and label icons follow the new mode.
     */
    public void setDisplayMode(DisplayMode displayMode) {
        if (this.displayMode.ordinal() != displayMode.ordinal()) {
            this.displayMode = displayMode;
            notifyDataSetChanged();
        }
    }

    /**
     * Null messages are ignored. Each add rebinds the whole list instead of inserting one row,
     * which also refreshes the positions captured by click listeners.
     */
    public void addMessage(CustomRoomMsgBean messageBean) {
        if (messages != null && messageBean != null) {
            messages.add(messageBean);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list, not a copy. A caller that changes it must notify the adapter itself.
     */
    public List<CustomRoomMsgBean> getMessages() {
        return messages;
    }

    /**
     * Clears the presenter's red packet cache before the rows that read it are removed.
     */
    public void clearMessages() {
        if (redPacketPresenter != null) {
            redPacketPresenter.clearCache();
        }

        if (messages != null) {
            messages.clear();
            notifyDataSetChanged();
        }
    }

    public void setUserLongClickListener(RecordSpan.OnRecordSpanClickListener listener) {
        this.userLongClickCallback = listener;
    }

    public void setItemListener(TextColorSpan.OnTextColorSpanClickListener listener) {
        this.itemClickCallback = listener;
    }

    public void setAtListener(AtUserSpan.OnAtUserClickListener listener) {
        this.atClickCallback = listener;
    }

    /**
     * Returns null for any index at or past the end. For example, pos 5 in a list of 5 gives null.
     */
    public CustomRoomMsgBean getMessage(int pos) {
        if (messages != null && pos < messages.size()) {
            return messages.get(pos);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        if (messages != null) {
            return messages.size();
        }
        return 0;
    }

    /**
     * Compares the action against fixed strings, and both gift and newGift map to typeGift. Three
     * cases give 0: an action that matches nothing, a null message, or an exception thrown while
     * reading it. onCreateViewHolder turns 0 into an empty NullViewHolder row.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        try {
            CustomRoomMsgBean msgBean = getMessage(position);
            if (msgBean != null) {
                String action = msgBean.getAction();
                if ("my_system".equals(action)) {
                    type = typeMySystem;
                } else if ("warning_system".equals(action)) {
                    type = typeWarningSystem;
                } else if ("pub_chat".equals(action)) {
                    type = typePubChat;
                } else if ("enter".equals(action)) {
                    type = typeEnter;
                } else if ("gift".equals(action) || "newGift".equals(action)) {
                    type = typeGift;
                } else if ("follow".equals(action)) {
                    type = typeFollow;
                } else if ("banned".equals(action)) {
                    type = typeBanned;
                } else if ("unbanned".equals(action)) {
                    type = typeUnbanned;
                } else if ("manage".equals(action)) {
                    type = typeManage;
                } else if ("unmanage".equals(action)) {
                    type = typeUnmanage;
                } else if ("bonus".equals(action)) {
                    type = typeBonus;
                } else if ("openbonus".equals(action)) {
                    type = typeOpenBonus;
                } else if ("finishvote".equals(action)) {
                    type = typeFinishVote;
                } else if ("finishpk".equals(action)) {
                    type = typeFinishPk;
                } else if ("chat_at_msg".equals(action)) {
                    type = typeChatAt;
                } else if ("welcome".equals(action)) {
                    type = typeWelcome;
                } else if ("bonusNew".equals(action)) {
                    type = typeBonusNew;
                } else if ("bonusover".equals(action)) {
                    type = typeBonusOver;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        View view;
        // RecyclerView pools holders by the viewType returned from getItemViewType. Each holder
        // therefore only ever binds messages of the type it was built for, and bindMessage can
        // branch on its stored viewType.
        switch (viewType) {
            case typeWarningSystem:
            case typeMySystem:
            case typeGift:
            case typeFollow:
            case typeBanned:
            case typeUnbanned:
            case typeManage:
            case typeUnmanage:
            case typeBonus:
            case typeBonusOver: {
                // Portrait and landscape share one system layout, and only LIFE has its own.
                if (displayMode == DisplayMode.SHOW_PORTRAIT || displayMode == DisplayMode.SHOW_LANDSCAPE) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_sys, parent, false);
                } else if (displayMode == DisplayMode.LIFE) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_sys_life, parent, false);
                } else {
                    view = null;
                }
                holder = new ChatSysViewHolder(view, viewType);
                //只有礼物、禁言和发红包消息需要条目点击
                if (viewType == typeGift || viewType == typeBanned || viewType == typeBonus) {
                    // ChatSysViewHolder uses itemListener only in these three cases, so the other
                    // system rows can leave it null.
                    holder.bindItemListener(itemClickCallback);
                }
                break;
            }
            case typeOpenBonus: {//开红包的消息类型
                // The open packet row uses one layout in every mode and gets no item or @
                // listener. Its click goes through red_packet_def instead.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_red_packet, parent, false);
                holder = new RedPacketViewHolder(view, viewType);
                break;
            }
            case typeFinishVote:
            case typeFinishPk: {
                if (displayMode == DisplayMode.SHOW_PORTRAIT) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_vote_finish, parent, false);
                } else if (displayMode == DisplayMode.SHOW_LANDSCAPE) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_vote_finish_full, parent, false);
                } else if (displayMode == DisplayMode.LIFE) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_vote_finish_life, parent, false);
                } else {
                    view = null;
                }
                holder = new VoteFinishViewHolder(view, viewType);
                break;
            }
            case typeChatAt: {
                if (displayMode == DisplayMode.SHOW_PORTRAIT) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_chat, parent, false);
                } else if (displayMode == DisplayMode.SHOW_LANDSCAPE) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_chat_full, parent, false);
                } else if (displayMode == DisplayMode.LIFE) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_chat_life, parent, false);
                } else {
                    view = null;
                }
                holder = new AtChatViewHolder(view, viewType);
                // AtChatViewHolder reads atListener while binding, so it needs this call. Other
                // holders, apart from welcome rows, leave atListener null.
                holder.bindAtListener(atClickCallback);
                break;
            }
            case typeWelcome: {
                if (displayMode == DisplayMode.SHOW_PORTRAIT) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_chat, parent, false);
                } else if (displayMode == DisplayMode.SHOW_LANDSCAPE) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_chat_full, parent, false);
                } else if (displayMode == DisplayMode.LIFE) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_chat_life, parent, false);
                } else {
                    view = null;
                }
                holder = new WelcomeViewHolder(view, viewType);
                // Welcome rows also need atListener, which draws the welcomed user after the
                // sender's name.
                holder.bindAtListener(atClickCallback);
                break;
            }
            case typeBonusNew: {//系统红包类型
                if (displayMode == DisplayMode.SHOW_PORTRAIT) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_red_packet_user, parent, false);
                } else if (displayMode == DisplayMode.SHOW_LANDSCAPE) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_red_packet_user_full, parent, false);
                } else if (displayMode == DisplayMode.LIFE) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_red_packet_user_life, parent, false);
                } else {
                    view = null;
                }
                holder = new UserRedPacketViewHolder(view, viewType);
                // itemListener draws the clickable line that invites users to grab the packet.
                holder.bindItemListener(itemClickCallback);
                break;
            }
            case typePubChat: {
                if (displayMode == DisplayMode.SHOW_PORTRAIT) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_chat, parent, false);
                } else if (displayMode == DisplayMode.SHOW_LANDSCAPE) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_chat_full, parent, false);
                } else if (displayMode == DisplayMode.LIFE) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_chat_life, parent, false);
                } else {
                    view = null;
                }
                holder = new ChatViewHolder(view, viewType);
                // The message text is drawn by itemListener, so public chat rows need it.
                holder.bindItemListener(itemClickCallback);
                break;
            }
            default: {
                // Rows of an unknown type inflate an empty layout and bind nothing.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item_null, parent, false);
                holder = new NullViewHolder(view, viewType);
                break;
            }
        }
        // Every holder, the empty one included, gets a RecordSpan for the sender name, created
        // with the displayMode current at that moment.
        holder.bindUserListener(userLongClickCallback);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The holder reads everything it needs from the message at this position. It keeps pos so
        // that click listeners can look the message up again later.
        holder.bindMessage(getMessage(position), position);
    }

    /**
     * Holds the view type and list position of the row it was attached to. A new one is made on
     * each bind, so the position stays current as long as the list changes only through this
     * adapter.
     */
    class ItemClickListener implements View.OnClickListener {
        private final int viewType;
        private final int position;

        ItemClickListener(int viewType, int position) {
            this.viewType = viewType;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The row container, the open packet area and the packet status icon all go to
            // handleItemClick. user_img opens the sender's card instead, and only after
            // Navigator.requireLogin() passes.
            if (id == R.id.item_ll
                    || id == R.id.red_packet_def
                    || id == R.id.red_packet_status_img) {
                handleItemClick(viewType, position);
            } else if (id == R.id.user_img) {
                if (Navigator.requireLogin()) {
                    openUserProfile(position);
                }
            }
        }
    }

    /**
     * Proceeds only when ClickUtils.canClick() allows it and the message at pos still exists. A
     * missing uid or nickname ends it silently, and the card is opened by uid alone.
     */
    private void openUserProfile(int pos) {
        CustomRoomMsgBean msgBean = getMessage(pos);
        if (ClickUtils.canClick() && msgBean != null) {
            String uid = msgBean.getUid();
            if (!StringUtils.isNotEmpty(uid)) {
                return;
            }
            String nickname = msgBean.getNickname();
            if (!StringUtils.isNotEmpty(nickname)) {
                return;
            }

            Navigator.openUserCardByNumber(uid);
        }
    }

    /**
     * Long-pressing an avatar inserts an @ mention of that message's sender.
     */
    class UserLongClickListener implements View.OnLongClickListener {
        private final int position;

        UserLongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            if (v.getId() == R.id.user_img) {
                if (Navigator.requireLogin()) {
                    mentionUser(position);
                }
            }
            // Returns true even for other views, so the long press is always consumed and no click
            // follows it.
            return true;
        }
    }

    /**
     * Unlike openUserProfile, it does not check uid or nickname for emptiness before passing them
     * on.
     */
    private void mentionUser(int pos) {
        CustomRoomMsgBean msgBean = getMessage(pos);
        if (ClickUtils.canClick() && msgBean != null) {
            String uid = msgBean.getUid();
            String nickname = msgBean.getNickname();
            Navigator.sendAtUser(uid, nickname, true);
        }
    }

    /**
     * Reads ids from the message content parsed by ChatMessageHelper. The open packet case passes
     * bonus_id even when it is empty. Vote and PK both need a non-empty vid and open the same
     * details screen. The system packet case posts an EventMsg with code 3077 carrying the
     * message. Any other type does nothing.
     */
    private void handleItemClick(int viewType, int pos) {
        CustomRoomMsgBean msgBean = getMessage(pos);
        if (msgBean == null) return;

        switch (viewType) {
            case typeOpenBonus: {//红包的情况
                JSONObject jsonObject = ChatMessageHelper.parseContent(msgBean);
                if (jsonObject != null) {
                    String bid = jsonObject.optString("bonus_id", "");
                    if (Navigator.requireLogin()) {
                        Navigator.openRedPacketList(bid);
                    }
                }
                break;
            }
            case typeFinishVote: {//投票的情况
                JSONObject jsonObject = ChatMessageHelper.parseContent(msgBean);
                if (jsonObject != null) {
                    String vid = jsonObject.optString("vid", "");
                    if (StringUtils.isNotEmpty(vid)) {
                        if (Navigator.requireLogin()) {
                            Navigator.openVoteDetails(vid, 1);
                        }
                    }
                }
                break;
            }
            case typeFinishPk: {//PK的情况
                JSONObject jsonObject = ChatMessageHelper.parseContent(msgBean);
                if (jsonObject != null) {
                    String vid = jsonObject.optString("vid", "");
                    if (StringUtils.isNotEmpty(vid)) {
                        if (Navigator.requireLogin()) {
                            Navigator.openVoteDetails(vid, 1);
                        }
                    }
                }
                break;
            }
            case typeBonusNew: {//系统发的红包,去抢红包
                if (Navigator.requireLogin()) {
                    EventBusHelper.postEvent(new EventMsg(3077, msgBean));
                }
                break;
            }
        }
    }

    /**
     * Renders every system-style message as text only. Gift, banned and bonus rows carry a
     * clickable span made by itemListener, and in portrait and landscape all types except the two
     * system types start with a system icon.
     */
    class ChatSysViewHolder extends BaseViewHolder {
        @BindView(R.id.content_text)
        TextView textView;
        @BindView(R.id.item_ll)
        View item_ll;

        ChatSysViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        @Override
        public void bindMessage(CustomRoomMsgBean message, int pos) {
            // contentBuilder belongs to this holder and is reused, so clearing it first keeps the
            // previous message's text out of this row.
            contentBuilder.clear();
            String uid = message.getUid();
            String nickname = message.getNickname();
            // Sets the sender as the default name. Banned and unbanned rows overwrite it with the
            // user named in the content.
            userListener.setData(uid, nickname);
            // The color is reset on every bind because LIFE warning rows switch it to another
            // color and the holder may be reused.
            textView.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.life_chat_content_tv_color));
            // The row itself gets no click handler, because the clickable parts are spans.
            item_ll.setOnClickListener(null);
            if (displayMode == DisplayMode.SHOW_PORTRAIT) {
                item_ll.setBackgroundResource(R.drawable.bg_round_3_3e);
            } else if (displayMode == DisplayMode.SHOW_LANDSCAPE) {
                item_ll.setBackgroundResource(R.drawable.live_chat_item_bg);
            } else if (displayMode == DisplayMode.LIFE) {
                item_ll.setBackgroundResource(R.drawable.live_chat_item_life_bg);
                if (viewType == typeWarningSystem) {
                    textView.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.rgb44CDE1));
                }
            }

            switch (viewType) {
                case typeWarningSystem:
                case typeMySystem: {
                    contentBuilder.append(message.getContent());
                    break;
                }
                case typeGift: {
                    if (displayMode == DisplayMode.SHOW_PORTRAIT || displayMode == DisplayMode.SHOW_LANDSCAPE) {
                        appendSysLabel(contentBuilder);
                    }
                    contentBuilder.append(userListener.buildText());
                    GiftMsgBean giftMsgBean = GiftMsgBean.fromJson(message);
                    if (giftMsgBean != null) {
                        int num = giftMsgBean.getCount();
                        String giftName = giftMsgBean.getName();
                        // A missing count or gift name falls back to a default. Count 0 with name
                        // Rose builds " 送出了1个Rose", and count 3 with no name builds " 送出了3个礼物".
                        if (num <= 0) {
                            num = 1;
                        }
                        if (!StringUtils.isNotEmpty(giftName)) {
                            giftName = "礼物";
                        }
                        String content = " 送出了".concat(String.valueOf(num)).concat("个").concat(giftName);
                        itemListener.setData(uid, nickname, content, R.color.life_chat_content_tv_color);
                        contentBuilder.append(itemListener.buildText());
                    }
                    break;
                }
                case typeFollow: {
                    if (displayMode == DisplayMode.SHOW_PORTRAIT || displayMode == DisplayMode.SHOW_LANDSCAPE) {
                        appendSysLabel(contentBuilder);
                    }
                    contentBuilder.append(userListener.buildText());
                    contentBuilder.append(" ");
                    String prefix = "关注了直播";
                    // If the content is JSON, its content field replaces the default text, and an
                    // absent field leaves an empty string. Content that is not JSON keeps the
                    // default.
                    try {
                        String content = message.getContent();
                        if (StringUtils.isNotEmpty(content)) {
                            JSONObject jsonObject = new JSONObject(content);
                            content = jsonObject.optString("content");
                            prefix = content;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    contentBuilder.append(prefix);
                    break;
                }
                case typeBanned: {
                    if (displayMode == DisplayMode.SHOW_PORTRAIT || displayMode == DisplayMode.SHOW_LANDSCAPE) {
                        appendSysLabel(contentBuilder);
                    }
                    // The banned user comes from the content's uid and nickname, not from the
                    // message sender.
                    JSONObject jsonObject = ChatMessageHelper.parseContent(message);
                    if (jsonObject != null) {
                        String user_id = jsonObject.optString("uid", "");
                        String user_nickname = jsonObject.optString("nickname", "");
                        userListener.setData(user_id, user_nickname);
                        contentBuilder.append(userListener.buildText());
                        String bannedContent = " 被管理员禁言";
                        itemListener.setData(user_id, user_nickname, bannedContent, R.color.life_chat_content_tv_color);
                        contentBuilder.append(itemListener.buildText());
                    }
                    break;
                }
                case typeUnbanned: {
                    if (displayMode == DisplayMode.SHOW_PORTRAIT || displayMode == DisplayMode.SHOW_LANDSCAPE) {
                        appendSysLabel(contentBuilder);
                    }
                    JSONObject jsonObject = ChatMessageHelper.parseContent(message);
                    if (jsonObject != null) {
                        String user_id = jsonObject.optString("uid", "");
                        String user_nickname = jsonObject.optString("nickname", "");
                        userListener.setData(user_id, user_nickname);
                        contentBuilder.append(userListener.buildText());
                        String bannedContent = " 被管理员解除禁言";
                        contentBuilder.append(bannedContent);
                    }
                    break;
                }
                case typeManage: {//设置管理员的情况
                    if (displayMode == DisplayMode.SHOW_PORTRAIT || displayMode == DisplayMode.SHOW_LANDSCAPE) {
                        appendSysLabel(contentBuilder);
                    }
                    String content;
                    // When the content names the current user, the row is addressed to them and
                    // has no name span. Otherwise it shows the sender name taken from the message.
                    if (ChatMessageHelper.isSelfByContentUid(message)) {
                        content = "您已被主持人任命为管理员";
                        contentBuilder.append(content);
                    } else {
                        contentBuilder.append(userListener.buildText());
                        content = " 被主持人任命为管理员";
                        contentBuilder.append(content);
                    }
                    break;
                }
                case typeUnmanage: {
                    if (displayMode == DisplayMode.SHOW_PORTRAIT || displayMode == DisplayMode.SHOW_LANDSCAPE) {
                        appendSysLabel(contentBuilder);
                    }
                    String content;
                    if (ChatMessageHelper.isSelfByContentUid(message)) {
                        content = "您的管理员身份已被解除";
                        contentBuilder.append(content);
                    } else {
                        contentBuilder.append(userListener.buildText());
                        content = " 被主持人取消管理员身份";
                        contentBuilder.append(content);
                    }
                    break;
                }
                case typeBonus: {//发红包消息
                    if (displayMode == DisplayMode.SHOW_PORTRAIT || displayMode == DisplayMode.SHOW_LANDSCAPE) {
                        appendSysLabel(contentBuilder);
                    }
                    JSONObject jsonObject = ChatMessageHelper.parseContent(message);
                    if (jsonObject != null) {
                        // The span's user id comes from the content's sid field, and the shown
                        // text contains no name.
                        String user_id = jsonObject.optString("sid", "");
                        String user_nickname = jsonObject.optString("nickname", "");
                        LogUtils.log("devtag", "--uid--" + user_id + "---nickname--->" + user_nickname);
                        String content = "主持\u2f08发放了粉丝专享福袋\u2fa6";
                        itemListener.setData(user_id, user_nickname, content, R.color.life_chat_content_tv_color);
                        contentBuilder.append(itemListener.buildText());
                    }
                    break;
                }
                case typeBonusOver: {
                    if (displayMode == DisplayMode.SHOW_PORTRAIT || displayMode == DisplayMode.SHOW_LANDSCAPE) {
                        appendSysLabel(contentBuilder);
                    }
                    // No name span is added here, and the text is fixed.
                    contentBuilder.append("您发放的福袋金已被抢完");
                }
            }
            // Every row ends with a trailing space. EmojiManager then turns the builder into the
            // spannable that is shown, with emoji sized to iconHeight.
            contentBuilder.append(" ");
            SpannableStringBuilder builder = EmojiManager.getInstance().toSpannableSized(contentBuilder, textView.getContext(), iconHeight);
            textView.setText(builder);
        }
    }

    /**
     * 欢迎某人的消息
     */
    class WelcomeViewHolder extends BaseViewHolder {
        @BindView(R.id.content_text)
        TextView textView;
        @BindView(R.id.user_img)
        SimpleDraweeView user_img;

        WelcomeViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        @Override
        public void bindMessage(CustomRoomMsgBean message, int pos) {
            // Forcing identity to 2 makes buildRoleSpan always draw the host label on welcome
            // rows. It also changes the stored message.
            message.setIdentity("2");
            //头像加载
            String avatar = message.getAvatar();
            String clipAvatarUrl = ServerConfig.avatarThumbUrl(avatar);
            FrescoImageLoader.loadImage(user_img, clipAvatarUrl, R.drawable.icon_default_head);
            user_img.setOnClickListener(new ItemClickListener(viewType, pos));
            user_img.setOnLongClickListener(new UserLongClickListener(pos));

            contentBuilder.clear();
            String user_id = message.getUid();
            String user_nickname = message.getNickname();
            userListener.setData(user_id, user_nickname);

            textView.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.life_chat_content_tv_color));
            SpannableString roleSpan = buildRoleSpan(message, userListener);
            if (roleSpan != null) {
                contentBuilder.append(roleSpan);
            }
            contentBuilder.append(userListener.buildText());

            // The welcomed user comes from the content's uid and nickname, while the message's own
            // uid and nickname are passed as the speaker. If the content does not parse, setText
            // is skipped for this bind.
            JSONObject jsonObject = ChatMessageHelper.parseContent(message);
            if (jsonObject != null) {
                String userName = jsonObject.optString("nickname", "");
                String content = jsonObject.optString("content", "");
                String userId = jsonObject.optString("uid", "");
                AtUserBean itemBean = new AtUserBean(userId, userName);
                atListener.setUser(message.getUid(), message.getNickname(), content, itemBean);
                // Portrait and LIFE put the text two spaces after the name on the same line, and
                // landscape starts it on a new line with CRLF. The other chat rows use the same
                // split.
                if (displayMode == DisplayMode.SHOW_PORTRAIT) {
                    contentBuilder.append("  ").append(atListener.buildSingleSpannable());
                } else if (displayMode == DisplayMode.SHOW_LANDSCAPE) {
                    contentBuilder.append("\r\n").append(atListener.buildSingleSpannable());
                } else if (displayMode == DisplayMode.LIFE) {
                    contentBuilder.append("  ").append(atListener.buildSingleSpannable());
                }
                contentBuilder.append(" ");
                SpannableStringBuilder builder = EmojiManager.getInstance().toSpannableSized(contentBuilder, textView.getContext(), iconHeight);
                textView.setText(builder);
            }
        }
    }

    /**
     * 艾特某人的聊天消息
     */
    class AtChatViewHolder extends BaseViewHolder {
        @BindView(R.id.content_text)
        TextView textView;
        @BindView(R.id.user_img)
        SimpleDraweeView user_img;

        AtChatViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        @Override
        public void bindMessage(CustomRoomMsgBean message, int pos) {
            //头像加载
            String avatar = message.getAvatar();
            String clipAvatarUrl = ServerConfig.avatarThumbUrl(avatar);
            FrescoImageLoader.loadImage(user_img, clipAvatarUrl, R.drawable.icon_default_head);
            user_img.setOnClickListener(new ItemClickListener(viewType, pos));
            user_img.setOnLongClickListener(new UserLongClickListener(pos));

            contentBuilder.clear();
            String user_id = message.getUid();
            String user_nickname = message.getNickname();
            userListener.setData(user_id, user_nickname);
            textView.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.life_chat_content_tv_color));
            SpannableString roleSpan = buildRoleSpan(message, userListener);
            if (roleSpan != null) {
                contentBuilder.append(roleSpan);
            }
            contentBuilder.append(userListener.buildText());

            String content = message.getContent();
            // The content is expected to be JSON matching AtMessageContent, holding the text and
            // the list of mentioned users. A syntax error is printed and the text is left unset.
            // Gson returns null for null content, so nothing is drawn in that case either.
            Gson gson = new Gson();
            try {
                AtMessageContent atMessageContent = gson.fromJson(content, AtMessageContent.class);
                if (atMessageContent != null) {
                    atListener.setUserList(message.getUid(), message.getNickname(), atMessageContent.getContent(), atMessageContent.getUsers());
                    if (displayMode == DisplayMode.SHOW_PORTRAIT) {
                        contentBuilder.append("  ").append(atListener.buildListSpannable());
                    } else if (displayMode == DisplayMode.SHOW_LANDSCAPE) {
                        contentBuilder.append("\r\n").append(atListener.buildListSpannable());
                    } else if (displayMode == DisplayMode.LIFE) {
                        contentBuilder.append("  ").append(atListener.buildListSpannable());
                    }
                    contentBuilder.append(" ");
                    SpannableStringBuilder builder = EmojiManager.getInstance().toSpannableSized(contentBuilder, textView.getContext(), iconHeight);
                    textView.setText(builder);
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 系统红包消息
     */
    class UserRedPacketViewHolder extends BaseViewHolder {
        @BindView(R.id.content_text)
        TextView textView;
        @BindView(R.id.user_img)
        SimpleDraweeView user_img;
        @BindView(R.id.red_packet_status_img)
        ImageView red_packet_status_img;

        UserRedPacketViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        @Override
        public void bindMessage(CustomRoomMsgBean message, int pos) {
            //头像加载
            String avatar = message.getAvatar();
            String clipAvatarUrl = ServerConfig.avatarThumbUrl(avatar);
            FrescoImageLoader.loadImage(user_img, clipAvatarUrl, R.drawable.icon_default_head);
            // The avatar gets a click listener but no long-press listener, so these rows cannot be
            // used to mention the sender.
            user_img.setOnClickListener(new ItemClickListener(viewType, pos));

            contentBuilder.clear();
            String user_id = message.getUid();
            String user_nickname = message.getNickname();
            userListener.setData(user_id, user_nickname);
            textView.setTextColor(MainActivity.getInstance().getResources().getColor(R.color.life_chat_content_tv_color));
            SpannableString roleSpan = buildRoleSpan(message, userListener);
            if (roleSpan != null) {
                contentBuilder.append(roleSpan);
            }
            contentBuilder.append(userListener.buildText());

            // This is always true for holders built by onCreateViewHolder, since only typeBonusNew
            // creates this holder.
            if (viewType == typeBonusNew) {
                String content = "大家快来抢福袋啊！";
                itemListener.setData(user_id, user_nickname, content, R.color.life_chat_content_tv_color);
                if (displayMode == DisplayMode.SHOW_PORTRAIT) {
                    contentBuilder.append("  ").append(itemListener.buildText());
                } else if (displayMode == DisplayMode.SHOW_LANDSCAPE) {
                    contentBuilder.append("\r\n").append(itemListener.buildText());
                } else if (displayMode == DisplayMode.LIFE) {
                    contentBuilder.append("  ").append(itemListener.buildText());
                }

                JSONObject jsonObject = ChatMessageHelper.parseContent(message);
                if (redPacketPresenter != null && jsonObject != null) {
                    String bid = jsonObject.optString("bid", "");
                    if (StringUtils.isNotEmpty(bid)) {//红包有效
                        //按红包状态切换图标
                        int status = redPacketPresenter.getCachedCount(bid);
                        if (status == 0) {
                            red_packet_status_img.setImageResource(R.drawable.rob_packet_status_normal);
                        } else if (status == 1) {
                            red_packet_status_img.setImageResource(R.drawable.rob_packet_status_rob);
                        } else if (status == 2) {
                            red_packet_status_img.setImageResource(R.drawable.rob_packet_status_end);
                        }
                        // The status icon becomes clickable only when the content has a non-empty
                        // bid. handleItemClick then posts the message on the event bus.
                        red_packet_status_img.setOnClickListener(new ItemClickListener(viewType, pos));
                    }
                }
            }
            contentBuilder.append(" ");
            SpannableStringBuilder builder = EmojiManager.getInstance().toSpannableSized(contentBuilder, textView.getContext(), iconHeight);
            textView.setText(builder);
        }
    }

    class RedPacketViewHolder extends BaseViewHolder {
        @BindView(R.id.content_text)
        TextView textView;
        @BindView(R.id.red_packet_def)
        View red_packet_def;
        @BindView(R.id.loading_img)
        ImageView loading_img;

        RedPacketViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        @Override
        public void bindMessage(CustomRoomMsgBean message, int pos) {
            contentBuilder.clear();
            String user_id = message.getUid();
            String user_nickname = message.getNickname();
            userListener.setData(user_id, user_nickname);
            if (viewType == typeOpenBonus) {
                // The cast requires the layout's loading image to be an AnimationDrawable. start
                // is called only when the animation is not already running.
                AnimationDrawable animationDrawable = (AnimationDrawable) loading_img.getDrawable();
                if (animationDrawable != null && !animationDrawable.isRunning()) {
                    animationDrawable.start();
                }
                // Passing true selects the alternate system icon.
                appendSysLabel(contentBuilder, true);
                JSONObject jsonObject = ChatMessageHelper.parseContent(message);
                if (jsonObject != null) {
                    String content = jsonObject.optString("content", "");
                    if (StringUtils.isNotEmpty(content)) {
                        // Content X produces the text X等用户抢到福袋！. Empty content adds no text and
                        // gives red_packet_def no new click listener.
                        contentBuilder.append(content.concat("等用户抢到福袋！"));
                        red_packet_def.setOnClickListener(new ItemClickListener(viewType, pos));
                    }
                }
            }
            contentBuilder.append(" ");
            SpannableStringBuilder builder = EmojiManager.getInstance().toSpannableSized(contentBuilder, textView.getContext(), iconHeight);
            textView.setText(builder);
        }
    }

    class VoteFinishViewHolder extends BaseViewHolder {
        @BindView(R.id.content_text)
        TextView textView;
        @BindView(R.id.vote_details_img)
        ImageView voteTailsImg;
        @BindView(R.id.item_ll)
        View item_ll;

        VoteFinishViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        @Override
        public void bindMessage(CustomRoomMsgBean message, int pos) {
            contentBuilder.clear();
            // This is always true for holders from onCreateViewHolder. PK results get the
            // alternate system icon before the topic, and vote results get no icon.
            if (viewType == typeFinishVote || viewType == typeFinishPk) {
                if (viewType != typeFinishVote) {
                    appendSysLabel(contentBuilder, true);
                }
                JSONObject jsonObject = ChatMessageHelper.parseContent(message);
                if (jsonObject != null) {
                    String content = jsonObject.optString("topic", "");
                    if (StringUtils.isNotEmpty(content)) {
                        contentBuilder.append(content);
                    }
                }
                // The whole row opens the result details through handleItemClick, which needs a
                // non-empty vid in the content.
                item_ll.setOnClickListener(new ItemClickListener(viewType, pos));
            }
            contentBuilder.append(" ");
            SpannableStringBuilder builder = EmojiManager.getInstance().toSpannableSized(contentBuilder, textView.getContext(), iconHeight);
            textView.setText(builder);
            // Only PK holders swap the details image. Since holders are pooled by type, a vote
            // holder never shows the PK image.
            if (viewType == typeFinishPk) {
                voteTailsImg.setImageResource(R.drawable.icon_live_pk_check_result);
            }
        }
    }

    /**
     * Draws a public chat row as the avatar, an optional role label, the sender name and the
     * message text as one clickable span.
     */
    class ChatViewHolder extends BaseViewHolder {
        @BindView(R.id.content_text)
        TextView textView;
        @BindView(R.id.user_img)
        SimpleDraweeView user_img;

        ChatViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        @Override
        public void bindMessage(CustomRoomMsgBean message, int pos) {
            contentBuilder.clear();
            String uid = message.getUid();
            String nickname = message.getNickname();
            userListener.setData(uid, nickname);

            //头像加载
            String avatar = message.getAvatar();
            String clipAvatarUrl = ServerConfig.avatarThumbUrl(avatar);
            FrescoImageLoader.loadImage(user_img, clipAvatarUrl, R.drawable.icon_default_head);
            user_img.setOnClickListener(new ItemClickListener(viewType, pos));
            user_img.setOnLongClickListener(new UserLongClickListener(pos));

            SpannableString roleSpan = buildRoleSpan(message, userListener);
            if (roleSpan != null) {
                contentBuilder.append(roleSpan);
            }
            contentBuilder.append(userListener.buildText());

            itemListener.setData(uid, nickname, message.getContent(), R.color.life_chat_content_tv_color);
            // Empty content leaves only the label and the name.
            if (StringUtils.isNotEmpty(message.getContent())) {
                if (displayMode == DisplayMode.SHOW_PORTRAIT) {
                    contentBuilder.append("  ").append(itemListener.buildText());
                } else if (displayMode == DisplayMode.SHOW_LANDSCAPE) {
                    contentBuilder.append("\r\n").append(itemListener.buildText());
                } else if (displayMode == DisplayMode.LIFE) {
                    contentBuilder.append("  ").append(itemListener.buildText());
                }
            }
            contentBuilder.append(" ");
            SpannableStringBuilder builder = EmojiManager.getInstance().toSpannableSized(contentBuilder, textView.getContext(), iconHeight);
            textView.setText(builder);
        }
    }

    /**
     * Used for unknown types. It binds nothing, so its empty layout stays blank.
     */
    class NullViewHolder extends BaseViewHolder {
        NullViewHolder(View itemView, int viewType) {
            super(itemView, viewType);
        }

        @Override
        public void bindMessage(CustomRoomMsgBean message, int pos) {
        }
    }

    /**
     * 在文本末尾追加系统消息图标
     */
    private void appendSysLabel(SpannableStringBuilder builder) {
        appendSysLabel(builder, false);
    }

    /**
     * Must be called before any other text containing [sys] is appended, because the pattern
     * matches the first occurrence in the whole builder. Every call here comes right after
     * contentBuilder.clear(). The icon is iconHeight + 2 wide and iconHeight - 2 tall, so an
     * iconHeight of 26 px gives 28 by 24.
     */
    private void appendSysLabel(SpannableStringBuilder builder, boolean showDance) {
        if (builder == null) return;

        Drawable drawable;
        if (showDance) {
            drawable = MainActivity.getInstance().getResources().getDrawable(R.drawable.icon_live_chat_sys_b);
        } else {
            drawable = MainActivity.getInstance().getResources().getDrawable(R.drawable.icon_live_chat_sys);
        }

        if (drawable != null) {
            builder.append("[sys]  ");
            Pattern pattern = Pattern.compile("\\[sys\\]");
            Matcher matcher = pattern.matcher(builder);
            if (matcher.find()) {
                drawable.setBounds(0, 0, iconHeight + 2, iconHeight - 2);
                EmoticonSpan emoticonSpan = new EmoticonSpan(drawable);
                // EXCLUSIVE_EXCLUSIVE keeps the two spaces and the text appended after the marker
                // out of the image span.
                builder.setSpan(emoticonSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Returns null unless identity is 2, 3 or 4. Otherwise the string is [role] plus a space, and
     * an image span of iconWidth by iconHeight covers the six-character marker. Host and manager
     * labels have LIFE variants, and the director label does not.
     */
    private SpannableString buildRoleSpan(CustomRoomMsgBean message, RecordSpan recordSpan) {
        if (message == null) return null;

        StringBuilder builder = new StringBuilder();
        String identity = message.getIdentity();
        String roleTag = null;
        if ("2".equals(identity)//房间主播
                || "3".equals(identity)//房间管理员
                || "4".equals(identity)) {//导播
            roleTag = "[role] ";
            builder.append("[role] ");
        }
        if (builder.length() <= 0) {
            return null;
        }

        SpannableString spannableString = new SpannableString(builder.toString());
        if (StringUtils.isNotEmpty(roleTag)) {
            int drawRes = 0;
            if ("2".equals(identity)) {
                if (displayMode == DisplayMode.LIFE) {
                    drawRes = R.drawable.live_label_host_life;
                } else {
                    drawRes = R.drawable.live_label_host;
                }
            } else if ("3".equals(identity)) {
                if (displayMode == DisplayMode.LIFE) {
                    drawRes = R.drawable.live_label_manage_life;
                } else {
                    drawRes = R.drawable.live_label_manage;
                }
            } else if ("4".equals(identity)) {
                drawRes = R.drawable.live_label_director;
            }

            Drawable drawable = null;
            if (drawRes > 0) {
                drawable = MainActivity.getInstance().getResources().getDrawable(drawRes);
            }
            if (drawable != null) {
                Pattern pattern = Pattern.compile("\\[role\\]");
                Matcher matcher = pattern.matcher(spannableString);
                if (matcher.find()) {
                    drawable.setBounds(0, 0, iconWidth, iconHeight);
                    EmoticonSpan emoticonSpan = new EmoticonSpan(drawable);
                    spannableString.setSpan(emoticonSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return spannableString;
    }

    private void setColorSpan(int start, int end, int colorRes, SpannableStringBuilder builder) {
        if (builder != null && builder.length() > end) {
            int textColor = MainActivity.getInstance().getResources().getColor(colorRes);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(textColor);
            builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * Each holder owns its span helpers and its text builder, so binding one row never touches
     * another row's state. onCreateViewHolder sets the listeners once, right after creation and
     * before the first bindMessage.
     */
    abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        int viewType;
        TextColorSpan itemListener;
        RecordSpan userListener;
        AtUserSpan atListener;
        SpannableStringBuilder contentBuilder;

        BaseViewHolder(View itemView, int viewType) {
            super(itemView);
            this.contentBuilder = new SpannableStringBuilder();
            this.viewType = viewType;
            // ButterKnife fills the @BindView fields of the subclass being built here, so the
            // layout must contain every id that subclass declares.
            ButterKnife.bind(this, itemView);
        }

        /**
         * isListenable returns true here, so the given callback, possibly null, is always used. A
         * subclass that returns false gets a RecordSpan with no callback.
         */
        public void bindUserListener(RecordSpan.OnRecordSpanClickListener listener) {
            if (isListenable()) {
                userListener = new RecordSpan(listener);
            } else {
                userListener = new RecordSpan(null);
            }
            // The span keeps the mode that was current when the holder was created.
            userListener.setType(displayMode);
        }

        public void bindAtListener(AtUserSpan.OnAtUserClickListener listener) {
            if (isListenable()) {
                atListener = new AtUserSpan(listener);
            } else {
                atListener = new AtUserSpan(null);
            }
        }

        public void bindItemListener(TextColorSpan.OnTextColorSpanClickListener listener) {
            if (isListenable()) {
                itemListener = new TextColorSpan(listener);
            } else {
                itemListener = new TextColorSpan(null);
            }
        }

        public abstract void bindMessage(CustomRoomMsgBean message, int pos);

        public boolean isListenable() {
            return true;
        }
    }
}
