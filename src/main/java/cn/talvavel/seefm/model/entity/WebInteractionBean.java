/*
 * Pairs a method name with its payload for sending to page scripts. The private fields have no
 * getters, so only reflection-based serialization can read them.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 发给网页 js 的消息：方法名和参数，以 JSON 发送
 */
public class WebInteractionBean {

    private String method;
    private WebInteractionBeanContent data;

    public WebInteractionBean(String method, WebInteractionBeanContent data) {
        this.method = method;
        this.data = data;
    }
}
