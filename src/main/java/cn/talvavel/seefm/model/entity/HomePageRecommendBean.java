/*
 * One recommendation section of the home page and its items. A section carries its category, name,
 * ui_type code and a list of Content items. content and position have setters, so the client can
 * replace a section's items or set its position after parsing.
 */
package cn.talvavel.seefm.model.entity;

import java.util.List;

/**
 * 首页推荐的一个分区
 */
public class HomePageRecommendBean extends BaseBean {

    private String category_icon;
    private int category_id;
    /**
     * The qualified name HomePageRecommendBean.Content refers to the same nested Content class
     * declared below.
     */
    private List<HomePageRecommendBean.Content> content;
    private String name;
    private int position;
    private String type;
    private int ui_type;

    /**
     * 推荐位中的一项：直播、点播、网页或广告
     */
    public static class Content extends BaseBean {
        private String number;
        private String obj_id;
        private String play_id;
        /**
         * type is a String here, as the outer section's type is. is_live, liveSourceType and
         * show_spectators are int codes.
         */
        private String type;
        private String title;
        private String topic;
        private String name;
        private String avatar;
        private String image;
        private String adName;
        private String url;
        private String category_name;
        private int is_live;
        private int liveSourceType;
        private int show_spectators;

        public String getNumber() {
            return number;
        }

        public String getObj_id() {
            return obj_id;
        }

        public String getPlay_id() {
            return play_id;
        }

        public String getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getTopic() {
            return topic;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getImage() {
            return image;
        }

        public String getAdName() {
            return adName;
        }

        public String getUrl() {
            return url;
        }

        public String getCategory_name() {
            return category_name;
        }

        public int getIs_live() {
            return is_live;
        }

        public int getLiveSourceType() {
            return liveSourceType;
        }

        public int getShow_spectators() {
            return show_spectators;
        }

    }

    public String getCategory_icon() {
        return category_icon;
    }

    public int getCategory_id() {
        return category_id;
    }

    public List<HomePageRecommendBean.Content> getContent() {
        return content;
    }

    public void setContent(List<HomePageRecommendBean.Content> content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getType() {
        return type;
    }

    public int getUi_type() {
        return ui_type;
    }
}
