/*
 * Shows a user's wallet history in a list, with one adapter instance fixed to a single record
 * category. The constructor stores that category and registers a layout for each category, so
 * every row of the list uses the same layout. For each row, convert switches on the stored
 * category, not on the row's own type, and fills the layout's views from a WalletRecordBean.
 * Within the fund-bag category, getTypeName turns the row's type code into a title, and
 * clearRecords empties the list and redraws it.
 */
package cn.talvavel.seefm.ui.user.adapter;

import android.graphics.Color;

import cn.talvavel.seefm.R;
import cn.talvavel.seefm.base.utils.StringUtils;
import cn.talvavel.seefm.base.utils.DateUtils;
import cn.talvavel.seefm.model.entity.WalletRecordBean;
import cn.talvavel.seefm.ui.adapter.viewholder.BaseViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

/**
 * The TYPE_ constants are the category values the constructor accepts, and they are also the item
 * view types. The value 8 is not defined, and any value without a constant gets no layout and no
 * binding in convert.
 */
public class WalletRecordAdapter extends BaseQuickAdapter<WalletRecordBean, BaseViewHolder> {
    public final static int TYPE_BUY_BEANS = 1;
    public final static int TYPE_SEND_GIFT = 2;
    public final static int TYPE_WITHDRAW = 3;
    public final static int TYPE_EXCHANGE_BEANS = 4;
    public final static int TYPE_LUCKY_BAG_REFUND = 5;
    public final static int TYPE_BONUS_INCOME = 6;
    public final static int TYPE_AUTO_REFUND = 7;
    public final static int TYPE_LUCKY_BAG = 9;

    /**
     * Fixed at construction and read both by the view-type delegate and by convert, so the layout
     * and the binding always agree.
     */
    private int recordType;

    public WalletRecordAdapter(int recordType) {
        super(null);
        this.recordType = recordType;
        // The delegate must be installed before the registerItemType chain below, because that
        // chain calls getMultiTypeDelegate to obtain this same object.
        setMultiTypeDelegate(new MultiTypeDelegate<WalletRecordBean>() {
            @Override
            protected int getItemType(WalletRecordBean recordBean) {
                // Returns the adapter's category for every bean and ignores the bean itself, so a
                // list never mixes layouts.
                return WalletRecordAdapter.this.recordType;
            }
        });
        //绑定子条目的布局
        getMultiTypeDelegate().registerItemType(TYPE_BUY_BEANS, R.layout.item_wallet_record_buy_beans)
                .registerItemType(TYPE_SEND_GIFT, R.layout.item_wallet_record_send_gift)
                .registerItemType(TYPE_WITHDRAW, R.layout.item_wallet_record).registerItemType(TYPE_EXCHANGE_BEANS, R.layout.item_wallet_record)
                .registerItemType(TYPE_LUCKY_BAG_REFUND, R.layout.item_wallet_record).registerItemType(TYPE_BONUS_INCOME, R.layout.item_wallet_record)
                .registerItemType(TYPE_AUTO_REFUND, R.layout.item_wallet_record)
                .registerItemType(TYPE_LUCKY_BAG,R.layout.item_wallet_record_money_bag);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletRecordBean item) {
        // A null row is left as its recycled view last showed it, because nothing is bound.
        if (item != null) {
            switch (recordType) {
                case TYPE_BUY_BEANS:
                    // Item type "12" shows the balance-payment icon and "1" hides it. Any other
                    // type leaves the icon as the recycled view last set it.
                    if(StringUtils.isEqual("12",item.getType())){
                        helper.setVisible(R.id.iv_balance_payment, true);
                    }else if (StringUtils.isEqual("1",item.getType())){
                        helper.setVisible(R.id.iv_balance_payment, false);
                    }
                    // Amount is divided by ten for display, so 150 shows as "+ 15".
                    helper.setText(R.id.tv_num,"+ "+item.getAmount() / 10);
                    helper.setText(R.id.record_time_tv, DateUtils.formatDate(item.getCreated(), "MM月dd日 HH:mm:ss"));
                    break;
                case TYPE_SEND_GIFT:
                    helper.setText(R.id.tv_title, "送出" + item.getNum() + "个" + item.getGift_name());
                    helper.setText(R.id.tv_num, "- "+item.getAmount() / 10);
                    helper.setText(R.id.record_time_tv, DateUtils.formatDate(item.getCreated(), "MM月dd日 HH:mm:ss"));
                    break;
                case TYPE_WITHDRAW:
                    // Amount is scaled by 0.01 before it is formatted to two places, so 12345
                    // becomes 123.45, shown between "提现 " and " 元".
                    String withdrawMoneyStr = StringUtils.formatDecimal(item.getAmount() * 0.01, 2);
                    // Status "0" shows pending and "1" shows success, both in grey. Every other
                    // status, including null, shows failure in red, because "0".equals(null) is
                    // false.
                    if ("0".equals(item.getStatus())) {
                        helper.setText(R.id.record_state_tv, "审核中");
                        helper.setTextColorRes(R.id.record_state_tv, R.color.text_color_aaaaaa);
                    } else if ("1".equals(item.getStatus())) {
                        helper.setText(R.id.record_state_tv, "成功");
                        helper.setTextColorRes(R.id.record_state_tv, R.color.text_color_aaaaaa);
                    } else {
                        helper.setText(R.id.record_state_tv, "失败");
                        helper.setTextColorRes(R.id.record_state_tv, R.color.rgbCC3232);
                    }
                    helper.setText(R.id.record_left_tv, "提现 ");
                    helper.setText(R.id.record_num_tv, withdrawMoneyStr);
                    helper.setText(R.id.record_right_tv, " 元");
                    helper.setText(R.id.record_time_tv, DateUtils.formatDate(item.getCreated(), "MM月dd日 HH:mm:ss"));
                    break;
                case TYPE_EXCHANGE_BEANS:
                    // The raw amount is the bean count. The state text instead shows money × 0.01
                    // to one decimal place, so a money value of 500 gives 5.0元.
                    String exchangeBeanNum = item.getAmount() + "";
                    helper.setText(R.id.record_state_tv, StringUtils.formatDecimal(item.getMoney() * 0.01, 1) + "元");
                    helper.setTextColorRes(R.id.record_state_tv, R.color.text_color_aaaaaa);
                    helper.setText(R.id.record_left_tv, "兑换 ");
                    helper.setText(R.id.record_num_tv, exchangeBeanNum);
                    helper.setText(R.id.record_right_tv, " 播豆");
                    helper.setText(R.id.record_time_tv, DateUtils.formatDate(item.getCreated(), "MM月dd日 HH:mm:ss"));
                    break;
                case TYPE_LUCKY_BAG_REFUND:
                    // Refund rows hide the time view, blank the left and number views and move a
                    // short month-day date into the right view. The positive amount goes into the
                    // state view in gold.
                    String refundDate = DateUtils.formatDate(item.getCreated(), "M月dd日");
                    helper.setText(R.id.record_state_tv, "+" + StringUtils.formatDecimal(item.getAmount() * 0.01, 2) + "元");
                    helper.setTextColor(R.id.record_state_tv, Color.parseColor("#fccc64"));
                    helper.setVisible(R.id.record_time_tv, false);
                    helper.setText(R.id.record_left_tv, "");
                    helper.setText(R.id.record_num_tv, "");
                    helper.setText(R.id.record_right_tv, refundDate);
                    break;
                case TYPE_BONUS_INCOME:
                    // Same layout treatment as a refund, but the date comes from getDate instead
                    // of getCreated, and the plus sign is followed by a space.
                    String bonusDate = DateUtils.formatDate(item.getDate(), "M月dd日");
                    helper.setText(R.id.record_state_tv, "+ " + StringUtils.formatDecimal(item.getAmount() * 0.01, 2) + "元");
                    helper.setTextColor(R.id.record_state_tv, Color.parseColor("#fccc64"));
                    helper.setVisible(R.id.record_time_tv, false);
                    helper.setText(R.id.record_left_tv, "");
                    helper.setText(R.id.record_num_tv, "");
                    helper.setText(R.id.record_right_tv, bonusDate);
                    break;
                // Bound exactly like a withdrawal, including the "提现 " label and the three-way
                // status colouring.
                case TYPE_AUTO_REFUND:
                    String autoRefundMoneyStr = StringUtils.formatDecimal(item.getAmount() * 0.01, 2);
                    if ("0".equals(item.getStatus())) {
                        helper.setText(R.id.record_state_tv, "审核中");
                        helper.setTextColorRes(R.id.record_state_tv, R.color.text_color_aaaaaa);
                    } else if ("1".equals(item.getStatus())) {
                        helper.setText(R.id.record_state_tv, "成功");
                        helper.setTextColorRes(R.id.record_state_tv, R.color.text_color_aaaaaa);
                    } else {
                        helper.setText(R.id.record_state_tv, "失败");
                        helper.setTextColorRes(R.id.record_state_tv, R.color.rgbCC3232);
                    }
                    helper.setText(R.id.record_left_tv, "提现 ");
                    helper.setText(R.id.record_num_tv, autoRefundMoneyStr);
                    helper.setText(R.id.record_right_tv, " 元");
                    helper.setText(R.id.record_time_tv, DateUtils.formatDate(item.getCreated(), "MM月dd日 HH:mm:ss"));
                    break;
                case TYPE_LUCKY_BAG:
                    /**
                     * 收入+
                     * 支出-
                     * */
                    String bagMoney = StringUtils.formatDecimal(item.getAmount() * 0.01, 2);
                    // The title comes from the row's own type code through getTypeName. Type "16"
                    // also shows the fund-bag icon.
                    helper.setText(R.id.tv_title, getTypeName(item.getType()));
                    if(StringUtils.isEqual("16",item.getType())){
                        helper.setVisible(R.id.iv_log_lucky_bag, true);
                    }else {
                        helper.setVisible(R.id.iv_log_lucky_bag, false);
                    }
                    // Only a strictly positive amount gets the "+ " prefix and an orange colour.
                    // Zero and negative amounts get no added sign and are shown in white, for
                    // example -250 becomes the formatted -2.50 with "元".
                    if(item.getAmount()>0){
                        helper.setText(R.id.tv_money, "+ " + bagMoney+"元");
                        helper.setTextColor(R.id.tv_money, Color.parseColor("#ffb516"));
                    }else {
                        helper.setText(R.id.tv_money, bagMoney+"元");
                        helper.setTextColor(R.id.tv_money, Color.parseColor("#ffffff"));
                    }
                    helper.setText(R.id.record_time_tv, DateUtils.formatDate(item.getCreated(), "MM月dd日 HH:mm:ss"));
                    break;
            }
        }
    }

    /**
     * 根据记录类型返回标题
     */
    private String getTypeName(String type) {
        // Matches exact string codes, and several codes share a title (16 and 14, 15 and 9). A
        // null type makes the String switch throw NullPointerException, so callers must pass a
        // non-null code.
        switch (type) {
            case "-15":
                return "发放福袋";
            case "16":
            case "14":
                return "余额充值";
            case "-12":
                return "兑换播豆";
            case "7":
                return "听见广播赠送";
            case "13":
                return "领取福袋";
            case "15":
            case "9":
                return "退还福袋";
            case "-9":
                return "发放粉丝专享福袋";
            case "-4":
                return "余额提现";
            case "4":
                return "自动返现（提现失败）";
        }
        // Any code not listed above falls through to the unknown label.
        return "未知";
    }

    /**
     * Clears the adapter's backing list in place and redraws. The null check means nothing happens
     * if no list is held.
     */
    public void clearRecords() {
        if (mData != null) {
            mData.clear();
            notifyDataSetChanged();
        }
    }
}
