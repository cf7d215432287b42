/*
 * Describes one entry on the My page: a display name, an int icon, a type code and a bubble flag.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 我的页面的功能入口
 */
public class MyHomeItemBean extends BaseBean {

    private int icon;
    /**
     * isShowBubble is the only mutable field and starts at 0 because the constructor does not set
     * it.
     */
    private int isShowBubble;
    private String name;
    private int type;

    public MyHomeItemBean(String name, int icon, int type) {
        this.name = name;
        this.icon = icon;
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public int getIsShowBubble() {
        return isShowBubble;
    }

    public void setIsShowBubble(int isShowBubble) {
        this.isShowBubble = isShowBubble;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
