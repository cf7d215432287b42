/*
 * Entry point the page calls through the JavaScript bridge. onAppResponse parses a JSON string
 * into an action name and an optional content object. It then passes them to the subclass's
 * onAction through DelayUtils.post instead of running it on the bridge thread. Messages that are
 * not valid JSON are logged and dropped.
 */
package cn.talvavel.seefm.ui.main.fragment.myhome;

import android.webkit.JavascriptInterface;

import cn.talvavel.seefm.base.utils.DelayUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebMessageHandler {

    // 提供给H5的全局入口
    @JavascriptInterface
    public void onAppResponse(String message) {
        // A missing action becomes an empty string, and missing or non-object content becomes
        // null. The locals are final so the callback can capture them.
        try {
            JSONObject object = new JSONObject(message);
            final String action = object.optString("action");
            final JSONObject content = object.optJSONObject("content");
            DelayUtils.post(new DelayUtils.DelayCallback() {
                @Override
                public void run() {
                    onAction(action, content);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * action回调
     *
     * @param action  操作
     * @param content 信息
     */
    public abstract void onAction(String action, JSONObject content);
}
