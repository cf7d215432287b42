/*
 * Runs the gift panel of a live room: it shows gifts in a paged grid with page dots, checks the
 * host and the balance, and sends single, free or combo ("连击") gifts through the gift room
 * manager. show() resets send state, refreshes the balance, loads gifts once and lays out the
 * pager for the current orientation; handleMessage() then feeds in gift-list, balance and
 * send-result events while the panel is visible. A combo send starts a 3-second window; clicks
 * inside it share one request id and carry rising sequence numbers. While a request is in flight,
 * further clicks are queued, and each result either confirms the numbers sent or rolls nextSeq
 * back before the queue is drained. A separate countdown object gates free gifts through the
 * static freeGiftAvailable flag and pushes its tick count to the visible pager adapter as
 * progress.
 */
package cn.talvavel.seefm.ui.chat.gift;

import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.api2.LiveService;
import cn.talvavel.seefm.base.customview.ZGDialog;
import cn.talvavel.seefm.base.customview.view.ArcProgressStackView;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.CountdownTimer;
import cn.talvavel.seefm.base.utils.DataCacheUtils;
import cn.talvavel.seefm.base.utils.JsonUtils;
import cn.talvavel.seefm.base.utils.LogUtils;
import cn.talvavel.seefm.base.utils.Navigator;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.ServerConfig;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.callback.ListBeanObserver;
import cn.talvavel.seefm.model.entity.BalanceBean;
import cn.talvavel.seefm.model.entity.GiftBean;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.live.LiveRoomPresenter;
import cn.talvavel.seefm.ui.live.base.BasePopupWindow;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 直播间礼物面板弹窗
 */
public class LiveGiftPopupWindow extends BasePopupWindow {

    private static final String TAG="LiveGiftPopupWindow";

    // 初始值不等于任何屏幕方向，保证第一次一定布局
    private int layoutMode= 100;

    /**
     * Index of the dot that is currently checked; buildPointIndicator() resets it to 0 and
     * onPageSelected() moves it, so it must stay within the number of dots.
     */
    private int currentPage=0;

    //图片选择的切换监听。
    private PageChangeListener pageChangeListener;
    //礼物按下监听
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * 防止连击的图标显示
     * */
    @BindView(R.id.double_hit_apsv)
    ArcProgressStackView mArcProgressStackView;
    //标志礼物是否初始化过,检测被关后,重新初始化。
    private boolean giftsInitialized;
    //礼物信息，屏幕旋转重新得到。不偏重新获取。
    private List<GiftBean> gifts;
    /**
     * 小点点,图标象征当前图片的索引。
     */
    @BindView(R.id.points_ll)
    LinearLayout points_ll;
    /**
     * 礼物gallery
     */
    @BindView(R.id.gift_vp)
    ViewPager gift_vp;

    /**
     * 竖屏礼物gallery的参数
     */
    private RelativeLayout.LayoutParams galleryParamsLarge;
    /**
     * 横屏礼物gallery的参数
     */
    private RelativeLayout.LayoutParams galleryParamsSmall;
    /**
     * 竖屏情况下礼物的适配器
     */
    private GiftPagerAdapter largeGiftAdapter;
    /**
     * 横屏情况下礼物的适配器
     */
    private GiftPagerAdapter smallGiftAdapter;
    /**
     * 竖屏情况下点的参数
     */
    private RelativeLayout.LayoutParams pointsParamsLarge;
    /**
     * 横屏情况下点的参数
     */
    private RelativeLayout.LayoutParams pointsParamsSmall;
    /**
     * 防止连击的图片
     */
    @BindView(R.id.double_hit_fl)
    View double_hit_fl;
    /**
     * 防止连击的时间文本
     */
    @BindView(R.id.double_hit_tv)
    TextView double_hit_tv;
    /**
     * 倒时计时器
     */
    private CountDownTimer doubleHitTimer;
    /**
     * 点击的礼物
     */
    private GiftBean selectedGift;
    /**
     * 选择送出图片
     */
    @BindView(R.id.send_gift_img)
    View send_gift_img;
    /**
     * 余额显示
     */
    @BindView(R.id.balance_tv)
    TextView balance_tv;

    /**
     * 免费礼物倒计时的次数
     */
    private int freeGiftCount=50;

    /**
     * 免费礼物可用。
     */
    public static boolean freeGiftAvailable=true;
    /**
     * 免费礼物倒计时每次间隔毫秒
     */
    private int tickIntervalMs;
    /**
     * 免费礼物倒时图标计时器。
     * */
    private CountdownTimer countDownHelper;
    /**
     * 主持人是否可用
     */
    private boolean hostAvailable;
    /**
     * 连击时每次请求的唯一标识
     */
    private String sequenceNumber;
    /**
     * 连击是否在进行中
     */
    private boolean doubleHitRunning;
    /**
     * 连击时每次请求之前的缓存数据--礼物id
     */
    private LinkedList<String> pendingGiftIds = new LinkedList<String>();
    /**
     * 连击时礼物的自动递增ID
     */
    private int nextSeq = 1;
    /**
     * 连击时下一次请求中请求成功的流水号
     */
    private int lastSuccessSeq;
    /**
     * 连击时的流水号，每次送礼时候的序列号
     */
    private int pendingSeq;
    /**
     * 连击时的流水号，每次送礼时候的数组序列号
     */
    private int[] seqArray = {1};
    /**
     * 非连击的流水号数组
     */
    private int[] singleSeqArray = {1};
    /**
     * 送礼请求是否在进行中
     */
    private boolean sendPending;


    /**
     * Supplies request ids and the room number for every send, and a balance refresh when the
     * panel opens.
     */
    private final LiveRoomPresenter presenter;


    /**
     * Takes the anchor view and the room presenter; it sets freeGiftAvailable back to true because
     * that flag is static and would otherwise carry over from an earlier panel.
     */
    public LiveGiftPopupWindow(View view, LiveRoomPresenter presenter) {
        super(view);
        freeGiftAvailable=true;
        this.presenter=presenter;
        // Splits the configured free-gift duration into freeGiftCount (50) ticks with integer
        // division, e.g. 60 s gives 60 * 1000 / 50 = 1200 ms per tick.
        tickIntervalMs=ServerConfig.getFreeGiftDuration()* 1000/freeGiftCount;
        countDownHelper=new CountdownTimer(new CountdownTimer.Callback() {
            @Override
            public void onTick(CountdownTimer timer) {
                // The helper counts down from freeGiftCount; once its count reaches 0 or below,
                // the next free gift is allowed again.
                int tick=timer.getCount();
                if (tick<=0){
                    freeGiftAvailable=true;
                }
                updateGiftCount(tick);
            }
        });
    }

    /**
     * Passes the countdown tick as progress to whichever pager adapter is attached, but only while
     * the panel is shown and the pager is bound.
     */
    private void updateGiftCount(int tick) {
        if (gift_vp != null &&isShowing())
        {
            GiftPagerAdapter adapter= (GiftPagerAdapter) gift_vp.getAdapter();
            if (adapter != null)
            {
                adapter.setProgress(tick);
            }
        }
    }


    /**
     * After this, trySendFreeGift() no longer starts a countdown, so freeGiftAvailable is not set
     * back to true by a tick.
     */
    public void releaseCountDown(){
        if (countDownHelper!=null) {
            countDownHelper.cancel();
            countDownHelper=null;
        }
    }

    /**
     * Events that arrive while the panel is hidden are dropped; show() reloads the balance and
     * gifts itself, so nothing is lost for display.
     */
    public void handleMessage(EventMsg msg) {
        if (!isShowing()) {
            return;
        }
        switch (msg.getCode()) {
            case 3004:
                refreshGifts();
                break;
            case 5042:
                // 更新余额
                handleBalanceMessage(msg);
                break;
            case 3009:
                handleSendResult(msg);
                break;
            default:
                break;
        }
    }

    /**
     * 更新余额
     */
    private void handleBalanceMessage(EventMsg msg) {
        if (msg == null) {
            return;
        }

        // The payload is cast to BalanceBean without a type check, so these event codes must carry
        // a BalanceBean or null.
        BalanceBean balance = (BalanceBean) msg.getData();
        if (balance != null && balance.isOk()) {
            showBalance(balance);
        }
    }

    /**
     * 重新拿取礼物
     */
    private void refreshGifts() {
        // Takes the manager's current list and forces a full rebuild of both adapters through
        // applyLayoutMode(true).
        gifts = ModuleManager.getGiftRoomManager().getGifts();
        applyLayoutMode(true);
    }

    @Override
    protected void initViews() {
        // Builds two sets of layout params, taller for portrait and shorter for landscape, so
        // applyLayoutMode() only has to swap them when the orientation changes.
        galleryParamsLarge = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ScreenUtils.getDimensionPixels(R.dimen.dp_254));
        galleryParamsLarge.addRule(RelativeLayout.ABOVE, R.id.line_view);
        galleryParamsSmall = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                ScreenUtils.getDimensionPixels(R.dimen.dp_119));
        galleryParamsSmall.addRule(RelativeLayout.ABOVE, R.id.line_view);

        pointsParamsLarge = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        pointsParamsLarge.addRule(RelativeLayout.ABOVE, R.id.line_view);
        pointsParamsLarge.addRule(RelativeLayout.CENTER_HORIZONTAL);
        pointsParamsLarge.bottomMargin = ScreenUtils.getDimensionPixels(
                R.dimen.dp_5);
        pointsParamsSmall = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // In landscape the dots are centred inside the bottom send bar instead of sitting above
        // the divider line.
        pointsParamsSmall.addRule(RelativeLayout.ALIGN_TOP, R.id.gift_send_bottom);
        pointsParamsSmall.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.gift_send_bottom);
        pointsParamsSmall.addRule(RelativeLayout.CENTER_HORIZONTAL);


        // Portrait and landscape each get their own adapter with a different column count, and
        // both share one item listener, so the selected gift survives a rotation.
        largeGiftAdapter = new GiftPagerAdapter();
        largeGiftAdapter.setColumns(8);//竖屏礼物ViewPager
        itemClickListener = new GiftItemClickListener();
        largeGiftAdapter.setOnItemClickListener(itemClickListener);
        smallGiftAdapter = new GiftPagerAdapter();
        smallGiftAdapter.setColumns(7);//横屏礼物ViewPager
        smallGiftAdapter.setOnItemClickListener(itemClickListener);


        pageChangeListener =  new PageChangeListener();
        ArrayList<ArcProgressStackView.ArcModel> models 
                = new ArrayList<ArcProgressStackView.ArcModel>();
        // The arc view holds exactly one model; startDoubleHit() reads it back at index 0.
        models.add(new ArcProgressStackView.ArcModel("",100f,0,-1));
        mArcProgressStackView.setModels(models);
        mArcProgressStackView.setAnimatorListener(null);
    }

    @Override
    public void dismiss() {
        // 停止防连击动画
        stopDoubleHit();
        // Stopping the combo first resets the timer, the buttons and the send counters, so the
        // next opening starts clean.
        super.dismiss();
    }

    @OnClick({R.id.gift_page_top_space, R.id.send_gift_img,
            R.id.double_hit_fl, R.id.gift_page_racharge_img})
    public void onClick(View v) {
        // The top space and the recharge button close the panel; the send and combo buttons send
        // only when the host can receive gifts.
        switch (v.getId()) {

            // 上方空白区域
            case R.id.gift_page_top_space:
                dismissIfShowing();
                break;

            // 发送礼物
            case R.id.send_gift_img:
                if (!hostAvailable) {
                    ToastUtils.showToast("主持人收不到你的礼物～");
                    return;
                }
                // Throttles rapid taps on the send button; the combo button has no such check, so
                // each combo tap counts.
                if (ClickUtils.canClick()) {
                    // trySendFreeGift() returns true for any free gift, sent or not, so free gifts
                    // never reach the balance check.
                    if (!trySendFreeGift()) {
                        // 非免费礼物
                        if (checkBalance()) {
                            // A gift marked "1" can be sent as a combo; anything else is sent as
                            // one request.
                            boolean is_double_huit = "1".equals(selectedGift.getIs_batter());
                            if (is_double_huit) {
                                // 可以连发，送出第一个
                                sendGiftWithSeq(selectedGift.getId(), 1);
                                startDoubleHit();
                            } else {
                                // 不可以连发
                                sendGiftOnce(selectedGift.getId());
                            }
                        }
                    }
                }
                break;

            // 防连击
            case R.id.double_hit_fl:
                if (!hostAvailable) {
                    ToastUtils.showToast("主持人收不到你的礼物～");
                    return;
                }
                // Each combo tap re-checks the balance against the cached login data, sends or
                // queues the gift, and restarts the 3-second window.
                if (checkBalance()) {
                    // 连击中
                    sendOrQueueGift(selectedGift.getId());
                    startDoubleHit();
                }
                break;
            // 跳转充值页面
            case R.id.gift_page_racharge_img:
                dismissIfShowing();
                Navigator.openBuyPlayBeans();
                break;

            default:
                break;
        }
    }

    /**
     * 若需要进行礼物拿取的话,进行礼物的拿取
     *
     * @return 是否为首次初始化礼物
     */
    private boolean initGiftsIfNeeded() {
        // The balance is refreshed on every show, but the gift list is fetched only until a list
        // has been found once.
        if (presenter != null) {
            presenter.refreshBalance();
        }
        // 更新余额
        refreshBalance();
        // 设置礼物信息
        if (giftsInitialized) {
            return false;
        }
        // 礼物信息
        gifts = ModuleManager.getGiftRoomManager().getGifts();
        if (gifts == null) {
            // With no cached list, a request is started; applyLayoutMode() then does nothing
            // because gifts stays null.
            ModuleManager.getGiftRoomManager().requestGifts();
        }
        // Set only once a list is available, so a later show retries. A status-0 send result
        // clears it, which forces a full layout on the next show.
        giftsInitialized = gifts != null;
        return true;

    }

    /**
     * Shows the balance cached in the login data straight away, before the presenter's refresh
     * comes back as a balance event.
     */
    private void refreshBalance() {
        LoginData loginData = ModuleManager.getUserManager().getLoginData();
        if (loginData != null) {
            showBalance(loginData.getBalance());
        }
    }

    /**
     * A null balance leaves the old text in place.
     */
    private void showBalance(BalanceBean balance) {
        if (balance != null) {
            balance_tv.setText(StringUtils.formatBalance(balance.getBalance()));
        }
    }

    /**
     * 更新礼物列表,true后重新更新数据
     */
    private void applyLayoutMode(boolean refresh) {
        // Rebuilds the pager only when asked to or when the orientation differs from layoutMode;
        // with refresh false and the same orientation it returns at once.
        try {		
            if (gifts != null) {
                int orientation = ScreenUtils.getOrientation();
                // layoutMode starts at 100, which matches no orientation value, so the first call
                // with a list always lays out.
                boolean orientationChanged = layoutMode != orientation;
                if (!refresh && !orientationChanged) {
                    return;
                } else {
                    layoutMode = orientation;
                }
                if (layoutMode == Configuration.ORIENTATION_PORTRAIT) {
                    points_ll.setLayoutParams(pointsParamsLarge);//点的容器
                    gift_vp.setLayoutParams(galleryParamsLarge);//礼物容器
                    // This local list of the adapter's pages shadows the field; an adapter is
                    // filled only if it has no pages yet, so a rotation reuses the pages already
                    // built.
                    ArrayList<View> gifts = largeGiftAdapter.getPages();
                    if (gifts == null || gifts.size() <= 0) {
                        largeGiftAdapter.setGifts(this.gifts);
                    }
                    gift_vp.setAdapter(largeGiftAdapter);
                    buildPointIndicator(largeGiftAdapter);
                    // 初始化点的数据和ViewPager的数据
                } else {
		            points_ll.setLayoutParams(pointsParamsSmall);//点的容器
                    gift_vp.setLayoutParams(galleryParamsSmall);//礼物容器
                    ArrayList<View> gifts = smallGiftAdapter.getPages();
                    if (gifts == null || gifts.size() <= 0) {
                        smallGiftAdapter.setGifts(this.gifts);
                    }
                    gift_vp.setAdapter(smallGiftAdapter);
                    buildPointIndicator(smallGiftAdapter);
                }
                // On refresh, both adapters get the new list after the pager is attached, so the
                // adapter that is not shown is also up to date for the next rotation.
                if (refresh) {
                    largeGiftAdapter.setGifts(this.gifts);
                    smallGiftAdapter.setGifts(this.gifts);
                }
            }
        } catch (Exception e) {
            // Any failure while laying out is printed and swallowed, so the panel stays open with
            // whatever layout it already had.
            e.printStackTrace();
        }
    }

    /**
     * 点的初始化
     */
    private void buildPointIndicator(PagerAdapter paperAdapter) {
        // Creates one dot per adapter page, checks the first and resets currentPage to match.
        if (paperAdapter == null) {
            return;
        }
        int count = paperAdapter.getCount();
        int pointSize = (int) context.getResources().getDimension(R.dimen.dp_10);

        // 清除现在的点
        points_ll.removeAllViews();
        currentPage = 0;

        // 点的情况
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setBackgroundResource(R.drawable.icon_point_uncheck);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(pointSize, pointSize));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            points_ll.addView(imageView);
        }
        // Assumes the adapter has at least one page, since child 0 is read without a check.
        points_ll.getChildAt(0).setBackgroundResource(R.drawable.icon_point_check);
        // Removing before adding keeps a single listener when this runs again after a rotation or
        // a refresh.
        gift_vp.removeOnPageChangeListener(pageChangeListener);
        gift_vp.addOnPageChangeListener(pageChangeListener);
    }


    /**
     * 显示礼物面板
     *
     * @param hostAvailable 主持人是否能收到礼物
     */
    public void show(boolean hostAvailable) {
        // Stores whether the host can receive gifts, then opens the panel before loading data so
        // the bound views are ready.
        this.hostAvailable=hostAvailable;
        // Clears combo counters and the request id left over from an earlier opening.
        resetSendState();
        super.showAtBottom();
        boolean initialed = initGiftsIfNeeded();
        applyLayoutMode(initialed);

    }
    
    
    /**
     * 开启防连击效果
     */
    private void startDoubleHit() {
        // Swaps the send button for the combo button and starts or restarts both the 3-second arc
        // animation and the countdown text.
        if (double_hit_fl == null || send_gift_img == null) {
            return;
        }
        send_gift_img.setVisibility(View.GONE);
        double_hit_fl.setVisibility(View.VISIBLE);
        if (null != mArcProgressStackView) {
            ((ArcProgressStackView.ArcModel) mArcProgressStackView.getModels().get(0)).setProgress(99);
            ((ArcProgressStackView.ArcModel) mArcProgressStackView.getModels().get(0)).setProgress(0);
            // 3000 ms matches the timer length, so the arc finishes as the combo window closes.
            mArcProgressStackView.setAnimationDuration(3000);
            mArcProgressStackView.animateProgress();
        }
        if (doubleHitTimer == null) {
            // Created once and reused; each combo tap restarts the same timer.
            doubleHitTimer = new CountDownTimer(3000, 100) {

                @Override
                public void onTick(long tick) {
                    if (double_hit_tv != null) {
                        // Shows the remaining time in tenths of a second, e.g. 2900 ms left shows
                        // "29".
                        double_hit_tv.setText(String.valueOf(tick / 100));
                    }
                }

                @Override
                public void onFinish() {
                    if (double_hit_fl != null) {
                        double_hit_fl.setVisibility(View.GONE);
                    }
                    if (send_gift_img != null) {
                        send_gift_img.setVisibility(View.VISIBLE);
                    }
                    // When the window ends, the counters and request id are cleared so the next
                    // combo gets a new request id and starts from sequence 1.
                    resetSendState();
                    doubleHitRunning = false;
                }
            };
        }
        // Cancelling before start restarts the full 3 seconds on each tap instead of running two
        // countdowns.
        doubleHitTimer.cancel();
        doubleHitTimer.start();
        doubleHitRunning = true;
    }
    
    

    
    /**
     * Ends a combo at once: stops the arc, cancels the timer and calls onFinish() directly so the
     * buttons and doubleHitRunning are restored without waiting.
     */
    private void stopDoubleHit() {
        if (mArcProgressStackView != null) {
            mArcProgressStackView.cancelAnimation();
        }
        if (doubleHitTimer != null) {
            doubleHitTimer.cancel();
            doubleHitTimer.onFinish();
        }
        resetSendState();
    }

    /**
     * 重置发送状态
     */
    private void resetSendState() {
        // 清除缓存数据
        pendingGiftIds.clear();
        // 除了第一个可用的ID，其他ID全部作废
        nextSeq = 1;
        // With both at 0, the next sendGiftWithSeq() computes length = pSeq, e.g. 1 for the first
        // combo send.
        lastSuccessSeq = 0;
        pendingSeq = 0;
        // Back to a one-element array holding 1, the same shape used for single sends.
        seqArray = new int[]{1};
        // 清除请求ID
        sequenceNumber = null;
    }

    /**
     * 赠送礼物结果
     */
    private void handleSendResult(EventMsg msg) {
        // Reads the status from the result: "1" confirms every number up to pendingSeq, "0" marks
        // the gift invalid, and any other value or a failed result rolls nextSeq back.
        if (msg == null) {
            return;
        }

        BalanceBean balance = (BalanceBean) msg.getData();
        if (balance != null && balance.isOk()) {
            String status = balance.getStatus();
            // On success the confirmed mark moves to pendingSeq and the balance from the result is
            // shown.
            if ("1".equals(status)) {
                // 送礼成功。
                lastSuccessSeq = pendingSeq;// seq
                balance_tv.setText(StringUtils.formatBalance(balance.getBalance()));
            } else if ("0".equals(status)) {
                /*
                 * '狀態 (0 是无效礼物, 1 是送礼成功)
				 */
                nextSeq = nextSeq - (pendingSeq - lastSuccessSeq);
                ToastUtils.showToast("当前礼物已经下架，请重新查看礼物");
                // Marks the list as stale so the next show loads it again, then fetches a new
                // list; this branch returns before sendPending is cleared or the queue is drained.
                giftsInitialized = false;
                reloadGifts();// 刷新礼物时候，
                return;
            } else {
                // Rollback example: nextSeq 3, pendingSeq 3, lastSuccessSeq 1 gives 3 - (3 - 1) =
                // 1, so the next send reuses the numbers that were not confirmed.
                nextSeq = nextSeq - (pendingSeq - lastSuccessSeq);
                ToastUtils.showToast("送礼失败");
            }

        } else {
            nextSeq = nextSeq - (pendingSeq - lastSuccessSeq);
            ToastUtils.showError(msg);
        }
        // Frees the in-flight slot, then sends one queued gift if any.
        sendPending = false;
        sendNextQueued();
    }

    /**
     * 无效礼物，解决方法
     */
    private void reloadGifts() {
        // Fetches the gift list from the service; on success it stores it in the manager and the
        // local cache, rebuilds the pager, clears the selection and closes the panel.
        LiveService.getInstance().getGifts()
                .subscribe(new ListBeanObserver<GiftBean>() {

                    @Override
                    protected void onResult(boolean success, List<GiftBean> gifts, String errorMsg) {
                        if (success) {
                            if (gifts != null) {
                                // 礼物信息重新赋值。
                                ModuleManager.getGiftRoomManager().setGifts(
                                        gifts);
                                // Writes the list as JSON under the gift cache key.
                                DataCacheUtils.writeData(DataCacheUtils.GIFT_DATA_KEY, JsonUtils.toJson(gifts));
                                refreshGifts();// 解决方法，礼物无效 礼物重新刷新。
                                // 重新选择礼物。
                                selectedGift = null;
                                // Closing also stops any combo that is still running.
                                dismiss();

                            }
                        }
                    }
                });
    }


    /**
     * 送礼或把礼物压入消息队列
     *
     * @param giftId 待发送的礼物ID
     */
    private void sendOrQueueGift(String giftId) {
        // nextSeq goes up on every tap, even when the gift is only queued, so it always holds the
        // newest number.
        nextSeq++;
        if (sendPending) {
            // 队列中有正在发的包,后面再发送
            pendingGiftIds.add(giftId);
        } else {
            // 没有正在发送的请求，直接发送
            sendGiftWithSeq(giftId, nextSeq);
        }
    }

    /**
     * 处理送礼结果后，继续发送队列里其它礼物
     */
    private void sendNextQueued() {
        // Sends the oldest queued gift with nextSeq, the newest number; sendGiftWithSeq() then
        // drops the queued entries that request already covers.
        if (pendingGiftIds != null && !pendingGiftIds.isEmpty()) {
            // 取出待发送的礼物
            String nextGiftId = pendingGiftIds.poll();
            // 送礼
            sendGiftWithSeq(nextGiftId, nextSeq);
        }
    }

    /**
     * 需要执行免费礼物方案？若是，并且满足条件方可发送。
     *
     * @return true 执行送免费礼物。
     */
    private boolean trySendFreeGift() {
        // Only gifts marked free are handled here; they go through freeGiftAvailable and never
        // touch the balance.
        if (selectedGift != null && "1".equals(selectedGift.getIs_free())) {
            // 免费礼物
            if (freeGiftAvailable) {
                freeGiftAvailable = false;
                sendFreeGift(selectedGift.getId());
                // The countdown is started only when it is not already running, so extra taps do
                // not restart it.
                if (countDownHelper!=null&&!countDownHelper.isRunning()){
                    countDownHelper.start(freeGiftCount, tickIntervalMs);//启动倒时
                }
            } else {
                ToastUtils.showToast("暂无免费礼物");
            }
            return true;
        }
        return false;
    }

    /**
     * 检证余额
     *
     * @return true余额足够
     */
    private boolean checkBalance() {
        // Each failing precondition shows its own toast and returns false; only a low balance
        // opens the buy dialog.
        LoginData loginData = ModuleManager.getUserManager().getLoginData();
        if (loginData == null) {
            ToastUtils.showToast("系统错误,请稍后重试");
            return false;
        }
        BalanceBean balance = loginData.getBalance();
        if (balance == null) {
            ToastUtils.showToast("系统错误,请稍后重试");
            return false;
        }
        if (selectedGift == null) {
            ToastUtils.showToast("请选择礼物");
            return false;
        }
        // 余额足够
        if (balance.getBalance() != 0
                && !(balance.getBalance() < selectedGift.getPrice())) {
            // The balance counts as enough only when it is non-zero and at least the price, e.g.
            // balance 10 and price 10 passes, balance 9 and price 10 opens the dialog.
            return true;
        }

        // Confirming closes the panel and opens the recharge page; cancelling just closes the
        // dialog.
        final ZGDialog dialog = new ZGDialog(context);
        dialog.setTitle("提示");
        dialog.setMessage("您的播豆不足，是否现在购买？");
        dialog.setCancelButton("取消", null);
        dialog.setOkButton("确定", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 取消本界面
                dismissIfShowing();
                // 打开购买页面
                Navigator.openBuyPlayBeans();
            }
        });
        dialog.show();
        return false;
    }


    /**
     * 送礼
     *
     * @param giftId 礼物的ID
     * @param pSeq   流水号的数字不重复
     */
    private void sendGiftWithSeq(String giftId, int pSeq) {
        // Sends every number from lastSuccessSeq + 1 up to pSeq in one request, so taps made while
        // a request was in flight go out together.
        sendPending = true;
        pendingSeq = pSeq;

        // 生成唯一请求ID，连击的请求ID一致，非连击的请求ID每次生成
        if (!doubleHitRunning || !StringUtils.isNotEmpty(sequenceNumber)) {
            // A new request id is made when no combo is running or none exists yet; during a combo
            // all requests share one id.
            sequenceNumber =presenter.generateRequestId();
        }

        // 送礼
        if (StringUtils.isNotEmpty(sequenceNumber)) {

            int seqTemp=pendingSeq;
            int seqLastSuccess=lastSuccessSeq;

            // Example: lastSuccessSeq 1 and pSeq 3 give length 2, so seqArray becomes {2, 3} and
            // the request counts 2 gifts.
            int length = seqTemp - seqLastSuccess;
            LogUtils.debug(TAG, "seqTemp " + seqTemp + "  seqLastSuccess " + seqLastSuccess);
            if (length > 0) {
                seqArray = new int[length];
            }
            // 去除过期数据
            if (length - 1 > 0) {
                if (pendingGiftIds.size() >= length - 1) {
                    // The request covers length numbers but only one queued entry was taken out,
                    // so length - 1 more entries are removed from the front; in the example above
                    // one entry is dropped.
                    pendingGiftIds.subList(0, length - 1).clear();
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append("seq ");
            for (int i = 0; i < length; i++) {
                // Numbers run upward from the last confirmed one, with no gaps.
                seqArray[i] = seqLastSuccess + i + 1;
                sb.append(String.valueOf(seqArray[i]));
                sb.append(",");
            }
            LogUtils.debug(TAG, "sn " + sequenceNumber + " length " + length + "   " + sb.toString());
            // The room number, the gift count, the sequence numbers, the gift id and the request
            // id all go to the gift room manager.
            ModuleManager.getGiftRoomManager()
                    .sendGift(presenter.getNumber(), length, seqArray,
                            giftId, sequenceNumber);
        } else {
            LogUtils.debug(TAG, "送礼失败 " + sequenceNumber);
            ToastUtils.showToast("送礼失败,请稍后重试");
        }
    }

    /***
     * 送礼
     *
     * @param giftId 礼物的ID
     */
    private void sendGiftOnce(String giftId) {
        // Single sends use a new request id and the fixed one-element array, and do not touch the
        // combo counters or sendPending.
        String sequenceNumber = presenter.generateRequestId();
        if (StringUtils.isNotEmpty(sequenceNumber)) {
            ModuleManager.getGiftRoomManager()
                    .sendGift(presenter.getNumber(), 1, singleSeqArray,
                            giftId, sequenceNumber);
        }
    }

    /**
     * 请求免费礼物
     *
     * @param giftId giftId
     */
    private void sendFreeGift(String giftId) {
        // Same form as a single send but through the free-gift call; the caller has already
        // cleared freeGiftAvailable.
        String sequenceNumber = presenter.generateRequestId();
        if (StringUtils.isNotEmpty(sequenceNumber)) {
            ModuleManager.getGiftRoomManager()
                    .sendFreeGift(presenter.getNumber(), 1, singleSeqArray,
                            giftId, sequenceNumber);
        }
    }

    @Override
    protected boolean shouldInterceptBack() {
        // Returns true so the back key goes to this panel.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_live_gift_view_pager;
    }


    /**
     * Keeps the dots in step with the pager and refreshes the grid of the page that comes into
     * view.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * 这个只在页面选中时回调
         */
        @Override
        public void onPageSelected(int position) {
            if (points_ll != null) {
                points_ll.getChildAt(position)
                        .setBackgroundResource(R.drawable.icon_point_check);
                points_ll.getChildAt(currentPage).setBackgroundResource(
                        R.drawable.icon_point_uncheck);
                currentPage = position;
            }
            GiftPagerAdapter adapter = (GiftPagerAdapter) gift_vp.getAdapter();
            if (adapter != null) {
                // Takes the page view from the adapter and notifies its grid adapter, so items on
                // that page are redrawn.
                View contentView = adapter.getPages().get(position);
                GridView gv = (GridView) contentView.findViewById(R.id.gift_gv);
                if (gv != null) {
                    ((BaseAdapter) gv.getAdapter()).notifyDataSetChanged();
                }
            }
        }
    }


    /**
     * Records the tapped gift as the one to send.
     */
    class GiftItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            //用于防连击
            GiftBean gb = ((GiftGridViewAdapter) parent.getAdapter()).getGift(position);
            // Switching to a different gift ends any running combo, so one request id never covers
            // two gift ids.
            if (selectedGift != null && gb != null
                    && !(selectedGift.getId().equals(gb.getId()))) {
                stopDoubleHit();
            }
            selectedGift = gb;
        }

    }

}
