/*
 * A tag chip for a HostLabelBean that shows a check icon, larger text and a checked background
 * when the bean's view type is 1 or 2, and a collapsed icon, smaller text and a normal background
 * otherwise. setHostLabelBean applies that look directly. setAnimation animates between the two
 * looks by driving a LabelState through LabelStateEvaluator, then flips the bean's type between 0
 * and 1 and applies the static look for the new type. The three pixel sizes are read once per
 * instance from dimension resources.
 */
package cn.talvavel.seefm.base.customview;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.model.entity.HostLabelBean;

public class LabelRelativeLayout extends RelativeLayout {
    /**
     * These fields are assigned by ButterKnife.bind in the constructor.
     */
    @BindView(R.id.iv_check)
    ImageView iv_check;
    @BindView(R.id.tv_label)
    TextView tv_label;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;

    /**
     * Pixel sizes; checkIconSize is used for both icon width and height.
     */
    private int checkedTextSize = ScreenUtils.getDimensionPixels(R.dimen.dp_13);
    private int uncheckedTextSize = ScreenUtils.getDimensionPixels(R.dimen.dp_12);
    private int checkIconSize = ScreenUtils.getDimensionPixels(R.dimen.dp_14);

    private ValueAnimator animator;

    private HostLabelBean hostLabelBean;

    public LabelRelativeLayout(Context context) {
        this(context, null);
    }

    public LabelRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public LabelRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The four-argument RelativeLayout constructor needs API level 21 or later.
        super(context, attrs, defStyleAttr, defStyleRes);

        // Marks the chip clickable so it consumes touch events itself.
        setClickable(true);
        View view = LayoutInflater.from(context).inflate(R.layout.item_host_home_page_label_check_animation, this);
        ButterKnife.bind(this, view);
    }

    /**
     * bean must be non-null; its name becomes the label text and its view type picks the look.
     */
    public void setHostLabelBean(HostLabelBean bean) {
        hostLabelBean = bean;
        tv_label.setText(hostLabelBean.getName());
        updateCheckState();
    }

    private void updateCheckState() {
        // Only types 1 and 2 give the checked look; every other value gives the unchecked one.
        if (hostLabelBean.getViewType() == 1 || hostLabelBean.getViewType() == 2) {
            tv_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, checkedTextSize);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_check.getLayoutParams();
            layoutParams.width = checkIconSize;
            layoutParams.height = checkIconSize;
            iv_check.setLayoutParams(layoutParams);
            iv_check.setVisibility(VISIBLE);
            rl_back.setBackgroundResource(R.drawable.icon_host_label_checked);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_check.getLayoutParams();
            // Zero size plus GONE collapses the icon so the text takes its place.
            layoutParams.width = 0;
            layoutParams.height = 0;
            iv_check.setLayoutParams(layoutParams);
            tv_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, uncheckedTextSize);
            iv_check.setVisibility(GONE);
            rl_back.setBackgroundResource(R.drawable.icon_host_label_nomal);
        }
    }

    /**
     * One animation frame: label text size in pixels, icon side length, background drawable, icon
     * alpha and icon visibility.
     */
    class LabelState {
        private float textSize;
        private float width;
        private int backgroundRes;
        private float alpha;
        private int visibility;

        public LabelState() {
        }

        public LabelState(float textSize, float width, int backgroundRes, float alpha) {
            this.textSize = textSize;
            this.width = width;
            this.backgroundRes = backgroundRes;
            this.alpha = alpha;
        }

        public int getVisibility() {
            return visibility;
        }

        public void setVisibility(int visibility) {
            this.visibility = visibility;
        }

        public float getAlpha() {
            return alpha;
        }

        public float getTextSize() {
            return textSize;
        }

        public void setTextSize(float textSize) {
            this.textSize = textSize;
        }

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public int getBackgroundRes() {
            return backgroundRes;
        }

        public void setBackgroundRes(int backgroundRes) {
            this.backgroundRes = backgroundRes;
        }

        public void setAlpha(float alpha) {
            this.alpha = alpha;
        }
    }

    /**
     * Raw TypeEvaluator: evaluate casts both values, so only LabelState values may be passed.
     */
    class LabelStateEvaluator implements TypeEvaluator {
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return interpolate(fraction, (LabelState) startValue, (LabelState) endValue);
        }

        /**
         * Linear blend of size, width and alpha by fraction, while the background jumps to the end
         * value from the first frame. Example: text 39 px to 36 px at fraction 0.5 gives 37.5 px.
         */
        public LabelState interpolate(float fraction, LabelState startValue, LabelState endValue) {
            // Visibility is not copied: a new LabelState keeps 0, which is View.VISIBLE, so every
            // frame shows the icon and it shrinks to zero size and alpha rather than being hidden.
            LabelState labelState = new LabelState();
            float deltaSize = endValue.getTextSize() - startValue.getTextSize();
            float deltaWidth = endValue.getWidth() - startValue.getWidth();
            float deltaAlpha = endValue.getAlpha() - startValue.getAlpha();
            labelState.setTextSize(startValue.getTextSize() + fraction * deltaSize);
            labelState.setWidth(startValue.getWidth() + fraction * deltaWidth);
            labelState.setBackgroundRes(endValue.getBackgroundRes());
            labelState.setAlpha(startValue.getAlpha() + fraction * deltaAlpha);
            return labelState;
        }
    }

    /**
     * isCheck names the look being left: true animates from checked to unchecked, false the
     * reverse.
     */
    public void setAnimation(boolean isCheck) {
        LabelStateEvaluator evaluator = new LabelStateEvaluator();

        LabelState startState = new LabelState(isCheck ? checkedTextSize : uncheckedTextSize, isCheck ? checkIconSize : 0, isCheck ? R.drawable.icon_host_label_checked : R.drawable.icon_host_label_nomal, isCheck ? 1f : 0f);
        LabelState endState = new LabelState(isCheck ? uncheckedTextSize : checkedTextSize, isCheck ? 0 : checkIconSize, isCheck ? R.drawable.icon_host_label_nomal : R.drawable.icon_host_label_checked, isCheck ? 0f : 1f);

        startState.setVisibility(isCheck ? VISIBLE : GONE);
        endState.setVisibility(!isCheck ? VISIBLE : GONE);
        animator = ValueAnimator.ofObject(evaluator, startState, endState);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                LabelState animationState = (LabelState) animation.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_check.getLayoutParams();
                layoutParams.width = (int) animationState.getWidth();
                layoutParams.height = (int) animationState.getWidth();
                iv_check.setLayoutParams(layoutParams);
                iv_check.setAlpha(animationState.getAlpha());
                iv_check.setVisibility(animationState.getVisibility());
                tv_label.setTextSize(TypedValue.COMPLEX_UNIT_PX, animationState.getTextSize());
                rl_back.setBackgroundResource(animationState.getBackgroundRes());
            }
        });
        animator.setTarget(this);
        animator.setInterpolator(new DecelerateInterpolator());
        // 366 ms with a decelerating curve, so the change slows towards the end.
        animator.setDuration(366l);
        animator.start();
        // Type 2 and any other value are left as is, so updateCheckState keeps their current look.
        if (hostLabelBean.getViewType() == 1) {
            hostLabelBean.setViewType(0);
        } else if (hostLabelBean.getViewType() == 0) {
            hostLabelBean.setViewType(1);
        }
        // Runs right after start, so the static look for the new type is applied at once and later
        // frames overwrite it until the last one; when isCheck matches the old type, that frame's
        // size, background and icon width equal this look.
        updateCheckState();
    }
}
