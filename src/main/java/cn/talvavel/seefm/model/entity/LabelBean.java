/*
 * A room label that is either parsed or built locally. The four-argument constructor leaves
 * dataType at 0 and selected false. type and selected can change afterwards, and position has a
 * setter but no getter here.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 直播间标签（电台、频道、标题）
 */
public class LabelBean extends BaseBean {

    private int dataType;
    private int icon;
    private String label;
    private String number;
    private int type;
    private boolean selected;
    private int position;

    public LabelBean() {
    }

    /**
     * Argument order is label, icon, type, number. icon and type are both ints, so swapping them
     * still compiles.
     */
    public LabelBean(String label, int icon, int type, String number) {
        this.label = label;
        this.icon = icon;
        this.type = type;
        this.number = number;
    }

    public int getDataType() {
        return dataType;
    }

    public int getIcon() {
        return icon;
    }

    public String getLabel() {
        return label;
    }

    public String getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
