/*
 * Thin subclass of MyDialog that only renames its content setters as setMessage, so loading code
 * can set the prompt from either a string or a string resource.
 */
package cn.talvavel.seefm.base.customview;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * 加载中对话框：加载图和一行提示文字（布局和行为同 MyDialog）。
 */
public class LoadingDialog extends MyDialog {

    public LoadingDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * @param message 提示文字，空串时显示布局默认文字
     */
    public void setMessage(String message) {
        setContentText(message);
    }

    /**
     * @param stringRes 提示文字的字符串资源
     */
    public void setMessage(int stringRes) {
        setContentRes(stringRes);
    }
}
