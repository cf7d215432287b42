/*
 * Wraps a list of moment messages, each a Message holding an id, nickname, avatar, content and
 * creation time as strings. A Message is built either empty or through its five-argument
 * constructor. It has no setters, so its fields cannot change after construction.
 */
package cn.talvavel.seefm.model.entity;

import java.util.List;

/**
 * 动态消息列表
 */
public class MomentMessageBean extends BaseBean {

    /**
     * getMessage returns this list itself, or null when it was never filled, so check it before
     * iterating.
     */
    private List<MomentMessageBean.Message> message;

    /**
     * 一条动态消息（评论、点赞等）
     */
    public static class Message extends BaseBean {
        private String mid;
        private String nickname;
        private String avatar;
        private String content;
        private String created;

        public String getMid() {
            return mid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getCreated() {
            return created;
        }

        public Message() {
        }

        /**
         * Arguments come in the order mid, nickname, avatar, content, created, matching the
         * getters.
         */
        public Message(String mid, String nickname, String avatar, String content, String created) {
            this.mid = mid;
            this.nickname = nickname;
            this.avatar = avatar;
            this.content = content;
            this.created = created;
        }
    }

    public List<MomentMessageBean.Message> getMessage() {
        return message;
    }
}
