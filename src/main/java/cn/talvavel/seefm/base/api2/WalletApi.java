package cn.talvavel.seefm.base.api2;

import cn.talvavel.seefm.base.api.RetrofitFactory.ApiType;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Wallet calls on the API_02 service. Every method returns null while no service is held, so
 * callers must check the result before using it.
 */
public class WalletApi extends BaseApi<cn.talvavel.seefm.base.api.WalletApi> {


    /**
     * Created eagerly when the class loads, so the service variant comes from the login state at
     * that moment. After that, only login and logout events change it.
     */
    private static WalletApi INSTANCE = new WalletApi();

    public static WalletApi getInstance() {
        return INSTANCE;
    }

    private WalletApi() {
        super(ApiType.API_02);
    }


    @Override
    protected Class<cn.talvavel.seefm.base.api.WalletApi> getApiClass() {
        return cn.talvavel.seefm.base.api.WalletApi.class;
    }

    /**
     * 获取钱包收益记录
     *
     * @param appId      应用id
     * @param channelId  渠道id
     * @param page       页码
     * @param pageSize   数量/页
     * @return 返回数据
     */
    public Observable<BaseBean<List<WalletRecordBean>>> getIncomeRecords(int appId, int channelId, int page, int pageSize) {
        // The stream is built from the service held at call time, so a stream made before login
        // keeps the unsigned service. page and pageSize are passed to the server unchanged.
        if (api != null) {
            return api.getPurseLogs( appId, channelId, page,pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 获取钱包消耗记录
     *
     * @param appId      应用id
     * @param channelId  渠道id
     * @param page       页码
     * @param pageSize   数量/页
     * @return 返回数据
     */
    public Observable<BaseBean<List<WalletRecordBean>>> getExpenseRecords(int appId, int channelId, int page, int pageSize) {
        if (api != null) {
            // Same paging arguments as the income records, in the same order, sent to
            // getChargeRecords.
            return api.getChargeRecords( appId, channelId, page,pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> getRechargeStatus(int id) {
        if (api != null) {
            // A single id is the only argument, with no paging.
            return api.chargeBonusTransfer(id)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 获取提现记录
     *
     * @param appId     客户端id
     * @param channelId 渠道id
     * @param page      页码
     * @param pageSize  数量/页
     * @return 提现记录数据
     */
    public Observable<BaseBean<List<WalletRecordBean>>> getWithdrawRecords(int appId, int channelId, int page, int pageSize) {
        if (api != null) {
            // Withdraw records come from getGiftRecords, while getGiftRecords below calls
            // getTransferLogs. Keep these pairings when renaming either side.
            return api.getGiftRecords( appId, channelId, page,pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 获取钱包充值列表
     */
    public Observable<BaseBean<List<RechargeRatioBean>>> getRechargeRatios() {
        if (api != null) {
            return api.getRechargeRatios()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 创建支付宝支付
     *
     * @param amount 充值金额
     * @param pay_channel 支付渠道
     * @param device 设备id
     * @param uid    用户id
     * @return 创建结果
     */
    public Observable<BaseBean<PayBean>> createPayment(String amount,String pay_channel,String uid, int device) {
        if (api != null) {
            // Arguments go in the order amount, pay_channel, uid, device, which differs from the
            // @param list above. amount is sent as a string, so the caller formats it.
            return api.payByAlipay(amount,pay_channel,uid,device)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 创建微信支付
     *
     * @param amount 充值金额
     * @param pay_channel 支付渠道
     * @param device 设备id
     * @param uid    用户id
     * @return 创建结果
     */
    public Observable<BaseBean<PayBean>> createPrepay(String amount,String pay_channel,String uid,  int device) {
        if (api != null) {
            // Same argument order as createPayment. Only the service method differs; pay_channel
            // is passed on as given.
            return api.payByWeixin(amount,pay_channel, uid, device)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 获取钱包收益记录
     *
     * @param appId      应用id
     * @param channelId  渠道id
     * @param uid        用户id
     * @param page       页码
     * @param pageSize   数量/页
     * @return 返回数据
     */
    public Observable<BaseBean<List<WalletRecordBean>>> getRecordsByKeyword(int appId, int channelId, String uid, int page, int pageSize) {
        if (api != null) {
            // uid is placed between channelId and page, matching getWithdrawLogs.
            return api.getWithdrawLogs(appId, channelId,  uid, page,pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * Calls getTransferLogs, not the service method of the same name.
     */
    public Observable<BaseBean<List<WalletRecordBean>>> getGiftRecords(int appId, int channelId, int page, int pageSize) {
        if (api != null) {
            return api.getTransferLogs(appId, channelId, page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }
    /**
     * 获取打赏收益记录
     *
     * @param appId      应用id
     * @param channelId  渠道id
     * @param page       页码
     * @param pageSize   数量/页
     * @return 返回数据
     */
    public Observable<BaseBean<List<WalletRecordBean>>> getRewardRecords(int appId, int channelId, int page, int pageSize) {
        if (api != null) {
            return api.getGiftIncome(appId, channelId, page,pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 获取收益转贡献记录
     *
     * @param appId      应用id
     * @param channelId  渠道id
     * @param page       页码
     * @param pageSize   数量/页
     * @return 返回数据
     */
    public Observable<BaseBean<List<WalletRecordBean>>> getTransferRecords(int appId, int channelId, int page, int pageSize) {
        if (api != null) {
            return api.getBonusIncome( appId, channelId, page,pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }
    /**
     * 获取钱包账单详情
     *
     * @param walletId   钱包id
     * @return 返回数据
     */
    public Observable<BaseBean<WalletRecordBean>> getRecordDetail(int walletId, int appId, int channelId, int pageSize) {
        if (api != null) {
            // pageSize is passed on even though the result is a single record.
            return api.getBillStatement(walletId, appId, channelId, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 获取钱包余额
     *
     * @param uid 用户id
     * @return 钱包余额
     */
    public Observable<BaseBean<BalanceBean>> getBalance(int uid) {
        if (api != null) {
            // uid is an int here, while the payment and confirmation calls take it as a string.
            return api.transferCharge(uid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 获取微信绑定账号信息
     *
     * @param openid 微信账号
     * @return 账号信息
     */
    public Observable<BaseBean<WeiChatAccount>> getWeiChatAccount(String openid) {
        if (api != null) {
            return api.getWithdrawAccount(openid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<WeiChatAccount>> getBoundAccount() {
        if (api != null) {
            return api.getUserIns()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 微信绑定
     *
     * @param openid 微信号
     * @return 绑定结果
     */
    public Observable<BaseBean<WeiChatAccount>> bindWeiChat(String openid) {
        if (api != null) {
            return api.bindWithdrawAccount(openid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 提现
     *
     * @param amount 提现数额
     * @param frozen 不可用余额
     * @return 成功/失败
     */
    public Observable<BaseBean<WalletRecordBean>> withdraw(double amount, String frozen, String nickname) {
        if (api != null) {
            // amount is sent as a double and frozen as a string. Both reach the server as given.
            return api.withdraw( amount, frozen,nickname)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 确认微信订单
     *
     * @param trade_no   微信订单号
     * @param pay_status 订单状态
     * @param device     客户端id
     * @param uid        用户id
     * @return 确认结果
     */
    public Observable<BaseBean<EmptyBean>> verifyPayment(String trade_no, String pay_status, String uid, int device) {
        if (api != null) {
            // Arguments keep the payment calls' order: trade_no, pay_status, uid, device.
            return api.sendBonus( trade_no, pay_status,uid, device)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 获取用户余额
     *
     * @return 余额信息
     */
    public Observable<BaseBean<BalanceBean>> getUserBalance(String deviceId) {
        if (api != null) {
            // The device id is the only argument sent.
            return api.discoverBonus(deviceId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 获取其他贡献余额
     *
     * @return 贡献余额
     */
    public Observable<BaseBean<BalanceBean>> getOtherBalance(String device_id) {
        if (api != null) {
            return api.openBonus(device_id)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 获取抢红包信息
     *
     * @return 当前红包信息
     */
    public Observable<BaseBean<List<RedPacketBean>>> getRedPackets(String channelId, int page, int pageSize) {
        if (api != null) {
            // channelId is a string here, unlike the int channel ids used by the record queries.
            return api.getBonusInfo(channelId, page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 获取红包排行信息
     *
     * @return 当前红包信息
     */
    public Observable<BaseBean<RedPacketRank>> getRedPacketRank(String channelId, int page, int pageSize) {
        if (api != null) {
            // Same arguments and order as getRedPackets, but the result is a single rank object
            // rather than a list.
            return api.getBonusRank(channelId, page, pageSize)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 获取正在抢的红包信息
     *
     * @return 当前红包信息
     */
    public Observable<BaseBean<RedPacketBean>> getRedPacketDetail(String packetId) {
        if (api != null) {
            return api.checkBonusStatus(packetId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 获取svip账户余额
     *
     * @return 当前余额
     */
    public Observable<BaseBean<BalanceBean>> getAccountBalance() {
        if (api != null) {
            return api.chargeBeans()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 获取某一方贡献余额信息
     *
     * @param appId 该贡献应用id
     * @return 该贡献余额
     */
    public Observable<BaseBean<BalanceBean>> getBalanceById(int appId) {
        if (api != null) {
            return api.getBonusBalance(appId)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 获取待领贡献信息
     *
     * @return 待领贡献
     */
    public Observable<BaseBean<BalanceBean>> getFrozenBalance() {
        if (api != null) {
            return api.getActiveBonuses()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 获取待领贡献信息
     *
     * @return 可用贡献
     */
    public Observable<BaseBean<BalanceBean>> getAvailableBalance() {
        if (api != null) {
            return api.getUnsettledEarn()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 获取svip总共余额信息
     *
     * @return 贡献余额
     */
    public Observable<BaseBean<BalanceBean>> getTotalBalance() {
        if (api != null) {
            return api.getWithdrawBalance()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 绑定支付宝账号
     *
     * @param realName  真实姓名
     * @param alipayAcc 支付宝账号
     * @param device    设备号
     * @param uid       用户id
     * @return 结果
     */
    public Observable<BaseBean<StatusBean>> bindAccount(String realName, String alipayAcc, String device, String uid) {
        if (api != null) {
            // The order realName, alipayAcc, device, uid must match submitAudit.
            return api.submitAudit( realName, alipayAcc,device, uid)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 检查账号是否绑定
     */
    public Observable<BaseBean<StatusBean>> checkStatus() {
        if (api != null) {
            return api.getAuditInfo()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 获取验证码
     *
     * @param phone 手机号
     * @return 结果
     */
    public Observable<BaseBean<DeviceData>> getDeviceInfo(String phone) {
        if (api != null) {
            // The result is DeviceData even though only a phone number is sent.
            return api.sendWithdrawSms(phone)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 微信解绑
     *
     * @param id 微信id
     * @return 结果
     */
    public Observable<BaseBean<StatusBean>> deleteWeiChatAccount(String id) {
        if (api != null) {
            // Unbinding goes through checkOrder with the account id.
            return api.checkOrder(id)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

}
