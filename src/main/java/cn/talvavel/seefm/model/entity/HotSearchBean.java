/*
 * Hot search data in three lists, host, hot and programme, each made of HotContent items that hold
 * a single content string. Only hot, title and type have setters, so the client can replace or
 * relabel the hot list, while host and programme come only from parsing.
 */
package cn.talvavel.seefm.model.entity;

import java.util.List;

/**
 * 热门搜索
 */
public class HotSearchBean extends BaseBean {

    private List<HotContent> host;
    private List<HotContent> hot;
    private String introducer;
    private List<HotContent> programme;
    private String title;
    private int type;

    /**
     * 热搜中的一项
     */
    public static class HotContent extends BaseBean {
        private String content;

        public String getContent() {
            return content;
        }

    }

    public List<HotContent> getHost() {
        return host;
    }

    public List<HotContent> getHot() {
        return hot;
    }

    public void setHot(List<HotContent> hot) {
        this.hot = hot;
    }

    public String getIntroducer() {
        return introducer;
    }

    public List<HotContent> getProgramme() {
        return programme;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
