/*
 * A read-only set of highlighted search fields, one String for each matched attribute. Any field
 * that parsing did not set is null.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 搜索结果中高亮的字段
 */
public class Highlight extends BaseBean {

    private String channel_code;
    private String job;
    private String name;
    private String radio_name;
    private String title;
    private String topic;

    public String getChannel_code() {
        return channel_code;
    }

    public String getJob() {
        return job;
    }

    public String getName() {
        return name;
    }

    public String getRadio_name() {
        return radio_name;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic() {
        return topic;
    }
}
