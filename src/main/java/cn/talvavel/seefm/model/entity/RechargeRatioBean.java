/*
 * Holds one top-up option as an id with two read-only int amounts, money and bean. No ratio
 * between them is computed here.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 充值档位
 */
public class RechargeRatioBean extends BaseBean {

    private int bean;
    private String id;
    private int money;

    public int getBean() {
        return bean;
    }

    public String getId() {
        return id;
    }

    public int getMoney() {
        return money;
    }
}
