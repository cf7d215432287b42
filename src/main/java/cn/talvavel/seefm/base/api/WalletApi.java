/*
 * Declares the Retrofit routes for the wallet: balances, recharge orders and order checks,
 * transfers, the withdraw flow (audit, bind, account, SMS, withdraw) and bonuses (send, open,
 * discover, status, rank). It also covers paged monthly record queries. Many record queries share
 * the same page, pageSize, year and month form fields. Every method returns an Observable of a
 * BaseBean around its payload type, and all routes but one are POSTs.
 */
package cn.talvavel.seefm.base.api;

import cn.talvavel.seefm.model.entity.BalanceBean;
import cn.talvavel.seefm.model.entity.BaseBean;
import cn.talvavel.seefm.model.entity.DeviceData;
import cn.talvavel.seefm.model.entity.EmptyBean;
import cn.talvavel.seefm.model.entity.PayBean;
import cn.talvavel.seefm.model.entity.RechargeRatioBean;
import cn.talvavel.seefm.model.entity.RedPacketBean;
import cn.talvavel.seefm.model.entity.RedPacketRank;
import cn.talvavel.seefm.model.entity.StatusBean;
import cn.talvavel.seefm.model.entity.WalletRecordBean;
import cn.talvavel.seefm.model.entity.WeiChatAccount;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface WalletApi {

    /**
     * Seven prefixes split the routes between v1 and v2 groups. The version is part of the path,
     * so swapping a prefix changes the server route.
     */
    String accountPath = "/account/";
    String accountV2Path = "/v2/account/";
    String paymentPath = "/payment/";
    String paymentV2Path = "/v2/payment/";
    String bonusPath = "/bonus/";
    String bonusV2Path = "/v2/bonus/";
    String withdrawV2Path = "/v2/withdraw/";

    /**
     * Takes the order string as returned by a payment call and sends it as "order".
     */
    @POST(paymentV2Path + "check-order")
    @FormUrlEncoded
    Observable<BaseBean<StatusBean>> checkOrder(@Field("order") String order);

    /**
     * The parameter is named money in Java but is sent as "amount". Only the wire name reaches the
     * server.
     */
    @POST(accountPath + "transfer-charge")
    @FormUrlEncoded
    Observable<BaseBean<BalanceBean>> transferCharge(@Field("amount") int money);

    /**
     * Pages the entries of one bonus, identified by bid.
     */
    @POST(bonusV2Path + "bonus-info")
    @FormUrlEncoded
    Observable<BaseBean<List<RedPacketBean>>> getBonusInfo(@Field("bid") String bid,
                                                   @Field("page") int page,
                                                   @Field("pageSize") int pageSize);

    /**
     * money is a String sent verbatim and sum is an int. payByWeixin uses exactly the same four
     * fields on a different route.
     */
    @POST(paymentPath + "alipay")
    @FormUrlEncoded
    Observable<BaseBean<PayBean>> payByAlipay(@Field("money") String money,
                                      @Field("page") String page,
                                      @Field("attach") String attach,
                                      @Field("sum") int sum);

    @POST(paymentV2Path + "gift-record")
    @FormUrlEncoded
    Observable<BaseBean<List<WalletRecordBean>>> getGiftRecords(@Field("page") int page,
                                                        @Field("pageSize") int pageSize,
                                                        @Field("year") int year,
                                                        @Field("month") int month);

    /**
     * The V2 here is part of the route literal under the v1 accountPath, not the accountV2Path
     * prefix.
     */
    @POST(accountPath + "balanceV2")
    Observable<BaseBean<BalanceBean>> getBalanceV2();

    @POST(withdrawV2Path + "audit-info")
    Observable<BaseBean<StatusBean>> getAuditInfo();

    /**
     * Unlike the other monthly logs, this one adds a String type field alongside page, pageSize,
     * year and month.
     */
    @POST(accountV2Path + "withdraw-log")
    @FormUrlEncoded
    Observable<BaseBean<List<WalletRecordBean>>> getWithdrawLogs(@Field("page") int page,
                                                         @Field("pageSize") int pageSize,
                                                         @Field("type") String type,
                                                         @Field("year") int year,
                                                         @Field("month") int month);


    /**
     * bonusType is an int and goes on the wire as "type".
     */
    @POST(accountV2Path + "bonus-balance-v2")
    @FormUrlEncoded
    Observable<BaseBean<BalanceBean>> getBonusBalance(@Field("type") int bonusType);

    @POST(accountV2Path + "user-ins")
    Observable<BaseBean<WeiChatAccount>> getUserIns();

    /**
     * money is a double, which Retrofit's built-in string conversion writes with Double.toString,
     * so 10 is sent as "10.0" and 12.5 as "12.5".
     */
    @POST(withdrawV2Path + "withdraw")
    @FormUrlEncoded
    Observable<BaseBean<WalletRecordBean>> withdraw(@Field("money") double money,
                                            @Field("account") String account,
                                            @Field("type") String type);

    @POST(accountV2Path + "withdraw-balance")
    Observable<BaseBean<BalanceBean>> getWithdrawBalance();

    /**
     * The rates come from a v1 payment route that takes no parameters.
     */
    @POST(paymentPath + "common-ratio")
    Observable<BaseBean<List<RechargeRatioBean>>> getRechargeRatios();

    @POST(bonusV2Path + "check-status")
    @FormUrlEncoded
    Observable<BaseBean<RedPacketBean>> checkBonusStatus(@Field("bid") String bid);

    /**
     * The two image fields are plain form strings, not multipart parts, so they must already be in
     * string form when passed.
     */
    @POST(withdrawV2Path + "audit")
    @FormUrlEncoded
    Observable<BaseBean<StatusBean>> submitAudit(@Field("name") String name,
                                         @Field("identity_card") String identityCard,
                                         @Field("img_z") String imgZ,
                                         @Field("img_f") String imgF);


    /**
     * Sends a single code and returns the bound WeiChatAccount.
     */
    @POST(accountPath + "withdraw-bind")
    @FormUrlEncoded
    Observable<BaseBean<WeiChatAccount>> bindWithdrawAccount(@Field("code") String code);

    @POST(paymentPath + "weixin")
    @FormUrlEncoded
    Observable<BaseBean<PayBean>> payByWeixin(@Field("money") String money,
                                      @Field("page") String page,
                                      @Field("attach") String attach,
                                      @Field("sum") int sum);

    @POST(accountV2Path + "beans-charge")
    Observable<BaseBean<BalanceBean>> chargeBeans();

    /**
     * amount is an int here, unlike the String amount in sendBonus.
     */
    @POST(accountV2Path + "bonus-transfer-charge")
    @FormUrlEncoded
    Observable<BaseBean<StatusBean>> chargeBonusTransfer(@Field("amount") int amount);

    /**
     * This is the only GET in this interface. Every other route is a POST.
     */
    @GET(accountPath + "gift-balance")
    Observable<BaseBean<BalanceBean>> getGiftBalance();

    /**
     * The year and month ints are sent as decimal strings next to the paging fields. The same four
     * fields recur in every record query down to getTransferLogs.
     */
    @POST(accountV2Path + "gift-income")
    @FormUrlEncoded
    Observable<BaseBean<List<WalletRecordBean>>> getGiftIncome(@Field("page") int page,
                                                       @Field("pageSize") int pageSize,
                                                       @Field("year") int year,
                                                       @Field("month") int month);

    /**
     * Same four fields as the other monthly queries, but the payload is a single WalletRecordBean
     * instead of a list.
     */
    @POST(accountV2Path + "bill-statement")
    @FormUrlEncoded
    Observable<BaseBean<WalletRecordBean>> getBillStatement(@Field("page") int page,
                                                    @Field("pageSize") int pageSize,
                                                    @Field("year") int year,
                                                    @Field("month") int month);

    @POST(accountV2Path + "bonus-income")
    @FormUrlEncoded
    Observable<BaseBean<List<WalletRecordBean>>> getBonusIncome(@Field("page") int page,
                                                        @Field("pageSize") int pageSize,
                                                        @Field("year") int year,
                                                        @Field("month") int month);

    /**
     * Income, purse, expend, charge and transfer logs differ only in route and share one request
     * shape.
     */
    @POST(accountV2Path + "income-log")
    @FormUrlEncoded
    Observable<BaseBean<List<WalletRecordBean>>> getIncomeLogs(@Field("page") int page,
                                                       @Field("pageSize") int pageSize,
                                                       @Field("year") int year,
                                                       @Field("month") int month);

    @POST(accountV2Path + "purse-log")
    @FormUrlEncoded
    Observable<BaseBean<List<WalletRecordBean>>> getPurseLogs(@Field("page") int page,
                                                      @Field("pageSize") int pageSize,
                                                      @Field("year") int year,
                                                      @Field("month") int month);

    @POST(accountV2Path + "expend-log")
    @FormUrlEncoded
    Observable<BaseBean<List<WalletRecordBean>>> getExpendLogs(@Field("page") int page,
                                                       @Field("pageSize") int pageSize,
                                                       @Field("year") int year,
                                                       @Field("month") int month);
    @POST(accountV2Path + "charge-record-v2")
    @FormUrlEncoded
    Observable<BaseBean<List<WalletRecordBean>>> getChargeRecords(@Field("page") int page,
                                                          @Field("pageSize") int pageSize,
                                                          @Field("year") int year,
                                                          @Field("month") int month);
    @POST(accountV2Path + "transfer-log")
    @FormUrlEncoded
    Observable<BaseBean<List<WalletRecordBean>>> getTransferLogs(@Field("page") int page,
                                                         @Field("pageSize") int pageSize,
                                                         @Field("year") int year,
                                                         @Field("month") int month);
    /**
     * The type String selects which withdraw account is returned as a WeiChatAccount.
     */
    @POST(withdrawV2Path + "withdraw-account")
    @FormUrlEncoded
    Observable<BaseBean<WeiChatAccount>> getWithdrawAccount(@Field("type") String type);

    @POST(bonusV2Path + "discover")
    @FormUrlEncoded
    Observable<BaseBean<BalanceBean>> discoverBonus(@Field("bid") String bid);

    /**
     * Ranks the claims of one bonus (bid) with paging, returning a RedPacketRank.
     */
    @POST(bonusV2Path + "rank")
    @FormUrlEncoded
    Observable<BaseBean<RedPacketRank>> getBonusRank(@Field("bid") String bid,
                                             @Field("page") int page,
                                             @Field("pageSize") int pageSize);

    /**
     * activity and unsettled earnings are empty-body POSTs that return a BalanceBean.
     */
    @POST(accountV2Path + "bonuses-act")
    Observable<BaseBean<BalanceBean>> getActiveBonuses();

    @POST(accountV2Path + "unsettled-earn")
    Observable<BaseBean<BalanceBean>> getUnsettledEarn();

    /**
     * Opening a bonus by bid returns a BalanceBean, the same type that discoverBonus returns.
     */
    @POST(bonusV2Path + "open")
    @FormUrlEncoded
    Observable<BaseBean<BalanceBean>> openBonus(@Field("bid") String bid);

    /**
     * amount and num are Strings sent verbatim, while payType is an int. A null amount or num is
     * left out of the form.
     */
    @POST(bonusV2Path + "send")
    @FormUrlEncoded
    Observable<BaseBean<EmptyBean>> sendBonus(@Field("amount") String amount,
                                      @Field("num") String num,
                                      @Field("number") String number,
                                      @Field("payType") int payType);

    /**
     * Sends the same single mobile field as DeviceApi.sendSms and expects the same DeviceData, but
     * on the v2 withdraw route.
     */
    @POST(withdrawV2Path + "sms")
    @FormUrlEncoded
    Observable<BaseBean<DeviceData>> sendWithdrawSms(@Field("mobile") String mobile);
}
