/*
 * Holds one of two payload shapes: the three-token user-info constructor or the url-and-file-id
 * constructor. Whichever constructor is used leaves the other fields null, which Gson omits by
 * default, so the JSON carries only that shape's keys.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 发给网页 js 的参数：用户信息（setUserInfo）或上传结果（onUploadVideoSuccess）
 */
public class WebInteractionBeanContent {

    private String device_token;
    private String user_token;
    private String user_slt;
    private String url;
    private String file_id;

    public WebInteractionBeanContent(String device_token, String user_token, String user_slt) {
        this.device_token = device_token;
        this.user_token = user_token;
        this.user_slt = user_slt;
    }

    public WebInteractionBeanContent(String url, String file_id) {
        this.url = url;
        this.file_id = file_id;
    }
}
