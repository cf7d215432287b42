/*
 * Routes incoming gift messages to two animation channels: banner slots that show the sender and a
 * running combo count, and a full-screen effect player. dispatchGift first merges a message into a
 * combo already on screen, then into one still waiting, and otherwise creates a new combo, queues
 * it and hands waiting combos to free slots. Slots must be registered with addSlot before anything
 * shows. When a slot's animation ends, it goes back to the free queue and pulls the next waiting
 * combo. The effect player is created on the first effect.
 */
package cn.talvavel.seefm.ui.chat.gift.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.model.entity.GiftMsgBean;
import cn.talvavel.seefm.ui.main.MainActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Class: GiftAnimController
 * Description: 礼物动画消息协调者
 */
public class GiftAnimController {

    // -------------------------------------礼物动画槽部分-------------------------------------------
    private View badgeView;// 徽章View，在礼物动画播放中时要显示出来，反之，则要隐藏
    /**
     * FIFO: pollWaiting hands out the oldest combo first.
     */
    private LinkedList<GiftCombo> waitingCombos;// 待显示动画的礼物链表，对于同一个礼物，若有多次发送信息，则要累加礼物个数
    /**
     * At most two on screen, because addActive fails its check on a third.
     */
    private List<GiftCombo> activeCombos;// 当前显示的礼物
    /**
     * Filled by addSlot and refilled each time a slot's animation ends.
     */
    private Queue<GiftSlotView> freeSlots;// 空闲的礼物动画槽

    // -------------------------------------礼物图片动画部分-----------------------------------------
    private final SimpleDraweeView vfxImageView;// 礼物动画图片播放的View
    private GiftVfxPlayer vfxPlayer;// 礼物图片播放器，专门播放礼物动画连图

    public GiftAnimController(SimpleDraweeView image) {
        Preconditions.checkArgument(image != null);

        waitingCombos = new LinkedList<>();
        activeCombos = new ArrayList<>(2);
        freeSlots = new LinkedList<>();
        vfxImageView = image;
    }

    public void onGift(GiftMsgBean bean) {

        if (bean == null) {
            return;
        }

        dispatchGift(bean);
    }

    public void removeActive(GiftCombo combo) {
        activeCombos.remove(combo);
    }

    public void addActive(GiftCombo combo) {
        activeCombos.add(combo);
        Preconditions.checkArgument(activeCombos.size() <= 2);
    }

    public void clearCombos() {
        activeCombos.clear();
        waitingCombos.clear();
        if (vfxPlayer != null) {
            vfxPlayer.clear();
        }
    }

    public void release() {
        clearCombos();
        if (vfxPlayer != null) {
            vfxPlayer.release();
        }
    }

    private void playVfx(GiftMsgBean bean) {
        if (bean == null) {
            return;
        }

        // The effect works on a clone of the bean the combo keeps; if the clone fails, the effect
        // is skipped.
        GiftMsgBean copy = bean.clone();
        if (copy == null) {
            return;
        }

        // Only messages flagged "1" for effect are played.
        if (!"1".equals(copy.getIs_vfx())) {
            return;
        }

        if (vfxPlayer == null) {
            vfxPlayer = new GiftVfxPlayer(vfxImageView);
        }

        vfxPlayer.play(copy);
    }

    /**
     * 分发礼物消息
     */
    private void dispatchGift(GiftMsgBean bean) {
        int count = bean.getCount();

        //如果该礼物正在显示，则累加连击数，连击礼物每满30个播放一次礼物动画
        GiftCombo combo = findCombo(activeCombos, bean);
        if (combo != null) {
            // add returns false once the combo is finished (fading out); the message then falls
            // through and starts a new combo.
            if (combo.add(count)) {
                // For combo gifts the effect fires when the running total lands exactly on a
                // multiple of 30, e.g. 28 plus 2 gives 30 and plays, while 28 plus 5 gives 33 and
                // does not.
                if ("1".equals(bean.getIs_batter()) && combo.getTotal() % 30 == 0) {
                    playVfx(bean);
                }
                return;
            }
        }

        //如果这个礼物还没等到显示就再次收到，则只要累加其连击数即可
        GiftCombo comboToAdd = findCombo(waitingCombos, bean);
        if (comboToAdd != null) {
            // Waiting combos are never finished, so this add must succeed.
            Preconditions.checkArgument(comboToAdd.add(count));
            return;
        }

        // A non-combo gift plays its effect once for each new combo; a combo gift plays it only
        // when one message already carries 30 or more.
        if ("0".equals(bean.getIs_batter())) {// 播不了连击的礼物只播一次大动画
            playVfx(bean);
        } else if ("1".equals(bean.getIs_batter())) {// 普通礼物
            if (count >= 30) {
                playVfx(bean);
            }
        }

        //构造一个新的连击礼物，然后等待插入礼物槽
        GiftCombo newCombo = new GiftCombo(bean);
        waitingCombos.add(newCombo);
        // Display starts at once if a slot is free; otherwise the combo waits until a slot's
        // animation ends.
        tryAssignSlots();
    }

    private GiftCombo findCombo(List<GiftCombo> gifts, GiftMsgBean bean) {
        for (GiftCombo gift : gifts) {
            if (gift.matches(bean)) {
                return gift;
            }
        }
        return null;
    }

    /**
     * Finds the active combo with the smallest amount (the first one wins ties). If the incoming
     * bean's amount is higher, it finishes that combo and drops its pending steps.
     */
    private void evictLowest(List<GiftCombo> gifts, GiftMsgBean bean) {
        GiftCombo targetCombo = null;
        int minimumAmount = 0;

        int size = gifts.size();
        for (int i = 0; i < size; i++) {
            GiftCombo combo = activeCombos.get(i);
            if (combo == null) {
                continue;
            }

            if (i == 0 || combo.getAmount() < minimumAmount) {
                minimumAmount = combo.getAmount();
                targetCombo = combo;
            }
        }

        if (targetCombo != null) {
            if (bean.getAmount() > targetCombo.getAmount()) {
                targetCombo.finish();
                targetCombo.resetComboCount();
            }
        }
    }

    public boolean isWaitingEmpty() {
        return waitingCombos.isEmpty();
    }

    public GiftCombo pollWaiting() {
        return waitingCombos.poll();
    }

    public void addSlot(GiftSlotView slotView) {
        freeSlots.add(slotView);
    }

    public void tryAssignSlots() {

        if (freeSlots.isEmpty()) {
            return;
        }

        assignAllSlots();
    }

    private void assignAllSlots() {
        // The caller must ensure a free slot; tryAssignSlots and the slot end callback both check
        // this first.
        Preconditions.checkArgument(!freeSlots.isEmpty());

        // Assigns until either the free slots or the waiting combos run out.
        while (!freeSlots.isEmpty() && !isWaitingEmpty()) {
            assignNextSlot();
        }
    }

    private void assignNextSlot() {
        Preconditions.checkArgument(!freeSlots.isEmpty() && !isWaitingEmpty());

        final GiftSlotView slot = freeSlots.poll();
        GiftCombo gift = pollWaiting();
        addActive(gift);
        slot.setGift(gift);

        // The slot enters at the dp_5 offset; the listener controls the badge and returns the slot
        // to the free queue.
        slot.enter(MainActivity.getInstance().getResources().getDimensionPixelOffset(R.dimen.dp_5), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The badge is shown while a slot is entering.
                if (badgeView != null && badgeView.getVisibility() != View.VISIBLE) {
                    badgeView.setVisibility(View.VISIBLE);
                }

                slot.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                slot.setVisibility(View.INVISIBLE);
                // The combo is removed before reset clears the slot's reference, because getGift
                // requires a non-null gift.
                removeActive(slot.getGift());

                slot.reset();
                freeSlots.add(slot);

                // A slot was just freed, so freeSlots is not empty here and the badge hides
                // exactly when nothing is waiting; otherwise the freed slot takes the next combo.
                if (isWaitingEmpty() || freeSlots.isEmpty()) {
                    if (badgeView != null) {
                        badgeView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    assignAllSlots();
                }
            }
        }).start();
    }

    public void setBadgeView(View view) {
        badgeView = view;
    }

    /**
     * Passed straight to the effect player.
     */
    public void stopAndAdvance(int page) {
        if (vfxPlayer != null) {
            vfxPlayer.stopAndAdvance(page);
        }
    }
}
