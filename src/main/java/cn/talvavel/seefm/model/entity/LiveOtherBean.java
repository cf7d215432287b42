/*
 * Carries the data shown before going live: a title, a label, an image and two integer codes.
 * Values are fixed at construction because there are no setters.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 开播准备信息
 */
public class LiveOtherBean extends BaseBean {

    private String image;
    private String label;
    private int startType;
    private String title;
    private int type;

    public LiveOtherBean() {
    }

    /**
     * The argument order (title, startType, type, label, image) differs from the field order, so
     * positional calls must follow this signature.
     */
    public LiveOtherBean(String title, int startType, int type, String label, String image) {
        this.title = title;
        this.startType = startType;
        this.type = type;
        this.label = label;
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public String getLabel() {
        return label;
    }

    public int getStartType() {
        return startType;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
