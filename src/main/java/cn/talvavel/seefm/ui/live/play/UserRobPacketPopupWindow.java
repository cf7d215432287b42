/*
 * Bottom popup where the user robs a red packet. bindRedPacket stores the packet, picks which of
 * three panels (rob, failure, result) is visible from its status, sizes the rank list for the
 * screen orientation and shows the window. After that, the host passes event messages to
 * handleEvent, which routes them by code to the balance, rank and rob handlers. A successful rob
 * animates from the rob panel to the result or failure panel and requests the ranking, and the
 * ranking's reply fills the adapter. The redPacket field is shared state: the handlers copy status
 * and amount into it and updateAmountDisplay reads them back, so bindRedPacket must run before any
 * event or click that uses it.
 */
package cn.talvavel.seefm.ui.live.play;

import android.content.res.Configuration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.callback.VisibilityAnimationListener;
import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.DelayUtils;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.StatisticsUtils;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.event.EventMsg;
import cn.talvavel.seefm.model.entity.BalanceBean;
import cn.talvavel.seefm.model.entity.LoginData;
import cn.talvavel.seefm.model.entity.RedPacketBean;
import cn.talvavel.seefm.model.entity.RedPacketRank;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.ui.live.adapter.RedPacketListAdapter;
import cn.talvavel.seefm.ui.live.base.BasePopupWindow;

import java.util.List;

public class UserRobPacketPopupWindow extends BasePopupWindow {
    @BindView(R.id.rob_packet_fl)
    View rob_packet_fl;
    @BindView(R.id.send_nickname_ll)
    View send_nickname_ll;
    @BindView(R.id.send_nickname_tv)
    TextView send_nickname_tv;
    @BindView(R.id.check_red_packet_rank_tv)
    View check_red_packet_rank_tv;
    @BindView(R.id.rob_packet_failure_fl)
    View rob_packet_failure_fl;
    @BindView(R.id.rob_packet_result_fl)
    View rob_packet_result_fl;
    @BindView(R.id.rob_result_count_tv)
    TextView rob_result_count_tv;
    @BindView(R.id.rob_packet_rv)
    RecyclerView rob_packet_rv;
    @BindView(R.id.rob_amount_rl)
    View rob_amount_rl;
    @BindView(R.id.rob_amount_tv)
    TextView rob_amount_tv;
    @BindView(R.id.def_title_tv)
    TextView def_title_tv;
    /**
     * The packet on screen; set only by bindRedPacket and then changed by applyRobStatus, so it
     * holds the latest status and amount.
     */
    private RedPacketBean redPacket;
    private RedPacketListAdapter rankAdapter;

    /**
     * Two show/hide pairs loaded in initViews; playFailureAnimation also uses hideResultAnim to
     * hide the rob panel, so both transitions start with the same outgoing animation.
     */
    private Animation showResultAnim, hideResultAnim;
    private Animation showFailureAnim, hideFailureAnim;

    /**
     * Two heights for the rank list (dp_96 and dp_175), each placed below the amount row;
     * updateListLayout swaps between them.
     */
    private RelativeLayout.LayoutParams shortListParams, tallListParams;
    /**
     * Milliseconds to wait after starting a hide animation before the next panel is made visible
     * and animated in.
     */
    private int animDuration = 300;

    public UserRobPacketPopupWindow(View rootView) {
        super(rootView);
    }

    @Override
    protected void initViews() {
        // The empty view built below is what the adapter shows when it has no rows, so showRank
        // only has to clear the count text in that case.
        rob_packet_rv.setLayoutManager(new LinearLayoutManager(context));
        rankAdapter = new RedPacketListAdapter(R.layout.item_red_packet_user_list);
        rankAdapter.bindToRecyclerView(rob_packet_rv);
        TextView emptyView = new TextView(context);
        emptyView.setTextColor(context.getResources().getColor(R.color.comm_cl_white));
        emptyView.setTextSize(14f);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        emptyView.setText("还没有人领取福袋金");
        rankAdapter.setEmptyView(emptyView);

        showResultAnim = AnimationUtils.loadAnimation(context, R.anim.red_packet_show);
        hideResultAnim = AnimationUtils.loadAnimation(context, R.anim.red_packet_hide);
        // Each animation gets a VisibilityAnimationListener with a flag and the panel it concerns;
        // the result-hide listener is bound to rob_packet_fl, the panel that hideResultAnim is
        // started on.
        showResultAnim.setAnimationListener(new VisibilityAnimationListener(true, rob_packet_result_fl));
        hideResultAnim.setAnimationListener(new VisibilityAnimationListener(false, rob_packet_fl));

        showFailureAnim = AnimationUtils.loadAnimation(context, R.anim.red_packet_show);
        hideFailureAnim = AnimationUtils.loadAnimation(context, R.anim.red_packet_hide);
        showFailureAnim.setAnimationListener(new VisibilityAnimationListener(true, rob_packet_failure_fl));
        hideFailureAnim.setAnimationListener(new VisibilityAnimationListener(false, rob_packet_failure_fl));

        // Both params use MATCH_PARENT width and the BELOW rule so that swapping them changes only
        // the list height.
        shortListParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getDimensionPixels(R.dimen.dp_96));
        shortListParams.addRule(RelativeLayout.BELOW, R.id.rob_amount_rl);
        tallListParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                ScreenUtils.getDimensionPixels(R.dimen.dp_175));
        tallListParams.addRule(RelativeLayout.BELOW, R.id.rob_amount_rl);
    }

    /**
     * Dispatches by message code; codes without a case are ignored, so the host can pass any event
     * here. For code 1002 the data is cast to an int orientation.
     */
    public void handleEvent(EventMsg msg) {
        switch (msg.getCode()) {
            case 3078:
                handleBalance(msg);
                break;
            case 3080:
                handleRank(msg);
                break;
            case 3079:
                handleRob(msg);
                break;
            case 1002://横竖屏切换
                updateListLayout((int) msg.getData());
                break;
        }
    }

    /**
     * Landscape gets the 96dp list and portrait the 175dp one; any other value, such as
     * ORIENTATION_UNDEFINED, keeps the current params. The null guard covers calls that arrive
     * before initViews has built the params or while the views are unbound.
     */
    private void updateListLayout(int orientation) {
        if (shortListParams == null || rob_packet_rv == null) {
            return;
        }
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rob_packet_rv.setLayoutParams(shortListParams);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            rob_packet_rv.setLayoutParams(tallListParams);
        }
    }

    /**
     * If the data is a BalanceBean reporting ok, a packet check is requested for the current
     * packet's bid; missing data or a not-ok bean shows the message as an error toast instead.
     */
    private void handleBalance(EventMsg msg) {
        if (msg == null) {
            return;
        }
        BalanceBean balanceBean = (BalanceBean) msg.getData();
        if (balanceBean != null && balanceBean.isOk()) {
            ModuleManager.getGiftRoomManager().checkRedPacket(redPacket.getBid());
        } else {
            ToastUtils.showError(msg);
        }
    }

    private void handleRank(EventMsg msg) {
        if (msg == null) {
            return;
        }
        // A missing or not-ok ranking only toasts, and the list keeps its old rows.
        RedPacketRank rankBean = (RedPacketRank) msg.getData();
        if (rankBean != null && rankBean.isOk()) {
            showRank(rankBean);
        } else {
            ToastUtils.showError(msg);
        }
    }

    /**
     * Replaces the adapter rows with the ranking. A non-empty list with blank info keeps the count
     * text already shown; an empty or null list clears that text, leaving the adapter's empty view
     * visible.
     */
    private void showRank(RedPacketRank rank) {
        if (rank == null) {
            return;
        }
        List<RedPacketBean> rankList = rank.getRank();
        rankAdapter.setNewData(rankList);
        if (rankList != null && rankList.size() > 0) {
            String info = rank.getInfo();
            if (StringUtils.isNotEmpty(info)) {
                rob_result_count_tv.setText(info);
            }
        } else {
            //还没有人领取福袋金
            rob_result_count_tv.setText("");
        }
    }

    private void handleRob(EventMsg msg) {
        if (msg == null) {
            return;
        }
        // A missing or not-ok payload only toasts and leaves the panels as they are. On success
        // the status is applied with animation (bind false), then updateAmountDisplay reads the
        // status and amount that were just copied into redPacket.
        RedPacketBean bean = (RedPacketBean) msg.getData();
        if (bean == null || !bean.isOk()) {
            //进行错误提示
            ToastUtils.showError(msg);
            return;
        }
        applyRobStatus(bean, false);
        updateAmountDisplay();
    }

    //bind=true 表示从bind过来的方法
    private void applyRobStatus(RedPacketBean bean, boolean bind) {
        // The bean's status is written into redPacket before the branching, and
        // updateAmountDisplay relies on this. Any status other than 0, 1 or 2 changes nothing but
        // the stored status.
        if (bean == null) {
            return;
        }
        int status = bean.getStatus();
        redPacket.setStatus(status);
        // Status 0 shows only the rob panel, plus either the sender row or the rank link, chosen
        // by updateSendNickname.
        if (status == 0) {
            rob_packet_fl.setVisibility(View.VISIBLE);
            rob_packet_failure_fl.setVisibility(View.GONE);
            rob_packet_result_fl.setVisibility(View.GONE);
            updateSendNickname();
        } else if (status == 1) {
            //抢到了
            double amount = bean.getAmount();
            // The amount is stored so the display step can show it. With bind true, as the window
            // opens, the panels are set directly; with bind false, the rob panel animates out and
            // the result panel animates in.
            redPacket.setAmount(amount);
            if (bind) {
                rob_packet_fl.setVisibility(View.GONE);
                rob_packet_failure_fl.setVisibility(View.GONE);
                rob_packet_result_fl.setVisibility(View.VISIBLE);
            } else {
                playResultAnimation(false);
            }
            //查询红包排行
            ModuleManager.getGiftRoomManager().getRedPacketRank(bean.getBid(), 1, 100);
        } else if (status == 2) {
            // Status 2 follows the same split: set the failure panel directly on bind, animate to
            // it otherwise.
            if (bind) {
                rob_packet_fl.setVisibility(View.GONE);
                rob_packet_failure_fl.setVisibility(View.VISIBLE);
                rob_packet_result_fl.setVisibility(View.GONE);
            } else {
                //播放抢红包失败的动画
                playFailureAnimation();
            }
        }
    }

    //failure表示结果是抢失败了。
    private void playResultAnimation(boolean failure) {
        // Starts hiding whichever panel is on screen (the failure panel when failure is true, the
        // rob panel otherwise). After animDuration, the delayed step sets the result panel VISIBLE
        // itself and then starts showResultAnim.
        if (failure) {
            rob_packet_failure_fl.startAnimation(hideFailureAnim);
        } else {
            rob_packet_fl.startAnimation(hideResultAnim);
        }
        DelayUtils.postDelayed(animDuration, new DelayUtils.DelayCallback() {
            @Override
            public void run() {
                rob_packet_result_fl.setVisibility(View.VISIBLE);
                rob_packet_result_fl.startAnimation(showResultAnim);
            }
        });
    }

    /**
     * Same two-step pattern as playResultAnimation, but it reveals the failure panel and reuses
     * hideResultAnim to take the rob panel away.
     */
    private void playFailureAnimation() {
        rob_packet_fl.startAnimation(hideResultAnim);
        DelayUtils.postDelayed(animDuration, new DelayUtils.DelayCallback() {
            @Override
            public void run() {
                rob_packet_failure_fl.setVisibility(View.VISIBLE);
                rob_packet_failure_fl.startAnimation(showFailureAnim);
            }
        });
    }

    /**
     * Compares the packet's number with the logged-in user's. A non-empty match hides the sender
     * row and shows the rank link; any other case shows the sender's nickname. With no packet or
     * no login data, nothing changes.
     */
    private void updateSendNickname() {
        if (redPacket == null) {
            return;
        }
        LoginData loginData = ModuleManager.getUserManager().getLoginData();
        if (loginData == null) {
            return;
        }
        String sendNumber = redPacket.getNumber();
        String localNumber = loginData.getNumber();
        if (StringUtils.isNotEmpty(sendNumber) && sendNumber.equals(localNumber)) {
            //福袋金是我发的
            send_nickname_ll.setVisibility(View.GONE);
            check_red_packet_rank_tv.setVisibility(View.VISIBLE);
        } else {
            send_nickname_ll.setVisibility(View.VISIBLE);
            check_red_packet_rank_tv.setVisibility(View.GONE);
            send_nickname_tv.setText(redPacket.getNickname());
        }
    }

    /**
     * Statuses 0 and 2 show a fixed title. Status 1 shows the amount if it is positive and a
     * different title otherwise. Any other status leaves the views untouched.
     */
    private void updateAmountDisplay() {
        if (redPacket == null) {
            return;
        }
        int status = redPacket.getStatus();
        if (status == 0 || status == 2) {
            // INVISIBLE rather than GONE keeps the row's space, so the list laid out BELOW
            // rob_amount_rl stays in place.
            rob_amount_rl.setVisibility(View.INVISIBLE);
            def_title_tv.setVisibility(View.VISIBLE);
            def_title_tv.setText("福袋榜");
        } else {
            if (status == 1) {
                double amount = redPacket.getAmount();
                if (amount > 0) {
                    rob_amount_rl.setVisibility(View.VISIBLE);
                    def_title_tv.setVisibility(View.INVISIBLE);
                    // The stored amount is divided by 100 before formatting, so a stored 250 is
                    // passed as 2.5 to formatNumber.
                    rob_amount_tv.setText(StringUtils.formatNumber(Double.valueOf(amount / 100.0)));
                } else {
                    rob_amount_rl.setVisibility(View.INVISIBLE);
                    def_title_tv.setVisibility(View.VISIBLE);
                    def_title_tv.setText("手速慢了");
                }
            }
        }
    }

    @OnClick({R.id.close_red_packet_img_result, R.id.close_red_packet_img_normal, R.id.rob_packet_rl,
            R.id.rob_packet_btn, R.id.close_red_packet_img_failure, R.id.check_red_packet_rank_tv,
            R.id.check_red_packet_rank_tv_failure})
    public void onClickView(View v) {
        // Each rank link animates to the result panel (from the rob panel or from the failure
        // panel) and requests the ranking; the reply reaches showRank through handleEvent.
        // rob_packet_rl and the three close icons all just dismiss.
        switch (v.getId()) {
            case R.id.check_red_packet_rank_tv:
                //切换到福袋榜显示
                playResultAnimation(false);
                ModuleManager.getGiftRoomManager().getRedPacketRank(redPacket.getBid(), 1, 100);
                break;
            case R.id.check_red_packet_rank_tv_failure:
                //查看福袋榜 从失败页面到显示页面
                playResultAnimation(true);
                ModuleManager.getGiftRoomManager().getRedPacketRank(redPacket.getBid(), 1, 100);
                break;
            case R.id.rob_packet_rl:
            case R.id.close_red_packet_img_normal:
            case R.id.close_red_packet_img_failure:
            case R.id.close_red_packet_img_result:
                dismissIfShowing();
                break;
            case R.id.rob_packet_btn:
                // The rob button has an extra ClickUtils gate, with 800 passed to isFastClick; a
                // rejected tap returns without sending a request.
                if (!ClickUtils.isClickable() || ClickUtils.isFastClick(800)) {
                    return;
                }
                sendRobRequest();
                break;
        }
    }

    private void sendRobRequest() {
        if (redPacket == null) {
            return;
        }
        // The statistics event is logged before the rob request, for every request that passes the
        // null check.
        StatisticsUtils.onEvent("Data_Qfudai");
        ModuleManager.getGiftRoomManager().robPacket(redPacket.getBid(), 1);
    }

    /**
     * Order matters: redPacket must be set before applyRobStatus writes to it. bind true sets the
     * panels without animation, and updateAmountDisplay then reads the status just stored. The
     * window is shown only after the layout matches the current orientation.
     */
    public void bindRedPacket(RedPacketBean redPacket) {
        this.redPacket = redPacket;
        applyRobStatus(redPacket, true);
        updateAmountDisplay();
        int orientation = ScreenUtils.getOrientation();
        updateListLayout(orientation);
        super.showAtBottom();
    }

    private void setTitle(String title) {}

    @Override
    protected int getLayoutId() {
        return R.layout.layout_user_rob_packet_view;
    }

    @Override
    protected int getAnimationStyleRes() {
        return R.style.red_packet_popup_ani_style;
    }
}
