/*
 * Carries withdrawal and recharge settings read from API data: the account, the explanatory texts
 * (exchange, help, hint, ins, recharg), the int flags is_card and is_withdraw, and int limits on
 * count and amount. Every field is read-only here, so a key absent from the data leaves its int at
 * 0 and its string null. Callers must handle both before using the limits.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 提现、充值账户设置和说明
 */
public class WeiChatAccount extends BaseBean {

    private String account;
    private String exchange;
    private int extract_count;
    private String help;
    private String hint;
    private String ins;
    private int is_card;
    private int is_withdraw;
    private int monthly_max;
    private int once_max;
    private int once_min;
    private String recharg;

    public String getAccount() {
        return account;
    }

    public String getExchange() {
        return exchange;
    }

    public int getExtract_count() {
        return extract_count;
    }

    public String getHelp() {
        return help;
    }

    public String getHint() {
        return hint;
    }

    public String getIns() {
        return ins;
    }

    public int getIs_card() {
        return is_card;
    }

    public int getIs_withdraw() {
        return is_withdraw;
    }

    public int getMonthly_max() {
        return monthly_max;
    }

    public int getOnce_max() {
        return once_max;
    }

    public int getOnce_min() {
        return once_min;
    }

    public String getRecharg() {
        return recharg;
    }
}
