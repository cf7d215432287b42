/*
 * Describes one wallet record as read from API data: amounts, gift name, status, type and dates,
 * plus an optional list of per-day income entries in log. No field has a setter or is assigned in
 * the class, so values arrive only through reflection-based parsing. A key missing from the data
 * leaves its string or the list null and its int 0.
 */
package cn.talvavel.seefm.model.entity;

import java.util.List;

/**
 * 钱包记录
 */
public class WalletRecordBean extends BaseBean {

    private int amount;
    private String created;
    private String date;
    private String gift_name;
    private List<LogBean> log;
    private int money;
    private int num;
    private String status;
    private int sum;
    private String type;

    /**
     * 收益明细中的一天
     */
    public static class LogBean extends BaseBean {
        /**
         * Each day's entry splits income into two ints and keeps its time as a string.
         */
        private String time;
        private int life_income;
        private int programme_income;

        public String getTime() {
            return time;
        }

        public int getLife_income() {
            return life_income;
        }

        public int getProgramme_income() {
            return programme_income;
        }

    }

    public int getAmount() {
        return amount;
    }

    public String getCreated() {
        return created;
    }

    public String getDate() {
        return date;
    }

    public String getGift_name() {
        return gift_name;
    }

    public List<LogBean> getLog() {
        return log;
    }

    public int getMoney() {
        return money;
    }

    public int getNum() {
        return num;
    }

    public String getStatus() {
        return status;
    }

    public int getSum() {
        return sum;
    }

    public String getType() {
        return type;
    }
}
