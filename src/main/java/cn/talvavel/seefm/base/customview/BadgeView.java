/*
 * The constructor moves the target into a new FrameLayout, placed at the target's old index with
 * the target's old layout params, then adds the badge on top and starts it hidden. The position
 * and margin setters rewrite the badge's frame layout params, but only once the badge sits in that
 * frame. If the target has no parent, the badge stays detached and those setters do nothing.
 * Position codes outside the five constants fall back to the top-right corner.
 */
package cn.talvavel.seefm.base.customview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 徽标：把目标视图包进一个 FrameLayout，在它的一角叠一个小标记，用 show/hide 切换。
 */
public class BadgeView extends TextView {

    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;
    public static final int POSITION_CENTER = 5;

    private final View target;
    private int badgePosition = POSITION_TOP_RIGHT;
    private int horizontalMargin = 0;
    private int verticalMargin = 0;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setVisibility(GONE);
        attachToTarget();
    }

    /**
     * 目标在父布局中的位置换成一个 FrameLayout，目标和徽标都放进去
     */
    private void attachToTarget() {
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        container.setId(View.NO_ID);
        // The container takes over the target's size and place in the parent, and the target fills
        // the container, so the surrounding layout does not change.
        parent.addView(container, index, lp);
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target so it draws above it.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        applyLayoutParams();
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
        applyLayoutParams();
    }

    /**
     * @param horizontal 距目标左/右边的像素
     * @param vertical   距目标上/下边的像素
     */
    public void setBadgeMargin(int horizontal, int vertical) {
        this.horizontalMargin = horizontal;
        this.verticalMargin = vertical;
        applyLayoutParams();
    }

    @Override
    public void setWidth(int dp) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            // Unlike TextView.setWidth, the argument is treated as dp and written to the layout
            // params. Before the badge is attached there are no params, and the call is ignored;
            // setHeight works the same way.
            lp.width = dp(dp);
            setLayoutParams(lp);
        }
    }

    @Override
    public void setHeight(int dp) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = dp(dp);
            setLayoutParams(lp);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void applyLayoutParams() {
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        // Margins are cleared first, so switching position drops the margins of the previous
        // corner. Margins are raw pixels: setBadgeMargin(8, 4) at top-left gives left 8 and top 4,
        // and at top-right gives right 8 and top 4.
        lp.setMargins(0, 0, 0, 0);
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.TOP;
                lp.setMargins(horizontalMargin, verticalMargin, 0, 0);
                break;
            case POSITION_BOTTOM_LEFT:
                lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
                lp.setMargins(horizontalMargin, 0, 0, verticalMargin);
                break;
            case POSITION_BOTTOM_RIGHT:
                lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                lp.setMargins(0, 0, horizontalMargin, verticalMargin);
                break;
            case POSITION_CENTER:
                lp.gravity = Gravity.CENTER;
                // A centered badge ignores the margins.
                break;
            case POSITION_TOP_RIGHT:
            default:
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.setMargins(0, verticalMargin, horizontalMargin, 0);
                break;
        }
        setLayoutParams(lp);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
