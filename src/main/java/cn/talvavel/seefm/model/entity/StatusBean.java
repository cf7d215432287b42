package cn.talvavel.seefm.model.entity;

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
