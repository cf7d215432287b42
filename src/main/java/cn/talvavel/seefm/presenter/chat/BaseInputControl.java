/*
 * Moves an input panel above the soft keyboard by measuring the window's visible frame on each
 * global layout and adding the keyboard height to the panel's bottom padding. showKeyboard
 * registers the layout listener, restores a remembered height and requests the keyboard. The
 * listener then computes the height, applies the padding, saves the height to AppPrefs, posts an
 * EventMsg and notifies the KeyboardListener, and it unregisters itself once the keyboard is down.
 * Subclasses supply the EditText through getEditText and decide through shouldHideOnClose whether
 * the panel is hidden along with the keyboard.
 */
package cn.talvavel.seefm.presenter.chat;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.talvavel.seefm.base.utils.ClickUtils;
import cn.talvavel.seefm.base.utils.Preconditions;
import cn.talvavel.seefm.base.utils.ScreenUtils;
import cn.talvavel.seefm.base.utils.prefs.AppPrefs;
import cn.talvavel.seefm.model.event.EventBusHelper;
import cn.talvavel.seefm.model.event.EventMsg;

/**
 * <pre>
 *     desc   : 输入面板的软键盘监听对象
 * </pre>
 */
public abstract class BaseInputControl {

    //软键盘高度
    private int keyboardHeight;
    //是否显示软键盘
    private boolean keyboardShown;
    //保存输入根布局初始内边距 bottom值
    private int basePaddingBottom;
    //导航栏高度
    private int navBarHeight;
    //软键盘收起时记录的最大底部偏移
    private int maxBottomInset;
    //软键盘的高度保存值
    private int savedKeyboardHeight;
    /**
     * Measured gaps from 0 to 200 pixels are taken as a closed keyboard, with the gap treated as a
     * system bottom inset rather than a keyboard.
     */
    private final int keyboardThreshold = 200;
    //软键盘布局监听对象
    private KeyboardLayoutListener layoutListener;

    /**
     * Set through setVisibilityListener and told of every height change the layout listener
     * applies.
     */
    protected KeyboardListener listener;
    protected View inputRootView;
    private EditText inputEditText;

    /**
     * ButterKnife.bind must run first because it fills the subclass's bound fields, and
     * getEditText returns one of them; subclass field initializers only run after this constructor
     * returns, so nothing here can rely on them.
     */
    public BaseInputControl(View rootView) {
        ButterKnife.bind(this, rootView);
        inputRootView = rootView;
        inputEditText = getEditText();
        Preconditions.checkTrue(inputRootView != null, "\u5fc5\u987b\u521d\u59cb\u5316inputRootView");
        Preconditions.checkTrue(inputEditText != null, "\u5fc5\u987b\u521d\u59cb\u5316edittext");
        initLayoutListener();
    }

    private boolean isAttached() {
        return inputRootView != null && inputEditText != null;
    }

    //初始化软键盘监听器
    private void initLayoutListener() {
        //获得底部navigation高度
        navBarHeight = ScreenUtils.getNavigationBarHeight();
        // Recorded once so each offset is added to the layout's own padding, not to a padding
        // already raised for the keyboard.
        basePaddingBottom = inputRootView.getPaddingBottom();
        // Created here but only registered in showKeyboard.
        layoutListener = new KeyboardLayoutListener();
    }

    //移除软键盘监听器
    public void removeLayoutListener() {
        // Also called by the listener itself once the keyboard is down, so it stays registered
        // only while the keyboard is open.
        if (layoutListener == null || inputRootView == null) return;
        inputRootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    public void reset() {
        hideKeyboard();
        // Clearing the learned inset makes the next closed-keyboard layouts measure it again.
        maxBottomInset = 0;
    }

    /**
     * @param offset 键盘的偏移
     *               改变paddingBottom，达到resize
     */
    private void applyKeyboardOffset(int offset) {
        // Offset 0 always restores the base padding, but a positive offset is ignored unless the
        // edit text has focus, so a keyboard opened for another field doesn't lift this panel.
        if (inputRootView == null) return;
        //输入框没有获得焦点时,不处理软键盘弹出的偏移
        if (!inputEditText.isFocused() && offset > 0) return;

        int l = inputRootView.getPaddingLeft();
        int t = inputRootView.getPaddingTop();
        int r = inputRootView.getPaddingRight();
        // Example: base padding 16 and offset 852 give bottom padding 868.
        int b = basePaddingBottom + offset;

        // Padding is only reset when it changes, which also keeps the delayed show from repeating
        // for the same height.
        if (inputRootView.getPaddingBottom() != b) {
            inputRootView.setPadding(l, t, r, b); // apply padding
            if (offset > 0) { //软键盘打开时延迟显示输入面板
                inputRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inputRootView.setVisibility(View.VISIBLE);
                    }
                }, 100);
            }
        }
    }

    /**
     * @return 软键盘是否显示
     */
    public boolean isKeyboardVisible() {
        // With shouldHideOnClose, a visible panel also counts as open, since such panels are
        // hidden along with the keyboard.
        if (shouldHideOnClose()) {
            return keyboardShown || (inputRootView != null && inputRootView.getVisibility() == View.VISIBLE);
        } else {
            return keyboardShown;
        }
    }

    /**
     * 显示软键盘
     */
    public void showKeyboard() {
        if (!isAttached()) return;
        //软键盘未显示时才执行
        if (!isKeyboardVisible()) {
            //获得保存的软键盘高度值
            if (savedKeyboardHeight == 0) {
                // Loaded once; the last measured height is the fallback, which is 0 before any
                // layout pass.
                savedKeyboardHeight = AppPrefs.getInt("keyboard_height", keyboardHeight);
            }
            //恢复软键盘高度值
            if (savedKeyboardHeight > 0) {
                // Lifts the panel to the remembered height at once instead of waiting for the
                // first measurement.
                applyKeyboardOffset(savedKeyboardHeight);
            }
            //正常打开软键盘逻辑
            if (inputRootView != null && layoutListener != null) {
                // The listener removes itself when the keyboard closes, so it is added again on
                // each show.
                inputRootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                inputRootView.setVisibility(View.VISIBLE);
                ClickUtils.showSoftInput((View) inputEditText);  //请求输入焦点
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    public boolean hideKeyboard() {
        // Returns true only when something counted as visible; the layout listener then sees the
        // keyboard go down.
        if (!isAttached()) return false;
        if (isKeyboardVisible()) {
            if (shouldHideOnClose()) {
                inputRootView.setVisibility(View.GONE);
            }
            ClickUtils.hideSoftInput((View) inputEditText);
            return true;
        }
        return false;
    }

    public void setVisibilityListener(KeyboardListener keyboardListener) {
        this.listener = keyboardListener;
    }

    protected abstract EditText getEditText();

    protected boolean shouldHideOnClose() {
        return true;
    }

    /**
     * 软键盘布局监听器
     */
    private class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            if (!isAttached()) return;
            Rect r = new Rect();
            inputEditText.getWindowVisibleDisplayFrame(r);
            int screenHeight = inputEditText.getRootView().getHeight();
            // Pixels between the visible frame's bottom and the root's bottom, e.g. root height
            // 2000 and frame bottom 1100 give 900.
            int keyboardHeight = screenHeight - (r.bottom);
            // Example: frame bottom 1952 on a 2000 root gives 48, which is kept as maxBottomInset
            // and treated as a closed keyboard.
            if (keyboardHeight >= 0 && keyboardHeight <= keyboardThreshold) {
                //偏移较小时视为软键盘未弹出，记录最大的底部偏移
                if (maxBottomInset < keyboardHeight) {
                    maxBottomInset = keyboardHeight;
                }
                //键盘收起，键盘高度为0
                keyboardHeight = 0;
            } else {
                //软键盘弹出时，maxBottomInset 有值 并且没有导航栏高度
                if (navBarHeight <= 0 && maxBottomInset > 0) {
                    // Without a navigation bar the learned inset is taken off, e.g. 900 - 48 =
                    // 852; with a bar its height is taken off instead; with no learned inset
                    // nothing is.
                    keyboardHeight -= maxBottomInset;
                    //软键盘弹出时，maxBottomInset 有值 并且有导航栏高度
                } else if (navBarHeight > 0 && maxBottomInset > 0) {
                    keyboardHeight -= navBarHeight;
                }
            }
            // The local shadows the field; an unchanged height ends the pass so padding, prefs,
            // events and the listener fire only on real changes.
            if (BaseInputControl.this.keyboardHeight == keyboardHeight) return;
            BaseInputControl.this.keyboardHeight = keyboardHeight;
            applyKeyboardOffset(BaseInputControl.this.keyboardHeight);
            //键盘提起或者键盘落下
            if (BaseInputControl.this.keyboardHeight > 0) {
                keyboardShown = true;
                //保存软键盘高度值
                AppPrefs.putInt("keyboard_height", BaseInputControl.this.keyboardHeight);
                // Both outcomes post an EventMsg with id 3000 and the shown flag as data.
                EventBusHelper.postEvent(new EventMsg(3000, Boolean.valueOf(true)));
            } else {
                keyboardShown = false;
                if (shouldHideOnClose()) {
                    // Posted rather than done at once, so the hide runs after the current layout
                    // pass.
                    inputRootView.post(new Runnable() {
                        @Override
                        public void run() {
                            inputRootView.setVisibility(View.GONE);
                        }
                    });
                }
                EventBusHelper.postEvent(new EventMsg(3000, Boolean.valueOf(false)));
                removeLayoutListener();
            }

            if (listener != null) {
                listener.onKeyboardToggle(keyboardShown);
            }
        }

    }

    /**
     * onKeyboardToggle receives keyboardShown after each change the layout listener applies.
     */
    public interface KeyboardListener {
        void onKeyboardToggle(boolean shown);

        void onKeyboardHide();
    }
}
