/*
 * Collects a content view and two cancel flags. build creates a fresh dialog from them each time,
 * so one builder can produce several dialogs, but they all share the same content view.
 */
package cn.talvavel.seefm.base.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 以自定义视图为内容的对话框构造器，窗口背景透明，内容视图自带外观。
 */
public class DialogBuilder {

    private final Context context;
    private View contentView;
    private boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    public DialogBuilder setView(View view) {
        this.contentView = view;
        return this;
    }

    public DialogBuilder setCustomView(View view) {
        return setView(view);
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setCanceledOnTouchOutside(boolean cancel) {
        this.canceledOnTouchOutside = cancel;
        return this;
    }

    public Dialog build() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (contentView != null) {
            // A view can have only one parent, so it is detached from any earlier parent,
            // including a dialog built before, before it becomes this dialog's content.
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            dialog.setContentView(contentView);
        }
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background leaves the content view's own background and shape
            // as the only visible frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    /**
     * 创建并显示对话框
     */
    public Dialog show() {
        Dialog dialog = build();
        dialog.show();
        return dialog;
    }
}
