/*
 * A selectable year or month entry. The constructor sets the content, type and initial selection,
 * and only selected can change afterwards, so a picker can toggle entries without rebuilding them.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 年/月选择项
 */
public class DateDataBean extends BaseBean {

    private int content;
    private String type;
    private boolean selected;

    public DateDataBean(String type, int content, boolean selected) {
        this.type = type;
        this.content = content;
        this.selected = selected;
    }

    public int getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
