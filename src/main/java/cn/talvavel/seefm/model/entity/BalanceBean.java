/*
 * Carries a wallet balance parsed from a response, inheriting the return code, message and ok flag
 * from the raw BaseBean. Only balance and plat have setters, so they are the only values client
 * code can overwrite after parsing.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 钱包余额（单位：分）
 */
public class BalanceBean extends BaseBean {

    /**
     * Amounts are kept in the types they were parsed into, double or int. Nothing in this class
     * converts or rounds them.
     */
    private double balance;
    private String date;
    private int gift;
    private double money;
    private double plat;
    private String status;
    private int total_billable;
    private int total_unsettled;
    private int withdraw;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getDate() {
        return date;
    }

    public int getGift() {
        return gift;
    }

    public double getMoney() {
        return money;
    }

    public double getPlat() {
        return plat;
    }

    public void setPlat(double plat) {
        this.plat = plat;
    }

    public String getStatus() {
        return status;
    }

    public int getTotal_billable() {
        return total_billable;
    }

    public int getTotal_unsettled() {
        return total_unsettled;
    }

    public int getWithdraw() {
        return withdraw;
    }
}
