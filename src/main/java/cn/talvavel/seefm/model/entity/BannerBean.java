/*
 * Holds either one carousel image or a set of share fields. Each constructor fills a separate
 * group of fields, so an object built for an image has null share fields, and one built for
 * sharing has a null image.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 轮播图，也用于分享内容
 */
public class BannerBean extends BaseBean {

    private String image;
    private String share_content;
    private String share_img;
    private String share_title;
    private String share_url;

    public BannerBean() {
    }

    public BannerBean(String image) {
        this.image = image;
    }

    /**
     * Argument order is title, content, image, url, which is not the order the fields are declared
     * in. Swapping two of these Strings still compiles.
     */
    public BannerBean(String share_title, String share_content, String share_img, String share_url) {
        this.share_title = share_title;
        this.share_content = share_content;
        this.share_img = share_img;
        this.share_url = share_url;
    }

    public String getImage() {
        return image;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_url() {
        return share_url;
    }
}
