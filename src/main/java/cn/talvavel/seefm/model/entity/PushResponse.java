/*
 * Carries one push as a title string, a content string and a DbSystemMessageBean. All three are
 * read-only here and stay null until the object is filled.
 */
package cn.talvavel.seefm.model.entity;

import cn.talvavel.seefm.model.entity.db.DbSystemMessageBean;

/**
 * 推送内容：通知标题、正文和系统消息
 */
public class PushResponse extends BaseBean {

    private String content;
    private DbSystemMessageBean systemMessageBean;
    private String title;

    public String getContent() {
        return content;
    }

    public DbSystemMessageBean getSystemMessageBean() {
        return systemMessageBean;
    }

    public String getTitle() {
        return title;
    }
}
