/*
 * Image view that draws a filled red dot in its top-right corner when either of the helper's two
 * unread checks returns true. Callers poll through updateBadge, which stores the result and
 * redraws; onDraw then paints the dot over the image from that stored flag.
 */
package cn.talvavel.seefm.base.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.util.TypedValue;

import cn.talvavel.seefm.base.utils.RongChatHelper;

/**
 * 消息入口图标：有未读私信或系统消息时在右上角画红点。
 */
public class MessageTagImageView extends AppCompatImageView {

    private boolean showBadge = false;
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MessageTagImageView(Context context) {
        this(context, null);
    }

    public MessageTagImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageTagImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        badgePaint.setStyle(Paint.Style.FILL);
        badgePaint.setColor(0xFFFF3B30);
    }

    /**
     * 按未读状态刷新红点
     */
    public void updateBadge() {
        // Redraws only when the flag flips, so frequent calls such as one on every resume cost
        // nothing while the state is unchanged.
        boolean show = RongChatHelper.hasNoReadMessage() || RongChatHelper.hasNoReadSystemMessage();
        if (show != showBadge) {
            showBadge = show;
            invalidate();
        }
    }

    public boolean isBadgeShown() {
        return showBadge;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showBadge) {
            return;
        }
        // The radius is 4dp. At density 3 that is 12px, so the centre sits 12px in from the right
        // and top padding and the dot's edge touches that padded corner.
        float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        canvas.drawCircle(getWidth() - getPaddingRight() - radius, getPaddingTop() + radius, radius, badgePaint);
    }
}
