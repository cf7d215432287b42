/*
 * Base for full-screen popups tied to an anchor view. The constructor inflates the subclass
 * layout, binds it with ButterKnife, sizes the window to match its parent, applies the subclass
 * animation style, and then calls initViews. Because getLayoutId, getAnimationStyleRes and
 * initViews run inside this constructor, they run before any subclass field initializers.
 */
package cn.talvavel.seefm.ui.live.base;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.Preconditions;

public abstract class BasePopupWindow extends PopupWindow {
    protected final Context context;
    protected final View anchor;

    public BasePopupWindow(View anchor) {
        this.anchor = anchor;
        context = anchor.getContext();
        Preconditions.checkState(context != null);

        // Binding has to follow inflation so the bound views exist, and initViews comes last so it
        // can use them.
        View content = View.inflate(context, getLayoutId(), null);
        setContentView(content);
        ButterKnife.bind(this, content);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT); // 设置为全屏

        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.comm_cl_transparent));
        setAnimationStyle(getAnimationStyleRes());
        content.setFocusable(true);
        content.setFocusableInTouchMode(true);
        // The content is focusable in touch mode so key events reach this listener. It returns
        // true for KEYCODE_BACK on both key down and key up, so the back key is consumed and does
        // not close the popup.
        content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 消费返回键, 返回键不关闭弹窗
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        initViews();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void showAtBottom() {
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            // Shows the popup at the bottom of the anchor's window with zero offsets. Nothing is
            // shown when anchor is null.
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismissIfShowing() {
        if (!isShowing()) return;
        dismiss();
    }

    protected boolean shouldInterceptBack() {
        return false;
    }

    protected abstract void initViews();

    protected abstract int getLayoutId();

    protected int getAnimationStyleRes() {
        return R.style.gift_popup_ani_style;
    }
}
