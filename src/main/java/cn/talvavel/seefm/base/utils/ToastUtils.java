/*
 * Shows short, centered custom toasts only while the app is in the foreground, and turns error
 * events into user-facing text. showToast and showToastRes feed showIfVisible, which drops empty
 * text, only logs when the app is in the background, and hops to the main thread when called from
 * another thread before displayToast inflates the view. showError rewrites an event's message
 * before handing it to showToast.
 */
package cn.talvavel.seefm.base.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.model.event.EventMsg;

public final class ToastUtils {

    private static Toast toast;
    private static View toastView;
    private static TextView toastTextView;

    public static void showToast(final String content) {
        LogUtils.debug("--content---", "--content---" + content);
        showIfVisible(content);
    }

    public static void showToastRes(final int resId) {
        // Resource IDs are positive, so 0 or a negative value is ignored without a lookup.
        if (resId > 0) {
            final String content = App.getInstance().getString(resId);
            showIfVisible(content);
        }
    }

    private static void showIfVisible(final String content) {
        if (!StringUtils.isNotEmpty(content)) {
            return;
        }
        if (DeviceInfo.isForeground()) {
            final boolean isMainThread = ClickUtils.isMainThread();
            if (isMainThread) {
                displayToast(content);
            } else {
                DelayUtils.runOnMainThread(new DelayUtils.DelayCallback() {

                    @Override
                    public void run() {
                        displayToast(content);
                    }
                });
            }
        } else {
            LogUtils.info("showToast", "back ground");
        }
    }

    private static void displayToast(final String content) {
        // Any failure to inflate or show is printed and swallowed, so a toast call never throws to
        // its caller.
        try {
            // Each call inflates a fresh view and builds a new Toast; the static fields only keep
            // the latest ones.
            toastView = View.inflate(App.getInstance().getApplicationContext(), R.layout.toast_simple_content, null);
            toastTextView = (TextView) toastView.findViewById(R.id.kwtoast_tips);
            toastTextView.setGravity(Gravity.CENTER);
            toastTextView.setText(content);
            toast = new Toast(App.getInstance().getApplicationContext());
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastView);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showError(EventMsg resp) {
        // A null event shows nothing.
        if (resp != null) {
            String msg = resp.getMsg();
            // The checks run in order and the first match wins: no network beats any server text,
            // an empty message gets the server-busy text, "connect", "Exception" or "Java" get the
            // check-network text, and the status codes get server-busy. For example
            // "SocketException 504" while connected hits the "Exception" test first and shows the
            // check-network text; a message matching none of these is shown as is.
            if (!NetworkUtils.isConnected()) {
                msg = "请检查网络";
            } else if (TextUtils.isEmpty(msg)) {
                msg = "服务器开⼩差，请稍后重试";
            } else if (msg.contains("connect")) {
                msg = "请检查网络";
            } else if (msg.contains("Exception") || msg.contains("Java")) {
                msg = "请检查网络";
            } else if (msg.contains("502") || msg.contains("503") || msg.contains("504") || msg.contains("404")) {
                msg = "服务器开⼩差，请稍后重试";
            }
            showToast(msg);
        }
    }
}
