package cn.talvavel.seefm.model.entity;

public class MyHomeItemBean extends BaseBean {

    private int isShowBubble;
    private String name;
    private int icon;
    private int type;

    public MyHomeItemBean(String name, int icon, int type) {
        this.name = name;
        this.icon = icon;
        this.type = type;
    }
    public void setIsShowBubble(int isShowBubble) {
        this.isShowBubble = isShowBubble;
    }
}
