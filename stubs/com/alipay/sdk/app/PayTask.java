// Stand-in for the Alipay SDK (not served by any registry). No payment is made here: payV2
// answers as a user cancel (resultStatus "6001"). Only a test may make it answer paid, through
// setPaidForTest(true), which nothing in the app calls; the paid answer (resultStatus "9000")
// carries the order's out_trade_no and total_amount read from the order's biz_content.
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** For tests only: true makes every later payV2 answer paid, false unpaid again. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * showPayLoading and the activity are ignored, and this returns at once. The Alipay SDK's
     * payV2 instead opens its payment screen and blocks the calling thread until the user is done.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (!paidForTest) {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
            return result;
        }
        JSONObject biz = readBizContent(orderInfo);
        try {
            JSONObject response = new JSONObject();
            response.put("code", "10000");
            response.put("msg", "Success");
            response.put("out_trade_no", biz.optString("out_trade_no"));
            response.put("total_amount", biz.optString("total_amount"));
            JSONObject body = new JSONObject();
            body.put("alipay_trade_app_pay_response", response);
            result.put("result", body.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        result.put("resultStatus", "9000");
        result.put("memo", "");
        return result;
    }

    /** The URL-encoded JSON of the order string's biz_content parameter, or an empty object. */
    private static JSONObject readBizContent(String orderInfo) {
        if (orderInfo != null) {
            for (String pair : orderInfo.split("&")) {
                if (pair.startsWith("biz_content=")) {
                    try {
                        return new JSONObject(URLDecoder.decode(pair.substring("biz_content=".length()), "UTF-8"));
                    } catch (JSONException | UnsupportedEncodingException | IllegalArgumentException e) {
                        break;
                    }
                }
            }
        }
        return new JSONObject();
    }
}
