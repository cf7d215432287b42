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
     * @param page     页码
     * @param pageSize 数量/页
     * @param year     年份
     * @param month    月份
     * @return 返回数据
     */
    public Observable<BaseBean<List<WalletRecordBean>>> getPurseLogs(int page, int pageSize, int year, int month) {
        // The stream is built from the service held at call time, so a stream made before login
        // keeps the unsigned service. page and pageSize are passed to the server unchanged.
        if (api != null) {
            return api.getPurseLogs( page, pageSize, year,month)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 获取钱包消耗记录
     *
     * @param page     页码
     * @param pageSize 数量/页
     * @param year     年份
     * @param month    月份
     * @return 返回数据
     */
    public Observable<BaseBean<List<WalletRecordBean>>> getChargeRecords(int page, int pageSize, int year, int month) {
        if (api != null) {
            // Same paging arguments as getPurseLogs, in the same order, sent to
            // getChargeRecords.
            return api.getChargeRecords( page, pageSize, year,month)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    public Observable<BaseBean<StatusBean>> chargeBonusTransfer(int amount) {
        if (api != null) {
            // A single amount is the only argument, with no paging.
            return api.chargeBonusTransfer(amount)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 获取礼物记录
     *
     * @param page     页码
     * @param pageSize 数量/页
     * @param year     年份
     * @param month    月份
     * @return 提现记录数据
     */
    public Observable<BaseBean<List<WalletRecordBean>>> getGiftRecords(int page, int pageSize, int year, int month) {
        if (api != null) {
            // Calls the service method of the same name, as getTransferLogs below does.
            return api.getGiftRecords( page, pageSize, year,month)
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
     * @param money  金额
     * @param page   页面参数
     * @param attach 附加数据
     * @param sum    数量
     * @return 创建结果
     */
    public Observable<BaseBean<PayBean>> payByAlipay(String money,String page,String attach, int sum) {
        if (api != null) {
            // Arguments go in the order money, page, attach, sum. money is sent as a string, so
            // the caller formats it.
            return api.payByAlipay(money,page,attach,sum)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 创建微信支付
     *
     * @param money  金额
     * @param page   页面参数
     * @param attach 附加数据
     * @param sum    数量
     * @return 创建结果
     */
    public Observable<BaseBean<PayBean>> payByWeixin(String money,String page,String attach,  int sum) {
        if (api != null) {
            // Same argument order as payByAlipay. Only the service method differs; page
            // is passed on as given.
            return api.payByWeixin(money,page, attach, sum)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 获取钱包收益记录
     *
     * @param page     页码
     * @param pageSize 数量/页
     * @param type     类型
     * @param year     年份
     * @param month    月份
     * @return 返回数据
     */
    public Observable<BaseBean<List<WalletRecordBean>>> getWithdrawLogs(int page, int pageSize, String type, int year, int month) {
        if (api != null) {
            // type is placed between pageSize and year, matching getWithdrawLogs.
            return api.getWithdrawLogs(page, pageSize,  type, year,month)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * Calls the service method of the same name, getTransferLogs.
     */
    public Observable<BaseBean<List<WalletRecordBean>>> getTransferLogs(int page, int pageSize, int year, int month) {
        if (api != null) {
            return api.getTransferLogs(page, pageSize, year, month)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }
    /**
     * 获取打赏收益记录
     *
     * @param page     页码
     * @param pageSize 数量/页
     * @param year     年份
     * @param month    月份
     * @return 返回数据
     */
    public Observable<BaseBean<List<WalletRecordBean>>> getRewardRecords(int page, int pageSize, int year, int month) {
        if (api != null) {
            return api.getGiftIncome(page, pageSize, year,month)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 获取收益转贡献记录
     *
     * @param page     页码
     * @param pageSize 数量/页
     * @param year     年份
     * @param month    月份
     * @return 返回数据
     */
    public Observable<BaseBean<List<WalletRecordBean>>> getBonusIncome(int page, int pageSize, int year, int month) {
        if (api != null) {
            return api.getBonusIncome( page, pageSize, year,month)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }
    /**
     * 获取钱包账单详情
     *
     * @param page     页码
     * @param pageSize 数量/页
     * @param year     年份
     * @param month    月份
     * @return 返回数据
     */
    public Observable<BaseBean<WalletRecordBean>> getBillStatement(int page, int pageSize, int year, int month) {
        if (api != null) {
            // page and pageSize are passed on even though the result is a single record.
            return api.getBillStatement(page, pageSize, year, month)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 获取钱包余额
     *
     * @param amount 金额
     * @return 钱包余额
     */
    public Observable<BaseBean<BalanceBean>> transferCharge(int amount) {
        if (api != null) {
            // amount is an int here, while the payment and confirmation calls take it as a string.
            return api.transferCharge(amount)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 获取微信绑定账号信息
     *
     * @param type 账号类型
     * @return 账号信息
     */
    public Observable<BaseBean<WeiChatAccount>> getWithdrawAccount(String type) {
        if (api != null) {
            return api.getWithdrawAccount(type)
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
     * @param code 授权码
     * @return 绑定结果
     */
    public Observable<BaseBean<WeiChatAccount>> bindWeiChat(String code) {
        if (api != null) {
            return api.bindWithdrawAccount(code)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 提现
     *
     * @param money   提现数额
     * @param account 提现账号
     * @param type    提现方式
     * @return 成功/失败
     */
    public Observable<BaseBean<WalletRecordBean>> withdraw(double money, String account, String type) {
        if (api != null) {
            // money is sent as a double and account as a string. Both reach the server as given.
            return api.withdraw( money, account,type)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 确认微信订单
     *
     * @param amount  金额
     * @param num     红包个数
     * @param number  直播间号
     * @param payType 支付方式
     * @return 确认结果
     */
    public Observable<BaseBean<EmptyBean>> sendBonus(String amount, String num, String number, int payType) {
        if (api != null) {
            // Arguments keep the payment calls' order: amount, num, number, payType.
            return api.sendBonus( amount, num,number, payType)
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
    public Observable<BaseBean<BalanceBean>> discoverBonus(String bid) {
        if (api != null) {
            // The device id is the only argument sent.
            return api.discoverBonus(bid)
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
    public Observable<BaseBean<BalanceBean>> openBonus(String bid) {
        if (api != null) {
            return api.openBonus(bid)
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
    public Observable<BaseBean<List<RedPacketBean>>> getRedPackets(String bid, int page, int pageSize) {
        if (api != null) {
            // bid is a string here, unlike the int paging arguments of the record queries.
            return api.getBonusInfo(bid, page, pageSize)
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
    public Observable<BaseBean<RedPacketRank>> getRedPacketRank(String bid, int page, int pageSize) {
        if (api != null) {
            // Same arguments and order as getRedPackets, but the result is a single rank object
            // rather than a list.
            return api.getBonusRank(bid, page, pageSize)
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
    public Observable<BaseBean<BalanceBean>> chargeBeans() {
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
     * @param bonusType 类型
     * @return 该贡献余额
     */
    public Observable<BaseBean<BalanceBean>> getBonusBalance(int bonusType) {
        if (api != null) {
            return api.getBonusBalance(bonusType)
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
    public Observable<BaseBean<BalanceBean>> getActiveBonuses() {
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
    public Observable<BaseBean<BalanceBean>> getUnsettledEarn() {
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
    public Observable<BaseBean<BalanceBean>> getWithdrawBalance() {
        if (api != null) {
            return api.getWithdrawBalance()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 提交实名审核
     *
     * @param name         真实姓名
     * @param identityCard 身份证号
     * @param imgZ         身份证正面
     * @param imgF         身份证反面
     * @return 结果
     */
    public Observable<BaseBean<StatusBean>> submitAudit(String name, String identityCard, String imgZ, String imgF) {
        if (api != null) {
            // The order name, identityCard, imgZ, imgF must match submitAudit.
            return api.submitAudit( name, identityCard,imgZ, imgF)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 获取审核信息
     */
    public Observable<BaseBean<StatusBean>> getAuditInfo() {
        if (api != null) {
            return api.getAuditInfo()
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

    /**
     * 获取提现验证码
     *
     * @param mobile 手机号
     * @return 结果
     */
    public Observable<BaseBean<DeviceData>> sendWithdrawSms(String mobile) {
        if (api != null) {
            // The result is DeviceData even though only a mobile number is sent.
            return api.sendWithdrawSms(mobile)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }


    /**
     * 检查订单
     *
     * @param order 订单号
     * @return 结果
     */
    public Observable<BaseBean<StatusBean>> checkOrder(String order) {
        if (api != null) {
            // Only the order number is sent.
            return api.checkOrder(order)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        return null;
    }

}
