/*
 * All three fields have setters, so the client can tag a result after parsing before passing it
 * on. change holds an array of strings and is null unless parsing or setChange fills it.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 无数据的接口返回；position、requestType 由客户端填写，供结果对应到列表项和请求
 */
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
