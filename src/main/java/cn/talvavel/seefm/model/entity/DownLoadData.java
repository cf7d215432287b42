/*
 * Pairs a url with a local file path. url has a setter but no getter, so only filePath can be read
 * back through this class.
 */
package cn.talvavel.seefm.model.entity;

/**
 * 下载结果：地址和本地文件
 */
public class DownLoadData extends BaseBean {

    private String filePath;
    private String url;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
