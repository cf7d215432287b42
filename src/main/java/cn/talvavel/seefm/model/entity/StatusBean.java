/*
 * Carries a read-only status string together with liveNumber and position. Those two have setters,
 * so callers can attach them after the status is filled.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 只带状态的接口返回（status 为 "1"/"2" 等）
 */
public class StatusBean extends BaseBean {

    private String liveNumber;
    private int position;
    private String status;

    public String getLiveNumber() {
        return liveNumber;
    }

    public void setLiveNumber(String liveNumber) {
        this.liveNumber = liveNumber;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getStatus() {
        return status;
    }
}
