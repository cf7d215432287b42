/*
 * Event object posted on the bus, carrying an int code that subscribers match on, optional data
 * and a message string. The shorter constructors chain to the three-argument one with null data
 * and an empty message.
 */
package cn.talvavel.seefm.model.event;

import cn.talvavel.seefm.base.utils.NetworkUtils;

/**
 * Code：
 * 参考EventCodes定义。
 * <p>
 * 本类是事件类，在消息总线中传播消息使用
 */
public class EventMsg<T> {

    /**
     * 消息code，用于 EventBus 消息订阅的标识
     */
    private int code;

    /**
     * 数据,无数据传null
     */
    private T data;
    /**
     * msg，无网络时为空字符串
     */
    private String msg;

    public EventMsg(int code) {
        this(code, null);
    }

    public EventMsg(int code, T data) {
        this(code, data, "");
    }

    public EventMsg(int code, T data, String msg) {
        this.code = code;
        this.data = data;
        // The msg argument is dropped while NetworkUtils reports no connection, so the same call
        // gives "" offline and the passed text online; setMsg later skips this check.
        if (!NetworkUtils.isConnected()) {
            this.msg = "";
        } else {
            this.msg = msg;
        }
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "EventMsg{" +
                "code=" + code +
                ", data=" + data +
                ", msg='" + msg + '\'' +
                '}';
    }
}
