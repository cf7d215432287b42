/*
 * Describes one selectable programme period: period, start and ymd are read-only, and select is a
 * client-side flag with a setter, false unless set.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 替播的节目期数
 */
public class AlternatePeriodBean extends BaseBean {

    private String period;
    private String start;
    private String ymd;
    private boolean select;

    public String getPeriod() {
        return period;
    }

    public String getStart() {
        return start;
    }

    public String getYmd() {
        return ymd;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
