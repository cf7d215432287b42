/*
 * A floating link-call widget that the user can drag. It inflates its own children, binds them
 * with ButterKnife, and shows one of several call states (idle, waiting, applying, connected with
 * a running timer) chosen through the public setters. Dragging moves it within the screen, 50 px
 * from the top and sides and 150 px from the bottom. A touch that ends within 5 px of where it
 * began counts as a tap and goes to LinkClickListener.onTap. onLayout stores the dropped position
 * as left/top margins of a shared RelativeLayout.LayoutParams, and an EventBus message with code
 * 1005 docks the widget to the bottom right instead.
 */
package cn.talvavel.seefm.base.customview;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.base.utils.FrescoImageLoader;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LinkLayout extends LinearLayout {

    /**
     * Bounds from the last ACTION_MOVE, after clamping.
     */
    int left;
    int right;
    int top;
    int bottom;
    /**
     * Raw pointer position of the previous event, reset after each move so offsets are
     * incremental.
     */
    int downRawX;
    int downRawY;
    /**
     * Raw position at ACTION_DOWN; ACTION_UP compares against it to tell a tap from a drag.
     */
    private int startX;
    private int startY;
    /**
     * Display size, refreshed on every layout, that bounds the drag.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Receives taps and close-button clicks; it must be set through setClick before the close
     * button is pressed, because the click handlers call it without a null check.
     */
    private LinkClickListener clickListener;

    @BindView(R.id.iv_call_link_inside)
    SimpleDraweeView iv_call_link_inside;
    @BindView(R.id.iv_call_link_outer)
    SimpleDraweeView iv_call_link_outer;
    @BindView(R.id.timer)
    Chronometer timer;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.iv_close)
    ImageView iv_close;

    public boolean isRelayout = false;
    /**
     * One params object shared by onLayout and onReceiveEvent; rules added by one stay until the
     * other removes them.
     */
    RelativeLayout.LayoutParams layoutParams;

    public LinkLayout(Context context) {
        this(context, null);
    }

    public LinkLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinkLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        // Inflating with this as root attaches the children and returns this layout itself, so the
        // binding looks views up directly in it.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_link_mac, this);
        ButterKnife.bind(this, contentView);
        // WRAP_CONTENT on both axes, so the widget keeps its content size wherever it is placed.
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Registering lets onReceiveEvent receive EventMsg posts on the main thread.
        EventBusHelper.register(this);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // After a configuration change the margin conversion is skipped once and the flag is
        // cleared.
        if (isRelayout) {
            isRelayout = false;
            LogUtils.log("trace", "trace---22222--->");
        }else {
            LogUtils.log("trace", "trace---1111--->");
            // Drops the bottom/right docking rules and keeps the current place as left/top
            // margins, so a dock from onReceiveEvent or a drag survives later layouts.
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.setMargins(getLeft(), getTop(), 0, 0);
            setLayoutParams(layoutParams);
        }
        LogUtils.log("trace", "trace---3333--->");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveEvent(EventMsg event) {
        switch (event.getCode()) {
            // Docks to the bottom right with 50 px right and 150 px bottom margins, the same
            // limits the drag clamp uses; the layout that follows then turns this place into
            // left/top margins.
            case 1005:{
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.setMargins(0, 0, 50, 150);
                setLayoutParams(layoutParams);
            }
            break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
                startX = downRawX;
                startY = downRawY;
            }

            break;
            case MotionEvent.ACTION_MOVE: {
                int offsetX = (int) event.getRawX() - downRawX;
                int offsetY = (int) event.getRawY() - downRawY;

                left = getLeft() + offsetX;
                top = getTop() + offsetY;
                right = getRight() + offsetX;
                bottom = getBottom() + offsetY;

                // Clamp example: screen 1080 wide, view 200 wide, left 900 gives right 1100 >
                // 1030, so right becomes 1030 and left 830.
                if (left < 50) {
                    left = 50;
                    right = left + getWidth();
                }

                if (right > screenWidth - 50) {
                    right = screenWidth - 50;
                    left = right - getWidth();
                }

                if (top < 50) {
                    top = 50;
                    bottom = top + getHeight();
                }

                if (bottom > screenHeight - 150) {
                    bottom = screenHeight - 150;
                    top = bottom - getHeight();
                }
                // Moves the view without changing layoutParams; onLayout then records the result
                // as margins.
                layout(left, top, right, bottom);
                downRawX = (int) event.getRawX();
                downRawY = (int) event.getRawY();
            }

            break;
            case MotionEvent.ACTION_UP: {
                // Tap test: a DOWN at (100, 200) and an UP at (103, 204) move at most 5 px on each
                // axis, so this counts as a tap; a move of 6 px on either axis counts as a drag.
                if (Math.abs((int) (event.getRawX() - startX)) <= 5 && Math.abs((int) (event.getRawY() - startY)) <= 5) {
                    // 小于5，你可以认为是Click操作
                    if (ClickUtils.canClick() && clickListener != null) {
                        clickListener.onTap();
                    }
                } else {
                    LogUtils.log("LinearLayout", "--拖动-->");
                }
            }
            break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Keeps the parent from taking over the gesture while the widget is dragged.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public void setImageShake(int id) {
        // A res: URI whose path is the resource id, so Fresco loads a local resource; auto-play
        // starts an animated image as soon as it loads.
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(id))
                .build();
        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build();
        iv_call_link_outer.setController(draweeController);
    }

    public void setClick(LinkClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Status 2 resets the widget to the idle "发起连线" state and stops the timer. Any other status
     * stops the timer, reports the call length and hides the widget.
     */
    public void setCloseStatus(int status) {
        if (status == 2) {
            setVisibility(View.VISIBLE);
            tv_count.setVisibility(View.VISIBLE);
            timer.setVisibility(View.GONE);
            timer.stop();
            tv_count.setText("发起连线");
            iv_close.setVisibility(View.INVISIBLE);
            FrescoImageLoader.loadResImage(iv_call_link_inside, R.drawable.transparent);
            FrescoImageLoader.loadResImage(iv_call_link_outer, R.drawable.icon_live_apply_connection);
        } else {
            // Whole seconds since the timer base, e.g. 90.7 s gives 90; the value is reported only
            // above 1 s.
            int second = (int) ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000);
            LogUtils.log("trace", "trace--" + second);
            if (second > 1) {
                StatisticsUtils.report("Data_LTime", null, second);
            }
            timer.stop();
            setVisibility(View.GONE);
        }

    }

    public void setLLinking() {
        iv_close.setVisibility(View.VISIBLE);
        tv_count.setText("接入中");
        FrescoImageLoader.loadResImage(iv_call_link_outer, R.drawable.icon_live_wait_link);
        FrescoImageLoader.loadResImage(iv_call_link_inside, R.drawable.transparent);
        // Each call installs a new close handler that replaces the previous one.
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onCloseClick();
            }
        });
    }

    /**
     * 等待申请
     */
    public void setWaitApplyLink() {
        iv_close.setVisibility(View.VISIBLE);
        tv_count.setText("等待申请");
        FrescoImageLoader.loadResImage(iv_call_link_outer, R.drawable.icon_live_wait_link);
        FrescoImageLoader.loadResImage(iv_call_link_inside, R.drawable.transparent);
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onCloseClick();
            }
        });
    }

    /**
     * Shows the connected state: the close button, a timer started from zero, and the user's
     * avatar thumbnail (30 dp, default head while loading) inside the call ring.
     */
    public void setLLinkSuccess(int type, String user_id) {
        iv_close.setVisibility(View.VISIBLE);
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onCloseClick();
            }
        });
        timer.setVisibility(View.VISIBLE);
        tv_count.setVisibility(View.GONE);
        timer.setBase(SystemClock.elapsedRealtime());//计时器清零
        // Computed right after setBase, so the difference is about 0 and hour is 0, which makes
        // the format "00:%s"; Chronometer fills %s with its own elapsed MM:SS text.
        int hour = (int) ((SystemClock.elapsedRealtime() - timer.getBase()) / 1000 / 60);
        timer.setFormat("0" + String.valueOf(hour) + ":%s");
        timer.start();
        if (type == 4) {
            FrescoImageLoader.loadResImage(iv_call_link_outer, R.drawable.icon_link_mac_call_movable_2);
            FrescoImageLoader.loadImage(iv_call_link_inside, ServerConfig.avatarThumbUrl(user_id), R.drawable.icon_default_head, ScreenUtils.getDimensionPixels(R.dimen.dp_30), ScreenUtils.getDimensionPixels(R.dimen.dp_30));
        } else {
            FrescoImageLoader.loadResImage(iv_call_link_outer, R.drawable.icon_link_mac_call_movable_2);
            FrescoImageLoader.loadImage(iv_call_link_inside, ServerConfig.avatarThumbUrl(user_id), R.drawable.icon_default_head, ScreenUtils.getDimensionPixels(R.dimen.dp_30), ScreenUtils.getDimensionPixels(R.dimen.dp_30));
        }
    }

    /**
     * 用户连线状态初始化
     */
    public void setUserLinkMicInit() {
        // Does nothing unless the gift room manager reports a link in progress.
        if (!ModuleManager.getGiftRoomManager().isLinking()) {
            return;
        }
        setVisibility(View.VISIBLE);
        tv_count.setText("申请连线");
        tv_count.setVisibility(View.VISIBLE);
        timer.setVisibility(View.GONE);
        timer.stop();
        // The close button is hidden here, but a handler is still attached for when a later state
        // shows it.
        iv_close.setVisibility(View.GONE);
        FrescoImageLoader.loadResImage(iv_call_link_outer, R.drawable.icon_link_mac_call_movable_2);
        FrescoImageLoader.loadResImage(iv_call_link_inside, R.drawable.icon_live_apply_connection);
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onCloseClick();
            }
        });
    }

    public void setUserLinkMicApply(int applyNum) {
        FrescoImageLoader.loadResImage(iv_call_link_outer, R.drawable.icon_live_link_mac_wait_user);
        FrescoImageLoader.loadResImage(iv_call_link_inside, R.drawable.transparent);
        // For example, 3 shows "3人等待".
        tv_count.setText(applyNum + "人等待");
        iv_close.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only sets the flag; the layout after a configuration change then skips the margin
        // conversion once.
        isRelayout = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The registration check keeps a register on each attach from throwing for an object that
        // is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops events from reaching a widget that is off screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * onTap comes from a touch tap on the widget; onCloseClick comes from the close button.
     */
    public interface LinkClickListener {
        void onTap();

        void onCloseClick();
    }
}
