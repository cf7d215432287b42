/*
 * Draws a two-color pill-shaped bar that shows a vote split between two sides. The pill is first
 * filled entirely in the right-hand color. The left color is then painted over the part that
 * belongs to the left side, and each side's label and count are written at its own end. Setting
 * labels or counts only stores the values and calls invalidate; onDraw recomputes the split from
 * the stored counts each time.
 */
package cn.talvavel.seefm.base.customview.pkview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * PK 对比条：左右两方按票数比例分割一条横条，两端写选项名和票数。票数都为 0 时各占一半。
 */
public class CompetitionView extends View {

    /**
     * Null labels are stored as empty strings, so onDraw can concatenate them without a null
     * check.
     */
    private String leftStr = "";
    private String rightStr = "";
    /**
     * Counts are clamped to zero or more by setCounts, so the ratio in onDraw stays within 0..1.
     */
    private long leftCount = 0;
    private long rightCount = 0;

    private final Paint leftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public CompetitionView(Context context) {
        this(context, null);
    }

    public CompetitionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompetitionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        leftPaint.setColor(0xFF3DA3FD);
        rightPaint.setColor(0xFFFF4F6E);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setLeftAndRightStr(String left, String right) {
        this.leftStr = left == null ? "" : left;
        this.rightStr = right == null ? "" : right;
        invalidate();
    }

    public void setCounts(long left, long right) {
        this.leftCount = Math.max(0, left);
        this.rightCount = Math.max(0, right);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height falls back to 24dp when the parent leaves it open (wrap_content). Width uses the
        // standard default sizing.
        int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Example: counts 30 and 10 on a 400px bar give a ratio of 0.75, so the split falls at
        // 300px. When the total is 0, the split falls at the midpoint instead of dividing by zero.
        long total = leftCount + rightCount;
        float ratio = total == 0 ? 0.5f : (float) leftCount / total;
        float split = width * ratio;
        float radius = height / 2f;

        rect.set(0, 0, width, height);
        // The right color fills the whole rounded pill, so the right end keeps its round cap
        // whatever the split.
        canvas.drawRoundRect(rect, radius, radius, rightPaint);
        if (split > 0) {
            canvas.save();
            // Clipping the same rounded rect at the split gives the left part a round left cap and
            // a straight edge where the two colors meet.
            canvas.clipRect(0, 0, split, height);
            canvas.drawRoundRect(rect, radius, radius, leftPaint);
            canvas.restore();
        }

        float padding = radius;
        // This baseline centers the text vertically, because ascent is negative and descent is
        // positive.
        float baseline = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        String left = leftStr + " " + leftCount;
        String right = rightCount + " " + rightStr;
        canvas.drawText(left, padding, baseline, textPaint);
        // The right text is measured so that it ends one corner radius in from the right edge,
        // mirroring the left padding.
        canvas.drawText(right, width - padding - textPaint.measureText(right), baseline, textPaint);
    }
}
