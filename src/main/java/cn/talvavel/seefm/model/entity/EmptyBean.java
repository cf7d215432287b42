package cn.talvavel.seefm.model.entity;

public class EmptyBean extends BaseBean {

    private String[] change;
    private int position;
    private int requestType;

    public String[] getChange() {
        return change;
    }

    public void setChange(String[] change) {
        this.change = change;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }
}
