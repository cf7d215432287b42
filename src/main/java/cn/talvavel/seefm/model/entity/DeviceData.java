/*
 * One response shape shared by several calls, so any single response fills only some fields. The
 * rest keep their defaults: null for strings and arrays, and 0 for time and uploadFromType.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 设备注册、时间、融云 token 和文件上传的返回
 */
public class DeviceData extends BaseBean {

    private String[] file;
    private String filePath;
    private String image;
    private String rc_token;
    private String salt;
    private long time;
    private String token;
    private int uploadFromType;

    public String[] getFile() {
        return file;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getImage() {
        return image;
    }

    public String getRc_token() {
        return rc_token;
    }

    public String getSalt() {
        return salt;
    }

    public long getTime() {
        return time;
    }

    public String getToken() {
        return token;
    }

    public int getUploadFromType() {
        return uploadFromType;
    }

    /**
     * filePath and uploadFromType are the only setters, which lets the client attach its own
     * values to a parsed result.
     */
    public void setUploadFromType(int uploadFromType) {
        this.uploadFromType = uploadFromType;
    }
}
