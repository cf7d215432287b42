/*
 * Holds fixed settings for photo compression: Builder collects the limits and build copies them
 * into a CompressConfig, which has no setters for them. requestCode is not part of Builder and can
 * only be set afterwards through its setter.
 */
package cn.talvavel.seefm.base.utils.compress;

/**
 * 压缩参数：输出的最大宽高（像素，0 表示按屏幕大小）和最大文件大小（字节，0 表示不限）
 */
public class CompressConfig {

    /**
     * PhotoTask treats any value of 0 or below as the screen size, not only 0; the same holds for
     * maxHeight.
     */
    private int maxWidth;
    private int maxHeight;
    private int maxFileSize;
    /**
     * 调用方给这次压缩的标记，不影响压缩
     */
    private int requestCode;

    private CompressConfig(Builder builder) {
        this.maxWidth = builder.maxWidth;
        this.maxHeight = builder.maxHeight;
        this.maxFileSize = builder.maxFileSize;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * Fields left unset stay 0, so a bare new Builder().build() gives screen-sized output with no
     * byte limit.
     */
    public static class Builder {
        private int maxWidth;
        private int maxHeight;
        private int maxFileSize;

        public Builder maxWidth(int maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder maxHeight(int maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder maxFileSize(int maxFileSize) {
            this.maxFileSize = maxFileSize;
            return this;
        }

        public CompressConfig build() {
            return new CompressConfig(this);
        }
    }
}
