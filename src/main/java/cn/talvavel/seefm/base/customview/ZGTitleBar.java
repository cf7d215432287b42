/*
 * Builds a fixed three-part bar in code: an icon on the left, a single-line title in the centre,
 * and a text-plus-icon group on the right, each empty or hidden until a setter fills it. A tap on
 * either side fans out to every listener registered for that side, in a fixed order, so several
 * listener styles can coexist. Many setters are aliases that forward to one implementation.
 * onMeasure pins the height to 48dp plus padding unless the parent gives an exact height.
 */
package cn.talvavel.seefm.base.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talvavel.seefm.R;

/**
 * 通用标题栏：左侧返回图标，居中标题，右侧文字或图标。
 * 子控件在代码中创建；左侧点击通知返回/左侧监听，右侧点击通知右侧/分享监听。
 * 代码没有设置的标题、标题颜色和右侧文字取自布局属性 title、titleTextColor、rightText；设置了返回监听而没有设置图标时显示默认返回图标。
 */
public class ZGTitleBar extends RelativeLayout {

    private ImageView leftView;
    private TextView titleView;
    private LinearLayout rightLayout;
    private TextView rightTextView;
    private ImageView rightIconView;

    private OnBackClickListener onBackClickListener;
    private OnLeftClickListener onLeftClickListener;
    private LeftClickListener leftClickListener;
    private TitleBarLeftListener titleBarLeftListener;
    private OnRightClickListener onRightClickListener;
    private RightClickListener rightClickListener;
    private TitleBarRightListener titleBarRightListener;
    private OnShareClickListener onShareClickListener;

    public ZGTitleBar(Context context) {
        this(context, null);
    }

    public ZGTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews must run before the attributes are read, because setTitle and setRightText write
     * into the child views it creates. Values applied here from the layout are overridden by any
     * later setter calls from code.
     */
    public ZGTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZGTitleBar);
        CharSequence title = a.getText(R.styleable.ZGTitleBar_title);
        if (title != null) {
            setTitle(title);
        }
        // hasValue is checked so that a missing attribute keeps the #212121 default instead of
        // falling back to 0, which is fully transparent.
        if (a.hasValue(R.styleable.ZGTitleBar_titleTextColor)) {
            titleView.setTextColor(a.getColor(R.styleable.ZGTitleBar_titleTextColor, 0));
        }
        CharSequence rightText = a.getText(R.styleable.ZGTitleBar_rightText);
        if (rightText != null) {
            setRightText(rightText);
        }
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A bar in a wrap_content slot keeps its 48dp below its padding (the status bar's height); the MATCH_PARENT side
        // views would otherwise stretch it to the screen.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // For example, a top padding of 24dp and a bottom padding of 0 gives an exact height
            // of 72dp. An EXACTLY spec from the parent is passed through untouched.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(48) + getPaddingTop() + getPaddingBottom(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initViews(Context context) {
        setMinimumHeight(dp(48));

        // 左侧返回
        leftView = new ImageView(context);
        leftView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        leftView.setPadding(dp(12), 0, dp(12), 0);
        // A full-height, wrap-content width makes the whole left strip, including its 12dp side
        // padding, the tap target rather than just the drawable.
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftView, leftParams);
        leftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performLeftClick();
            }
        });

        // 标题
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.parseColor("#212121"));
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        // The title is capped at the screen width minus 120dp, leaving about 60dp per side for the
        // side views. The cap uses the screen width, not the bar's own width.
        titleView.setMaxWidth(getResources().getDisplayMetrics().widthPixels - dp(120));
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        // 右侧文字和图标
        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout.setPadding(dp(12), 0, dp(12), 0);
        // The right group is one LinearLayout holding both the text and the icon, so a single
        // click listener on it covers either child and the whole padded strip.
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightLayout, rightParams);

        rightTextView = new TextView(context);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTextView.setTextColor(Color.parseColor("#212121"));
        // Both right children start GONE, so an empty right group takes up only its padding until
        // setRightText or setRightIcon shows one of them.
        rightTextView.setVisibility(GONE);
        rightLayout.addView(rightTextView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        rightIconView = new ImageView(context);
        rightIconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightIconView.setVisibility(GONE);
        rightLayout.addView(rightIconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        rightLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performRightClick();
            }
        });
    }

    /**
     * Every non-null left listener is called, in this fixed order, with no early exit, so
     * registering two styles runs both.
     */
    private void performLeftClick() {
        if (onBackClickListener != null) {
            onBackClickListener.onBackClick();
        }
        if (onLeftClickListener != null) {
            onLeftClickListener.onLeftClick();
        }
        if (leftClickListener != null) {
            leftClickListener.onLeftClick();
        }
        if (titleBarLeftListener != null) {
            titleBarLeftListener.onLeftClick();
        }
    }

    private void performRightClick() {
        // Returns before any listener runs when setRightEnabled(false) is in effect. Otherwise all
        // four right listeners run in this order, with the share listener last.
        if (!rightLayout.isEnabled()) {
            return;
        }
        if (onRightClickListener != null) {
            onRightClickListener.onRightClick();
        }
        if (rightClickListener != null) {
            rightClickListener.onClick();
        }
        if (titleBarRightListener != null) {
            titleBarRightListener.onRightClick();
        }
        if (onShareClickListener != null) {
            onShareClickListener.onShareClick();
        }
    }

    // ---------- 标题 ----------

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMainTitle(CharSequence title) {
        setTitle(title);
    }

    public void setTitleText(CharSequence title) {
        setTitle(title);
    }

    /**
     * @param colorRes 颜色资源id
     */
    public void setMainTitleColor(int colorRes) {
        // Takes a colour resource id and resolves it, unlike the titleTextColor attribute and
        // setRightTextColor, which take colour values.
        titleView.setTextColor(getResources().getColor(colorRes));
    }

    // ---------- 左侧 ----------

    public void setBackIcon(int drawableRes) {
        // Also makes the left view visible, so setting an icon is enough to show it.
        leftView.setImageResource(drawableRes);
        leftView.setVisibility(VISIBLE);
    }

    public void setLeftIcon(int drawableRes) {
        setBackIcon(drawableRes);
    }

    public void setLeftImage(int drawableRes) {
        setBackIcon(drawableRes);
    }

    /**
     * Each left-listener setter fills only its own slot and leaves the others alone, then makes
     * sure an icon is shown. Passing null clears the slot but still shows the default icon.
     */
    public void setOnBackClickListener(OnBackClickListener listener) {
        this.onBackClickListener = listener;
        showDefaultBackIcon();
    }

    public void setOnLeftClickListener(OnLeftClickListener listener) {
        this.onLeftClickListener = listener;
        showDefaultBackIcon();
    }

    public void setLeftClickListener(LeftClickListener listener) {
        this.leftClickListener = listener;
        showDefaultBackIcon();
    }

    public void setLeftClickListener(TitleBarLeftListener listener) {
        this.titleBarLeftListener = listener;
        showDefaultBackIcon();
    }

    /**
     * 有返回监听的页面在没有设置图标时显示默认返回图标
     */
    private void showDefaultBackIcon() {
        // Only fills an empty left view, so an icon set earlier through setBackIcon or its aliases
        // is kept, and one set afterwards replaces the default.
        if (leftView.getDrawable() == null) {
            setBackIcon(R.drawable.icon_return_black);
        }
    }

    // ---------- 右侧 ----------

    public void setRightText(CharSequence text) {
        // Shows the text view even when the text is empty. Only setRightVisible(false), which
        // hides the whole group, hides it again.
        rightTextView.setText(text);
        rightTextView.setVisibility(VISIBLE);
    }

    public void setRightTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    public void setRightTextColor(ColorStateList colors) {
        rightTextView.setTextColor(colors);
    }

    public void setRightIcon(int drawableRes) {
        rightIconView.setImageResource(drawableRes);
        rightIconView.setVisibility(VISIBLE);
    }

    public void setRightImage(int drawableRes) {
        setRightIcon(drawableRes);
    }

    public void setShareIcon(int drawableRes) {
        setRightIcon(drawableRes);
    }

    /**
     * Affects only the icon; the text and the group keep their own visibility.
     */
    public void setRightIconVisibility(int visibility) {
        rightIconView.setVisibility(visibility);
    }

    public void setRightVisible(boolean visible) {
        // GONE hides the text, the icon and the tap area together, so no right listener can fire.
        rightLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 右侧按钮可用状态，不可用时不响应点击，选择器图标和颜色随之变化
     */
    public void setRightEnabled(boolean enabled) {
        // The children get the same flag so that state-list colours and drawables can show the
        // disabled look. performRightClick reads only the group's flag.
        rightLayout.setEnabled(enabled);
        rightTextView.setEnabled(enabled);
        rightIconView.setEnabled(enabled);
    }

    /**
     * 右侧文字和图标按右侧按钮当前的可用状态刷新
     */
    public void resetRight() {
        // Copies the group's current enabled flag onto both children and refreshes their drawable
        // state. This is useful when a child's icon or colour list was replaced after the flag was
        // set.
        boolean enabled = rightLayout.isEnabled();
        rightTextView.setEnabled(enabled);
        rightIconView.setEnabled(enabled);
        rightTextView.refreshDrawableState();
        rightIconView.refreshDrawableState();
    }

    /**
     * Each right-listener setter replaces only its own slot, and null clears it.
     */
    public void setOnRightClickListener(OnRightClickListener listener) {
        this.onRightClickListener = listener;
    }

    public void setRightClickListener(RightClickListener listener) {
        this.rightClickListener = listener;
    }

    public void setRightClickListener(TitleBarRightListener listener) {
        this.titleBarRightListener = listener;
    }

    public void setOnShareClickListener(OnShareClickListener listener) {
        this.onShareClickListener = listener;
    }

    // ---------- 监听 ----------

    public interface OnBackClickListener {
        void onBackClick();
    }

    public interface OnLeftClickListener {
        void onLeftClick();
    }

    /**
     * 左侧点击；实现 onLeftClick 或 onClick 其一
     */
    public interface LeftClickListener {
        /**
         * The default onLeftClick forwards to onClick, whose default does nothing. An
         * implementation that overrides either method works, and one that overrides neither is a
         * no-op. performLeftClick always calls onLeftClick.
         */
        default void onLeftClick() {
            onClick();
        }

        default void onClick() {
        }
    }

    public interface TitleBarLeftListener {
        void onLeftClick();
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    public interface RightClickListener {
        void onClick();
    }

    public interface TitleBarRightListener {
        void onRightClick();
    }

    public interface OnShareClickListener {
        void onShareClick();
    }
}
