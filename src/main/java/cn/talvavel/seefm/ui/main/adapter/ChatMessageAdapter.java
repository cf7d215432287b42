/*
 * Renders a conversation's messages in a multi-type list, mapping each Message to an empty, text
 * or image layout, on the left when received and on the right when sent. convert fills in the time
 * header, the send-state icons and the warnings read from the content's extra JSON, then the
 * avatar, then the text or image body. Resend taps go through a confirmation dialog that posts an
 * event carrying the row position. The update and remove methods find rows by message id.
 * imageSize is set once and textHeight is measured on first use, and both are shared by all rows.
 */
package cn.talvavel.seefm.ui.main.adapter;

import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.utils.BitmapUtils;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.DateUtils;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.PhotoBean;
import cn.talvavel.seefm.model.entity.UserBean;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.chat.EmojiManager;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageAdapter extends BaseQuickAdapter<Message, BaseViewHolder> {
    /**
     * These are the item view types. The delegate registered in the constructor maps each one to
     * its layout, and convert branches on the same values.
     */
    private final int typeEmpty = -1;
    private final int typeTextLeft = 0;
    private final int typeTextRight = 1;
    private final int typeImageLeft = 3;
    private final int typeImageRight = 4;

    /**
     * These are the upper width and height bounds for image bubbles, set once in the constructor
     * from the screen width.
     */
    private int[] imageSize;

    /**
     * 表情高度
     */
    private int textHeight;

    public ChatMessageAdapter() {
        super(null);
        setMultiTypeDelegate(new com.chad.library.adapter.base.util.MultiTypeDelegate<Message>() {
            @Override
            protected int getItemType(Message chatMessage) {
                return getMessageType(chatMessage);
            }
        });

        getMultiTypeDelegate()
                .registerItemType(typeEmpty, R.layout.item_chat_empty)
                .registerItemType(typeTextLeft, R.layout.item_chat_text_left)
                .registerItemType(typeTextRight, R.layout.item_chat_text_right)
                .registerItemType(typeImageLeft, R.layout.item_chat_img_left)
                .registerItemType(typeImageRight, R.layout.item_chat_img_right);

        imageSize = computeImageSize();
    }

    private int getMessageType(Message msg) {
        // A null message, direction or content, and any content other than text or image, all fall
        // back to the empty layout.
        if (msg == null) return typeEmpty;

        boolean self;
        Message.MessageDirection msgDirection = msg.getMessageDirection();
        if (msgDirection == null) return typeEmpty;

        // self is true for received messages, which take the left-hand layouts; sent messages go
        // on the right.
        self = msgDirection == Message.MessageDirection.RECEIVE;

        MessageContent msgContent = msg.getContent();
        if (msgContent == null) return typeEmpty;

        if (msgContent instanceof TextMessage) {
            return self ? typeTextLeft : typeTextRight;
        } else if (msgContent instanceof ImageMessage) {
            return self ? typeImageLeft : typeImageRight;
        }

        return typeEmpty;
    }

    @Override
    protected void convert(final BaseViewHolder helper, Message msg) {
        if (msg == null || helper == null) return;

        MessageContent msgContent = msg.getContent();
        int itemViewType = helper.getItemViewType();

        TextView timeTv = (TextView) helper.getView(R.id.msg_time_tv);
        final long msgTimestamp = msg.getSentTime();

        // The first row has no row above it and compares against a timestamp of 0.
        long lastTimestamp = 0;

        int position = helper.getAdapterPosition();

        if (position > 0) {
            Message lastMsg = getItem(position - 1);
            if (lastMsg != null) lastTimestamp = lastMsg.getSentTime();
        }

        // The time header is hidden when DateUtils.isWithinMinutes reports this message within 5
        // minutes of the row above.
        if (DateUtils.isWithinMinutes(lastTimestamp, msgTimestamp, 5)) {
            timeTv.setVisibility(View.GONE);
        } else {
            timeTv.setVisibility(View.VISIBLE);
            timeTv.setText(DateUtils.formatSmartTime(msg.getSentTime(), true));
        }

        // This defaults to "1" when the content has no extra. An extra that lacks the key yields
        // "" from optString, which takes the same path as "1" below.
        String msgStatus = "1"; // 消息状态：1-正常， 0-已达发送条数上限， 2-未互相关注
        String extra = "";
        JSONObject json = null;
        try {
            if (msgContent instanceof TextMessage) {
                extra = ((TextMessage) msgContent).getExtra();
            } else if (msgContent instanceof ImageMessage) {
                extra = ((ImageMessage) msgContent).getExtra();
            }

            if (StringUtils.isNotEmpty(extra)) {
                json = new JSONObject(extra);
                msgStatus = json.optString("msgStatus");
            }
        } catch (JSONException e) {
            // A malformed extra is only logged: json stays null, msgStatus keeps its default and
            // the image sizing below is skipped.
            e.printStackTrace();
        }

        Message.MessageDirection msgDirection = msg.getMessageDirection();
        if (msgDirection == Message.MessageDirection.SEND) {
            View msgSendingImg = helper.getView(R.id.msg_sending_img);
            View msgFailedImg = helper.getView(R.id.msg_failed_img);
            TextView msgRemindTv = (TextView) helper.getView(R.id.msg_remind_tv);

            // Rows are recycled, so every indicator and the failed-icon listener are reset before
            // this message's state is applied.
            msgSendingImg.setVisibility(View.GONE);
            msgFailedImg.setVisibility(View.GONE);
            msgRemindTv.setVisibility(View.GONE);

            msgFailedImg.setOnClickListener(null);
            // Status 0 is shown as failed with the limit warning, and the failed icon offers a
            // resend.
            if ("0".equals(msgStatus)) {
                msgFailedImg.setVisibility(View.VISIBLE);
                msgRemindTv.setVisibility(View.VISIBLE);
                msgRemindTv.setText("你已发送了3条消息，需要对方回复才能恢复正常聊天。");

                msgFailedImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so the row still resolves correctly
                        // if rows above it were inserted or removed after binding.
                        int position = helper.getAdapterPosition();
                        showResendDialog(position);
                    }
                });
            } else if ("2".equals(msgStatus)) {
                // Status 2 shows only the warning; no resend is offered.
                msgRemindTv.setVisibility(View.VISIBLE);
                msgRemindTv.setText("由于双方没有互相关注，你只能发送最多3条消息，需要互相关注或回复后才能恢复正常聊天。");
            } else {
                // Any other status falls back to the IM SDK's sent status. SENDING shows the
                // sending icon, FAILED shows the failed icon with a resend, and anything else
                // shows neither.
                Message.SentStatus sentStatus = msg.getSentStatus();
                if (sentStatus != null && sentStatus == Message.SentStatus.SENDING) {
                    msgSendingImg.setVisibility(View.VISIBLE);
                } else if (sentStatus != null && sentStatus == Message.SentStatus.FAILED) {
                    msgFailedImg.setVisibility(View.VISIBLE);

                    msgFailedImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int position = helper.getAdapterPosition();
                            showResendDialog(position);
                        }
                    });
                }
            }

            // Sent rows show the logged-in user's avatar, and received rows show the sender's
            // avatar looked up by user id. Both use icon_default_head as the placeholder.
            LoginData loginData = ModuleManager.getUserManager().getLoginData();
            if (loginData != null) {
                FrescoImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.user_img), ServerConfig.avatarThumbUrl(loginData.getAvatar()), R.drawable.icon_default_head);
            }
        } else if (msgDirection == Message.MessageDirection.RECEIVE) {
            UserBean userInfo = ModuleManager.getUserManager().getUserInfo(msg.getSenderUserId());
            if (userInfo != null) {
                FrescoImageLoader.loadImage((SimpleDraweeView) helper.getView(R.id.user_img), ServerConfig.avatarThumbUrl(userInfo.getAvatar()), R.drawable.icon_default_head);
            }
        }

        if (itemViewType == typeTextRight || itemViewType == typeTextLeft) {
            if (msgContent == null) return;
            // The cast holds because the item type came from getMessageType, which picks a text
            // type only for TextMessage content.
            String msgText = ((TextMessage) msgContent).getContent();
            TextView contentTv = (TextView) helper.getView(R.id.msg_content_tv);

            if (StringUtils.isNotEmpty(msgText)) {
                // textHeight is measured once, from the glyph 我 in this TextView's paint, and
                // every later row reuses it so emoji spans are scaled to the text height. A
                // measured height of zero just triggers another measurement on the next row.
                if (textHeight == 0) {
                    Rect bounds = new Rect();
                    contentTv.getPaint().getTextBounds("我", 0, "我".length(), bounds);
                    textHeight = bounds.height();
                }
                contentTv.setText(EmojiManager.getInstance().toSpannableSized(msgText, contentTv.getContext(), textHeight));
            }
        } else if (itemViewType == typeImageLeft || itemViewType == typeImageRight) {
            if (msgContent == null) return;

            SimpleDraweeView contentImg = (SimpleDraweeView) helper.getView(R.id.content_img);

            ImageMessage imageMsg = (ImageMessage) msgContent;
            // Width and height come from the extra JSON, each defaulting to dp_60, and are fitted
            // into the imageSize bounds. Without JSON the layout params are left untouched.
            if (json != null) {
                int[] aimSize = BitmapUtils.computeFitSize(
                        json.optInt("imageWidth", ScreenUtils.getDimensionPixels(R.dimen.dp_60)),
                        json.optInt("imageHeight", ScreenUtils.getDimensionPixels(R.dimen.dp_60)),
                        imageSize[0],
                        imageSize[1]
                );

                ViewGroup.LayoutParams lp = contentImg.getLayoutParams();
                lp.width = aimSize[0];
                lp.height = aimSize[1];
                contentImg.setLayoutParams(lp);
            }

            // The bubble shows only the thumbnail; the original image is loaded in the viewer
            // after a tap.
            Uri thumbUri = imageMsg.getThumUri();
            if (thumbUri != null) {
                FrescoImageLoader.loadImage(contentImg, thumbUri.toString());
            }

            contentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = helper.getAdapterPosition();

                    // The message is re-read at the current position rather than captured. The tap
                    // does nothing if that row has no content or no remote URI.
                    Message msg = getItem(position);
                    if (msg == null) return;

                    ImageMessage containsImageMsg = (ImageMessage) msg.getContent();
                    if (containsImageMsg == null) {
                        return;
                    }

                    Uri originUri = containsImageMsg.getRemoteUri();
                    Uri thumbUri = containsImageMsg.getThumUri();
                    if (originUri == null) return;

                    List<PhotoBean> photos = new ArrayList<>();
                    PhotoBean photo = new PhotoBean();
                    photo.setImg(originUri.toString());
                    if (thumbUri != null) {
                        photo.path = thumbUri.toString();
                    }

                    photos.add(photo);

                    // Opens a one-photo viewer at index 0, passing 1, the value DynamicPicAdapter
                    // uses for network images.
                    Navigator.openPhotos(1, 0, (ArrayList<PhotoBean>) photos);
                }
            });
        }
    }

    private void showResendDialog(final int position) {
        // The main activity instance serves as the dialog's context.
        ZGDialog dialog = new ZGDialog(MainActivity.getInstance());
        dialog.setMessage("是否重新发送");

        dialog.setCancelButton("取消", null);
        dialog.setOkButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps on OK are ignored.
                if (!ClickUtils.isNotFastClick()) {
                    return;
                }

                // Posts event 2010 with the row position. The resend itself is done by whichever
                // subscriber handles that event, which looks the row up by that position.
                EventBusHelper.postEvent(new EventMsg(2010, Integer.valueOf(position)));
            }
        });

        dialog.show();
    }

    /**
     * 计算图片尺寸
     *
     * @return width = imageSize[0];height = imageSize[1];
     */
    private int[] computeImageSize() {
        int[] fitSize = new int[2];
        // For example, a screen 1080 pixels wide gives a bound of 360 by 108.
        int maxSize = ScreenUtils.screenWidth / 3;
        fitSize[0] = maxSize;
        fitSize[1] = (int) (maxSize * 0.3f);
        return fitSize;
    }

    public void updateSentStatus(Message msg) {
        if (msg == null) return;

        // Scans from the last row backwards and stops at the first row with the same message id. A
        // null row ends the search with no change.
        for (int i = getItemCount() - 1; i >= 0; i--) {
            Message rowMsg = getItem(i);
            if (rowMsg == null) return;
            if (rowMsg.getMessageId() == msg.getMessageId()) {
                rowMsg.setSentStatus(msg.getSentStatus());
                // This redraws every row, not just the matched one.
                notifyDataSetChanged();
                return;
            }
        }
    }

    public void removeMessage(Message msg) {
        if (msg == null) return;

        for (int i = getItemCount() - 1; i >= 0; i--) {
            Message rowMsg = getItem(i);
            if (rowMsg == null) return;
            if (rowMsg.getMessageId() == msg.getMessageId()) {
                // Uses the same backward id search as updateSentStatus, and only the first match
                // is removed.
                remove(i);

                // 通知该消息已从列表中移除
                EventBusHelper.postEvent(new EventMsg(2006, msg));
                return;
            }
        }
    }

    /**
     * Performs the same removal as removeMessage but posts no event 2006.
     */
    public void removeMessageQuietly(Message msg) {
        if (msg == null) return;

        for (int i = getItemCount() - 1; i >= 0; i--) {
            Message rowMsg = getItem(i);
            if (rowMsg == null) return;
            if (rowMsg.getMessageId() == msg.getMessageId()) {
                remove(i);
                return;
            }
        }
    }
}
