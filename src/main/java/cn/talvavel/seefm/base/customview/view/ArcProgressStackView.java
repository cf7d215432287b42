/*
 * Draws concentric ring progress indicators, one per ArcModel, with the first model as the
 * outermost ring. onDraw derives one stroke width from the view size and the ring count, then
 * steps inward by the stroke plus a half-stroke gap for each ring. Each ring's shown progress is
 * interpolated between its lastProgress and its progress by animatedFraction. animateProgress runs
 * a linear ValueAnimator that moves animatedFraction from 0 to 1 and redraws on every frame.
 * ArcModel.setProgress moves the current value into lastProgress, so you call setProgress first
 * and then animateProgress.
 */
package cn.talvavel.seefm.base.customview.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * 同心圆环进度：每个 ArcModel 画一圈，外圈在前。先画底色整圈，再从12点方向顺时针画进度（0-100）。
 * ArcModel.setProgress 记住上一次的进度，animateProgress 在设定的时长内从上一次进度过渡到新进度。
 */
public class ArcProgressStackView extends View {

    private static final float MAX_PROGRESS = 100f;

    /**
     * Holds copies of the references passed to setModels. getModels returns this backing list
     * itself.
     */
    private final List<ArcModel> models = new ArrayList<>();
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private long animationDuration = 350;
    private ValueAnimator animator;
    private Animator.AnimatorListener animatorListener;
    /**
     * 动画进行的比例，0 表示画上一次的进度，1 表示画当前进度
     */
    private float animatedFraction = 1f;

    public ArcProgressStackView(Context context) {
        this(context, null);
    }

    public ArcProgressStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgressStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bgPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setModels(List<ArcModel> models) {
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        // A new model list is drawn at its final progress, with no animation.
        animatedFraction = 1f;
        invalidate();
    }

    public List<ArcModel> getModels() {
        return models;
    }

    public void setAnimationDuration(long duration) {
        this.animationDuration = duration;
    }

    public void setAnimatorListener(Animator.AnimatorListener listener) {
        this.animatorListener = listener;
    }

    /**
     * 从上一次进度动画到当前进度
     */
    public void animateProgress() {
        // Any running animation is cancelled first, so only one animator updates animatedFraction
        // at a time.
        cancelAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(animationDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        if (animatorListener != null) {
            // The external listener is attached to each new animator, so it is told about every
            // run, including cancellations.
            animator.addListener(animatorListener);
        }
        // Set before start so that the very first frame draws the old progress and does not jump
        // to the new one.
        animatedFraction = 0f;
        animator.start();
    }

    public void startAnimation() {
        animateProgress();
    }

    /**
     * 停止动画，停在当前画出的进度
     */
    public void cancelAnimation() {
        if (animator != null) {
            // After a cancel, animatedFraction keeps its last value, so the rings stay partly
            // animated until the next setModels or animateProgress.
            animator.cancel();
            animator = null;
        }
    }

    public void stopAnimation() {
        cancelAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (models.isEmpty()) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        if (size <= 0) {
            return;
        }
        float minStroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        // Every ring shares one stroke width. Example: a 300px area with 3 models gives 150 / 3 *
        // 0.16 = 8px. The result is never thinner than 2dp.
        float stroke = Math.max(minStroke, size / 2f / models.size() * 0.16f);
        float gap = stroke / 2f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // The outer ring is inset by half a stroke, so its outer edge touches the content bounds.
        float radius = size / 2f - stroke / 2f;
        bgPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeWidth(stroke);
        for (ArcModel model : models) {
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            if (model.getBgColor() != 0) {
                bgPaint.setColor(model.getBgColor());
                canvas.drawArc(oval, 0, 360, false, bgPaint);
            }
            // Example: lastProgress 20, progress 80 and a fraction of 0.5 draw 50. When the
            // fraction is 1, this draws the current progress.
            float progress = model.lastProgress + (model.progress - model.lastProgress) * animatedFraction;
            if (progress > 0) {
                progressPaint.setColor(model.getColor());
                // Starts at -90 degrees (12 o'clock) and sweeps clockwise in proportion to
                // progress out of 100.
                canvas.drawArc(oval, -90, 360f * Math.min(progress, MAX_PROGRESS) / MAX_PROGRESS, false, progressPaint);
            }
            // With an 8px stroke, the radii run 146, 134, 122. Rings that would have no room are
            // skipped.
            radius -= stroke + gap;
            if (radius <= 0) {
                break;
            }
        }
    }

    /**
     * 一圈进度
     */
    public static class ArcModel {
        private String title;
        private float progress;
        private float lastProgress;
        private int bgColor;
        private int color;

        /**
         * @param title    标题
         * @param progress 进度 0-100
         * @param bgColor  底色，0 不画底色
         * @param color    进度颜色
         */
        public ArcModel(String title, float progress, int bgColor, int color) {
            this.title = title;
            this.progress = clamp(progress);
            // A new model starts with lastProgress equal to its progress, so an animation before
            // any setProgress shows no change.
            this.lastProgress = this.progress;
            this.bgColor = bgColor;
            this.color = color;
        }

        private static float clamp(float value) {
            return Math.max(0f, Math.min(MAX_PROGRESS, value));
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public float getProgress() {
            return progress;
        }

        /**
         * 新进度在下一次 animateProgress 时从原进度过渡过去
         */
        public void setProgress(float progress) {
            // Only the value set just before is kept as the start. Two setProgress calls before
            // animating lose the earlier start, and calling animateProgress again with no
            // setProgress replays the same transition.
            this.lastProgress = this.progress;
            this.progress = clamp(progress);
        }

        public int getBgColor() {
            return bgColor;
        }

        public int getColor() {
            return color;
        }
    }
}
