/*
 * A welcome message with an id. Only id has a setter, so the message text stays as parsed.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 欢迎语
 */
public class GreetBean extends BaseBean {

    private String id;
    private String message;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }
}
