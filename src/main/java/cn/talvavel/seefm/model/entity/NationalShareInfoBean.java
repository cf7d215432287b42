/*
 * Immutable share content: a main title, subhead, image URL and target URL set once through the
 * constructor, with getters only and no validation, so any argument may be null.
 */
package cn.talvavel.seefm.model.entity;

public class NationalShareInfoBean {
    public NationalShareInfoBean(String mainTitle, String subhead, String imageUrl, String url) {
        this.mainTitle = mainTitle;
        this.subhead = subhead;
        this.imageUrl = imageUrl;
        this.url = url;
    }

    private String mainTitle;
    private String subhead;
    private String imageUrl;
    private String url;

    public String getUrl() {
        return url;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSubhead() {
        return subhead;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
