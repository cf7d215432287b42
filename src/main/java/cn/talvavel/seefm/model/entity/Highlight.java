package cn.talvavel.seefm.model.entity;

public class Highlight extends BaseBean {

    private String job;
    private String name;
    private String title;

    public String getJob() {
        return job;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }
}
