/*
 * Overlay that reacts to each tap given in screen coordinates: it launches a random emoji that
 * drifts up, grows and fades, and redraws a combo badge above the tap. Taps at most COMBO_INTERVAL
 * apart increase a shared combo counter, and a delayed task removes the badge and zeroes the
 * counter once taps stop. Images come from three resource arrays set by setIconArray; any of them
 * may be empty to turn that part off. hide clears everything at once.
 */
package cn.talvavel.seefm.base.customview.addemojiview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Random;

/**
 * 连击点赞效果层：每次 showAt 在该位置弹出一个随机表情并向上飘散；短时间内连续点击累计连击数，
 * 在点击位置上方用数字图片显示连击数和对应的等级字样。
 */
public class AddEmojiView extends FrameLayout {

    /**
     * 两次点击间隔不超过这个时间算连击
     */
    private static final long COMBO_INTERVAL = 1000;
    /**
     * Lifetime of one flying emoji, which is removed from the layout when its animation ends.
     */
    private static final long EMOJI_DURATION = 900;

    /**
     * These start empty so that calling showAt before setIconArray shows nothing instead of
     * failing on an index.
     */
    private int[] emojiIcons = new int[0];
    private int[] numberIcons = new int[0];
    private int[] levelIcons = new int[0];

    private final Random random = new Random();
    private final int[] location = new int[2];
    private int comboCount = 0;
    private long lastShowTime = 0;
    private LinearLayout comboLayout;

    private final Runnable hideComboTask = new Runnable() {
        @Override
        public void run() {
            if (comboLayout != null) {
                removeView(comboLayout);
                comboLayout = null;
            }
            comboCount = 0;
        }
    };

    public AddEmojiView(Context context) {
        this(context, null);
    }

    public AddEmojiView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddEmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Lets the effect children draw without being clipped to their bounds.
        setClipChildren(false);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * @param emojis  表情图片
     * @param numbers 数字 0-9 的图片
     * @param levels  连击等级字样图片，按等级从低到高
     */
    public void setIconArray(int[] emojis, int[] numbers, int[] levels) {
        // Null arrays become empty ones, so the length checks in showAt, showCombo and levelOf are
        // the only guards needed.
        this.emojiIcons = emojis == null ? new int[0] : emojis;
        this.numberIcons = numbers == null ? new int[0] : numbers;
        this.levelIcons = levels == null ? new int[0] : levels;
    }

    /**
     * @param x 屏幕横坐标
     * @param y 屏幕纵坐标
     */
    public void showAt(int x, int y) {
        setVisibility(VISIBLE);
        // Converts screen coordinates to local ones. For example, if this view sits at (0, 200) on
        // screen, a tap at (300, 500) becomes (300, 300).
        getLocationOnScreen(location);
        int localX = x - location[0];
        int localY = y - location[1];

        long now = SystemClock.uptimeMillis();
        // Taps at 0, 600 and 1500 ms give counts 1, 2 and 3, since each gap is at most 1000 ms. A
        // further tap at 2600 ms starts again at 1.
        comboCount = now - lastShowTime <= COMBO_INTERVAL ? comboCount + 1 : 1;
        lastShowTime = now;

        if (emojiIcons.length > 0) {
            addFlyingEmoji(localX, localY);
        }
        showCombo(localX, localY);
    }

    private void addFlyingEmoji(int localX, int localY) {
        final ImageView emoji = new ImageView(getContext());
        emoji.setImageResource(emojiIcons[random.nextInt(emojiIcons.length)]);
        int size = dp(40);
        LayoutParams lp = new LayoutParams(size, size);
        lp.leftMargin = localX - size / 2;
        lp.topMargin = localY - size / 2;
        addView(emoji, lp);

        // The drift is up to 60dp to either side and 80dp to 160dp upward.
        float dx = (random.nextFloat() - 0.5f) * dp(120);
        float dy = -dp(80) - random.nextFloat() * dp(80);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(emoji, View.TRANSLATION_X, 0f, dx),
                ObjectAnimator.ofFloat(emoji, View.TRANSLATION_Y, 0f, dy),
                ObjectAnimator.ofFloat(emoji, View.SCALE_X, 0.6f, 1.2f),
                ObjectAnimator.ofFloat(emoji, View.SCALE_Y, 0.6f, 1.2f),
                ObjectAnimator.ofFloat(emoji, View.ALPHA, 1f, 0f));
        set.setDuration(EMOJI_DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(emoji);
            }
        });
        set.start();
    }

    private void showCombo(int localX, int localY) {
        // Cancelling the pending hide and replacing the badge means only the latest tap's badge
        // exists, and it lasts COMBO_INTERVAL after the last tap.
        removeCallbacks(hideComboTask);
        if (comboLayout != null) {
            removeView(comboLayout);
        }
        comboLayout = new LinearLayout(getContext());
        comboLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Digits are drawn only when all ten images exist. Each character indexes the array by its
        // digit value, so a count of 23 uses entries 2 and then 3.
        if (numberIcons.length >= 10) {
            String digits = String.valueOf(comboCount);
            for (int i = 0; i < digits.length(); i++) {
                ImageView digit = new ImageView(getContext());
                digit.setImageResource(numberIcons[digits.charAt(i) - '0']);
                comboLayout.addView(digit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        int level = levelOf(comboCount);
        if (level >= 0) {
            ImageView word = new ImageView(getContext());
            word.setImageResource(levelIcons[level]);
            LinearLayout.LayoutParams wlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            wlp.leftMargin = dp(4);
            comboLayout.addView(word, wlp);
        }
        // With no digit or level images there is nothing to show, so the badge is dropped and no
        // hide task is posted. The count still advances through lastShowTime.
        if (comboLayout.getChildCount() == 0) {
            comboLayout = null;
            return;
        }
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The badge is placed 40dp left of and 90dp above the tap, clamped at 0 so a tap near the
        // top-left still keeps it inside this view.
        lp.leftMargin = Math.max(0, localX - dp(40));
        lp.topMargin = Math.max(0, localY - dp(90));
        addView(comboLayout, lp);
        postDelayed(hideComboTask, COMBO_INTERVAL);
    }

    /**
     * 连击数对应的等级：1-9 第一级，10-29 第二级，30 及以上第三级（按给定的等级图片数截取）
     */
    private int levelOf(int count) {
        if (levelIcons.length == 0) {
            return -1;
        }
        // For example, with only two level images, a count of 35 is capped to level 1.
        int level = count >= 30 ? 2 : count >= 10 ? 1 : 0;
        return Math.min(level, levelIcons.length - 1);
    }

    /**
     * 清掉所有效果并重置连击
     */
    public void hide() {
        removeCallbacks(hideComboTask);
        // This also removes emojis that are still in flight. lastShowTime is reset so the next tap
        // starts a new combo at 1.
        removeAllViews();
        comboLayout = null;
        comboCount = 0;
        lastShowTime = 0;
    }
}
