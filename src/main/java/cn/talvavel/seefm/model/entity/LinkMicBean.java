/*
 * Describes a co-host's profile and review status, plus two nested groups of stream addresses:
 * Stream has a push address and rtmp, hls and flv URLs, and Pull has rtmp, flv and hls addresses.
 * Every field is read-only in this class.
 */
package cn.talvavel.seefm.model.entity;

public class LinkMicBean extends BaseBean {

    private String nickname;//主持人昵称
    private String number;//主持人唯一编号 radio表 room字段
    private String status;//0 未审核 1，审核通过，2审核不通过
    private Stream stream;
    private Pull pull;

    private String avatar;
    /**
     * star is a String here, whereas HostBean keeps its star as an int.
     */
    private String star;
    private String slogan;
    private String gender;

    public String getStatus() {
        return status;
    }

    /**
     * Returns the nested object as stored, which is null when no stream data was filled in.
     */
    public Stream getStream() {
        return stream;
    }

    public String getNumber() {
        return number;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getStar() {
        return star;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getGender() {
        return gender;
    }

    public Pull getPull() {
        return pull;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing LinkMicBean; the fields
     * are read-only here.
     */
    public class Stream {
        private String push;
        private String rtmp_url;
        private String hls_url;
        private String flv_url;

        public String getPush() {
            return push;
        }

        public String getRtmp_url() {
            return rtmp_url;
        }

        public String getHls_url() {
            return hls_url;
        }

        public String getFlv_url() {
            return flv_url;
        }
    }


    /**
     * 拉流地址 用于初始化美颜和辅助摄像头
     */
    public class Pull {

        private String rtmp;//rtmp协议流地址
        private String flv;//flv流地址
        private String hls;//hls流地址

        public String getRtmp() {
            return rtmp;
        }

        public String getFlv() {
            return flv;
        }

        public String getHls() {
            return hls;
        }

        /**
         * Prints the three pull addresses, which may appear as null.
         */
        @Override
        public String toString() {
            return "Pull{" +
                    "rtmp='" + rtmp + '\'' +
                    ", flv='" + flv + '\'' +
                    ", hls='" + hls + '\'' +
                    '}';
        }
    }


}
