/*
 * Pairs the list of @-mentioned users with a content string; both are fixed at construction and
 * exposed only through getters.
 */
package cn.talvavel.seefm.model.entity;

import java.util.List;

/**
 * @消息的内容：被@的用户和消息所属的内容 id，以 JSON 发送
 */
public class AtMessageContent {

    private List<AtUserBean> users;
    private String content;

    public AtMessageContent(List<AtUserBean> users, String content) {
        this.users = users;
        this.content = content;
    }

    public List<AtUserBean> getUsers() {
        return users;
    }

    public String getContent() {
        return content;
    }
}
