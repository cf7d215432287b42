/*
 * Builds a horizontal rounded bar in code that holds an avatar, a status text, a call timer and
 * two buttons, and starts hidden. Each public set method puts the bar into one link state by
 * setting the visibility and text of every part, and stops the timer in every state except the
 * connected one. The buttons only report primary or secondary clicks; their meaning depends on the
 * state last set, so the listener must track that state itself. A flag records whether the status
 * text is showing the waiting count, so count updates can arrive at any time without overwriting
 * other text.
 */
package cn.talvavel.seefm.base.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.model.entity.LinkMicBeanInit;

/**
 * 直播间连线操作条：连线嘉宾头像、状态文字、通话计时、主按钮（申请/发起连线）和挂断按钮。
 * 主按钮回调 onPrimaryClick，挂断按钮回调 onSecondaryClick；各 set 方法切换到对应的连线状态。
 */
public class LinkLayoutOperationView extends LinearLayout {

    private SimpleDraweeView avatarView;
    private TextView contentView;
    private Chronometer timer;
    private TextView primaryView;
    private TextView secondaryView;

    private OnFunctionClickListener functionClickListener;
    private int liveType;
    private String roomNumber;
    /**
     * The last count received, kept even while it is not shown so that getWaitCount and later
     * states can use it.
     */
    private int waitCount;
    /**
     * 当前是否显示等待人数（申请中或主持人等待申请）
     */
    private boolean showingWaitCount = false;

    public LinkLayoutOperationView(Context context) {
        this(context, null);
    }

    public LinkLayoutOperationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkLayoutOperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(dp(6), dp(4), dp(6), dp(4));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x99000000);
        bg.setCornerRadius(dp(20));
        setBackground(bg);

        avatarView = new SimpleDraweeView(context);
        // Circular rounding is set on Fresco's hierarchy, so the loaded avatar is clipped to a
        // circle.
        avatarView.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        avatarView.setVisibility(GONE);
        LayoutParams avatarParams = new LayoutParams(dp(30), dp(30));
        avatarParams.rightMargin = dp(6);
        addView(avatarView, avatarParams);

        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        contentView.setSingleLine(true);
        contentView.setEllipsize(TextUtils.TruncateAt.END);
        // Long names are cut at 120 dp with an ellipsis, so the buttons stay inside the bar.
        contentView.setMaxWidth(dp(120));
        addView(contentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        timer = new Chronometer(context);
        timer.setTextColor(Color.WHITE);
        timer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        timer.setVisibility(GONE);
        LayoutParams timerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timerParams.leftMargin = dp(6);
        addView(timer, timerParams);

        primaryView = createButton(context, 0xFF3DA3FD);
        addView(primaryView, buttonParams());
        primaryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (functionClickListener != null) {
                    functionClickListener.onPrimaryClick();
                }
            }
        });

        secondaryView = createButton(context, 0xFFFF4F6E);
        secondaryView.setText("挂断");
        secondaryView.setVisibility(GONE);
        addView(secondaryView, buttonParams());
        secondaryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (functionClickListener != null) {
                    functionClickListener.onSecondaryClick();
                }
            }
        });
        // Hidden until a state method makes it visible.
        setVisibility(GONE);
    }

    private TextView createButton(Context context, int color) {
        TextView button = new TextView(context);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(10), dp(4), dp(10), dp(4));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(dp(12));
        button.setBackground(bg);
        return button;
    }

    private LayoutParams buttonParams() {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = dp(6);
        return params;
    }

    public void setOnFunctionClickListener(OnFunctionClickListener listener) {
        this.functionClickListener = listener;
    }

    /**
     * 记下所在直播间
     */
    public void bindLiveInfo(int liveType, String roomNumber) {
        // Stored only for the getters; nothing on screen depends on these values.
        this.liveType = liveType;
        this.roomNumber = roomNumber;
    }

    public int getLiveType() {
        return liveType;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    /**
     * Stops and hides the timer together; every state except the connected one calls this.
     */
    private void stopTimer() {
        timer.stop();
        timer.setVisibility(GONE);
    }

    /**
     * The idle state shows only the primary button with the given label; the text, avatar, timer
     * and hang-up button are all cleared.
     */
    private void showIdle(String primaryText) {
        setVisibility(VISIBLE);
        showingWaitCount = false;
        stopTimer();
        avatarView.setVisibility(GONE);
        contentView.setText("");
        contentView.setVisibility(GONE);
        primaryView.setText(primaryText);
        primaryView.setVisibility(VISIBLE);
        secondaryView.setVisibility(GONE);
    }

    /**
     * 连线关闭：主持人（2）回到“发起连线”，其他身份隐藏操作条
     */
    public void setCloseStatus(int permission) {
        // Any other permission value hides the whole bar instead of showing an idle button.
        if (permission == 2) {
            showIdle("发起连线");
        } else {
            showingWaitCount = false;
            stopTimer();
            setVisibility(GONE);
        }
    }

    /**
     * 主持人端连线未开启
     */
    public void setShowHostClose() {
        showIdle("发起连线");
    }

    /**
     * 用户端连线已开启，可申请
     */
    public void setUserLinkMicInit() {
        showIdle("申请连线");
    }

    /**
     * 用户已申请，显示等待人数
     */
    public void setUserLinkMicApply(int waitCount) {
        setVisibility(VISIBLE);
        stopTimer();
        avatarView.setVisibility(GONE);
        primaryView.setVisibility(GONE);
        // The secondary button is relabeled as cancel here but still reports onSecondaryClick.
        secondaryView.setText("取消");
        secondaryView.setVisibility(VISIBLE);
        showingWaitCount = true;
        setWaitCount(waitCount);
    }

    /**
     * 主持人等待用户申请
     */
    public void setWaitApplyLink(int waitCount) {
        setVisibility(VISIBLE);
        stopTimer();
        avatarView.setVisibility(GONE);
        primaryView.setText("连线列表");
        primaryView.setVisibility(VISIBLE);
        // Both buttons show here: the primary one is labeled as the link list and the secondary
        // one as close.
        secondaryView.setText("关闭");
        secondaryView.setVisibility(VISIBLE);
        showingWaitCount = true;
        setWaitCount(waitCount);
    }

    public void setWaitCount(int waitCount) {
        this.waitCount = waitCount;
        // The count is always stored, but the text only changes in a waiting state: 3 reads as
        // three waiting, while 0 or a negative value shows the waiting-for-applications text.
        if (showingWaitCount) {
            contentView.setVisibility(VISIBLE);
            contentView.setText(waitCount > 0 ? waitCount + "人等待" : "等待申请");
        }
    }

    public int getWaitCount() {
        return waitCount;
    }

    /**
     * 正在接通
     */
    public void setLLinking(String name) {
        setLLinking(name, false);
    }

    /**
     * @param name      正在接通的对方
     * @param showClose 是否显示挂断
     */
    public void setLLinking(String name, boolean showClose) {
        setVisibility(VISIBLE);
        showingWaitCount = false;
        stopTimer();
        avatarView.setVisibility(GONE);
        contentView.setVisibility(VISIBLE);
        // A null name gives the connecting text without a name.
        contentView.setText("正在接通" + (name == null ? "" : name));
        primaryView.setVisibility(GONE);
        secondaryView.setText("挂断");
        secondaryView.setVisibility(showClose ? VISIBLE : GONE);
    }

    /**
     * 连线成功：显示嘉宾头像昵称并开始计时
     *
     * @param closeVisibility 挂断按钮的可见性（View.VISIBLE / View.GONE）
     */
    public void setLLinkSuccess(String avatar, String nickname, String uid, int closeVisibility) {
        setVisibility(VISIBLE);
        showingWaitCount = false;
        avatarView.setVisibility(VISIBLE);
        // FrescoImageLoader gets a thumbnail address built by ServerConfig from avatar, together
        // with a default head drawable.
        FrescoImageLoader.loadImage(avatarView, ServerConfig.avatarThumbUrl(avatar), R.drawable.icon_default_head);
        contentView.setVisibility(VISIBLE);
        contentView.setText(nickname == null ? "" : nickname);
        primaryView.setVisibility(GONE);
        secondaryView.setText("挂断");
        // Any value other than VISIBLE, including INVISIBLE, hides the hang-up button.
        secondaryView.setVisibility(closeVisibility == VISIBLE ? VISIBLE : GONE);
        // The base is reset on every call, so calling this again restarts the timer from zero.
        timer.setBase(SystemClock.elapsedRealtime());
        timer.setVisibility(VISIBLE);
        timer.start();
    }

    /**
     * 中途进入直播间时按已有的连线状态显示
     */
    public void setLaterJoinData(LinkMicBeanInit data) {
        if (data == null) {
            return;
        }
        // Status 1 shows the current link with the hang-up button hidden. Otherwise only the
        // waiting count is taken, and it appears only if a waiting state is already showing.
        if (data.getLink_status() == 1) {
            setLLinkSuccess(data.getLink_user_avatar(), data.getLink_user_nickname(), data.getLink_user_number(), GONE);
        } else {
            this.waitCount = data.getLink_count();
            if (showingWaitCount) {
                setWaitCount(waitCount);
            }
        }
    }

    public void setContentText(String text) {
        // This does not clear the waiting flag, so a later setWaitCount in a waiting state
        // overwrites this text.
        setVisibility(VISIBLE);
        contentView.setVisibility(VISIBLE);
        contentView.setText(text);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticking once the view leaves the window; nothing restarts it on reattach, and
        // only a later setLLinkSuccess starts it again from zero.
        timer.stop();
    }

    public interface OnFunctionClickListener {
        /**
         * 主按钮：申请连线 / 发起连线 / 打开连线列表
         */
        void onPrimaryClick();

        /**
         * 挂断 / 取消 / 关闭连线
         */
        void onSecondaryClick();
    }
}
