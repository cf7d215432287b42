package cn.talvavel.seefm.model.entity;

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
