/*
 * Holds one locally stored system notice as a mutable row object that DbSystemMessageBeanDao maps
 * column for column. The all-arguments constructor takes its values in column order and is what
 * the DAO uses when reading a row. The no-argument constructor lets callers build a row and fill
 * it through setters.
 */
package cn.talvavel.seefm.model.entity.db;

/**
 * 本地保存的系统通知（表 DB_SYSTEM_MESSAGE_BEAN，见 DbSystemMessageBeanDao）。
 * detail、link、jump_text 来自推送内容，number、time、isRead 由客户端填写。
 */
public class DbSystemMessageBean {

    /**
     * A null id marks a row not yet inserted. The DAO then leaves the key unbound, so SQLite
     * assigns one and the DAO writes it back here.
     */
    private Long id;
    private String number;//所属用户编号，未登录时为 999999999
    private long time;//收到的时间（秒）
    /**
     * Kept as an int rather than a boolean, matching its INTEGER NOT NULL column.
     */
    private int isRead;//是否已读
    private String detail;//通知内容
    private String link;//跳转链接
    private String jump_text;//跳转文字

    public DbSystemMessageBean() {
    }

    public DbSystemMessageBean(Long id, String number, long time, int isRead, String detail, String link, String jump_text) {
        this.id = id;
        this.number = number;
        this.time = time;
        this.isRead = isRead;
        this.detail = detail;
        this.link = link;
        this.jump_text = jump_text;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getJump_text() {
        return jump_text;
    }

    public void setJump_text(String jump_text) {
        this.jump_text = jump_text;
    }
}
