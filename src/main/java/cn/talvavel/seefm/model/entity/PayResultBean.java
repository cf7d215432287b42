/*
 * Turns a WeChat or Alipay payment callback into one result. fromWechatResult reads an SDK
 * BaseResp and fromAliResult reads the Alipay result map; each creates its nested result, sets
 * payType and a message via setM, calls setC(200) and setOk(true) on success, and tries to recover
 * order_no. Parse errors are caught and printed, so a bean can end up partly filled.
 */
package cn.talvavel.seefm.model.entity;

import cn.talvavel.seefm.base.utils.StringUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.Map;

import org.json.JSONObject;

/**
 * 用处:支付回调结果
 */
public class PayResultBean extends BaseBean {
    private String order_no;//服务器创建订单返回的参数
    private WechatResult wechatResult;//微信支付结果
    private AliResult aliResult;//支付宝回调结果
    /**
     * Set by whichever of fromWechatResult or fromAliResult ran last; null until one of them runs
     * with non-null input.
     */
    private PayType payType;//支付渠道

    /**
     * 支付回调支付之前的界面
     */
    private String fromPage;

    public String getFromPage() {
        return fromPage;
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public PayType getPayType() {
        return payType;
    }

    public String getOrder_no() {
        return order_no;
    }

    public WechatResult getWechatResult() {
        return wechatResult;
    }

    public AliResult getAliResult() {
        return aliResult;
    }

    @Override
    public String toString() {
        return "PayResultBean{" +
                "order_no='" + order_no + '\'' +
                ", wechatResult=" + wechatResult +
                ", aliResult=" + aliResult +
                '}';
    }

    /**
     * 微信返回结果
     *
     * @param baseResp “errCode”， “errStr”， transaction
     */
    public void fromWechatResult(BaseResp baseResp) {
        // A null response returns before anything is set, so payType and wechatResult keep their
        // previous values.
        if (baseResp == null) return;
        try {
            // Set before any parsing, so they remain even if a later step throws.
            wechatResult = new WechatResult();
            payType = PayType.WE_CHAT;
            wechatResult.errCode = baseResp.errCode;
            wechatResult.errStr = baseResp.errStr;
            wechatResult.transaction = baseResp.transaction;
            wechatResult.openId = baseResp.openId;
            // errCode 0 leads to setC(200), setOk(true) and the success message; -1 and -2 only
            // set a failure or cancel message; any other code sets nothing, leaving the inherited
            // values as they were.
            if (wechatResult.errCode == 0) {
                setC(200);
                setOk(true);
                setM("支付成功");
            } else if (-1 == wechatResult.errCode) {
                setM("支付失败");
            } else if (-2 == wechatResult.errCode) {
                setM("已取消");
            }
            // Only a PayResp carries prepayId, returnKey and extData; other BaseResp types skip
            // this block and leave order_no untouched.
            if (baseResp instanceof PayResp) {
                wechatResult.prepayId = ((PayResp) baseResp).prepayId;
                wechatResult.returnKey = ((PayResp) baseResp).returnKey;
                wechatResult.extData = ((PayResp) baseResp).extData;
                // extData is parsed as JSON: for {"charge_sn":"A1","fromPage":"pay"} order_no
                // becomes "A1" and fromPage "pay", and a missing key yields an empty string from
                // optString. Text that is not JSON throws, is caught below, and leaves both unset.
                if (StringUtils.isNotEmpty(wechatResult.extData)) {
                    JSONObject jsonObject = new JSONObject(wechatResult.extData);
                    this.order_no = jsonObject.optString("charge_sn");
                    fromPage = jsonObject.optString("fromPage");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付宝支付
     * memo 提示信息
     * result 返回业务信息
     * resultStatus 标识支付状态码
     */
    public void fromAliResult(Map<String, String> ret) {
        if (ret == null) return;
        try {
            aliResult = new AliResult();
            payType = PayType.ALI;
            String resultStatus = ret.get("resultStatus");
            // Used only when StringUtils.isNumeric accepts it; otherwise resultStatus stays 0 and
            // no message is set. "9000" also triggers setC(200) and setOk(true); a digit string
            // too large for an int makes parseInt throw, skipping the rest.
            if (StringUtils.isNumeric(resultStatus)) {
                aliResult.resultStatus = Integer.parseInt(resultStatus);
                setM(getResultMsg(aliResult.resultStatus));
                if (aliResult.resultStatus == 9000) {
                    setC(200);
                    setOk(true);
                }
            }
            // result holds JSON with sign, sign_type and the key alipay_trade_app_pay_response,
            // whose text is parsed a second time as its own JSON object.
            String result = ret.get("result");
            JSONObject json = null;
            if (StringUtils.isNotEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                aliResult.sign = jsonObject.optString("sign");
                aliResult.sign_type = jsonObject.optString("sign_type");
                String alipay_trade_app_pay_response = jsonObject.optString("alipay_trade_app_pay_response");
                if (StringUtils.isNotEmpty(alipay_trade_app_pay_response)) {
                    json = new JSONObject(alipay_trade_app_pay_response);
                }
            }
            if (json != null) {
                // A missing code reads as -1; order_no is copied from out_trade_no, so an inner
                // response with out_trade_no "B7" gives order_no "B7".
                aliResult.code = json.optInt("code", -1);
                aliResult.msg = json.optString("msg");
                aliResult.app_id = json.optString("app_id");
                aliResult.auth_app_id = json.optString("auth_app_id");
                aliResult.charset = json.optString("charset");
                aliResult.timestamp = json.optString("timestamp");
                aliResult.out_trade_no = json.optString("out_trade_no");
                this.order_no = aliResult.out_trade_no;
                aliResult.total_amount = json.optString("total_amount");
                aliResult.trade_no = json.optString("trade_no");
                aliResult.seller_id = json.optString("seller_id");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps an Alipay status to a message: 9000 to success, 4000, 5000 and 6002 to failure, 6001 to
     * cancelled; 8000, 6004 and any other value return an empty string, which fromAliResult still
     * passes to setM.
     */
    private String getResultMsg(int resultStatus) {
        // 判断resultStatus 为非“9000”则代表可能支付失败
        // “9000”代表支付成功,具体状态码代表含义可参考接口文档
        String res = "";
        switch (resultStatus) {
            case 9000:
                res = "支付成功";
                break;
            case 8000:
            case 6004:
                break;
            case 4000:
            case 5000:
            case 6002:
                res = "支付失败";
                break;
            case 6001:
                res = "已取消";
                break;
            default:
                break;
        }
        return res;
    }

    public class WechatResult {
        public int errCode;
        public String errStr;
        public String transaction;
        public String openId;
        public String prepayId;
        public String returnKey;
        public String extData;

        @Override
        public String toString() {
            return "WechatResult{" +
                    "errCode=" + errCode +
                    ", errStr='" + errStr + '\'' +
                    ", transaction='" + transaction + '\'' +
                    ", openId='" + openId + '\'' +
                    ", prepayId='" + prepayId + '\'' +
                    ", returnKey='" + returnKey + '\'' +
                    ", extData='" + extData + '\'' +
                    '}';
        }
    }

    public class AliResult {
        public int resultStatus;//支付状态码
        public String sign;
        public String sign_type;
        /**
         * code is -1 only when a parsed inner response lacks it; it stays 0 when no inner response
         * was parsed.
         */
        public int code;
        public String msg;
        public String app_id;
        public String auth_app_id;
        public String charset;
        public String timestamp;
        public String out_trade_no;
        public String total_amount;
        public String trade_no;
        public String seller_id;

        @Override
        public String toString() {
            return "AliResult{" +
                    "resultStatus=" + resultStatus +
                    ", sign='" + sign + '\'' +
                    ", sign_type='" + sign_type + '\'' +
                    ", code=" + code +
                    ", msg='" + msg + '\'' +
                    ", app_id='" + app_id + '\'' +
                    ", auth_app_id='" + auth_app_id + '\'' +
                    ", charset='" + charset + '\'' +
                    ", timestamp='" + timestamp + '\'' +
                    ", out_trade_no='" + out_trade_no + '\'' +
                    ", total_amount='" + total_amount + '\'' +
                    ", trade_no='" + trade_no + '\'' +
                    ", seller_id='" + seller_id + '\'' +
                    '}';
        }
    }

    public enum PayType {
        WE_CHAT,
        ALI
    }
}
