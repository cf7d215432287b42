/*
 * Immutable pair of a local image path and a video path, both fixed by the constructor and exposed
 * only through getters.
 */
package cn.talvavel.seefm.model.entity;

public class LocalVideoBean {
    public LocalVideoBean(String imagePath, String videoPath) {
        this.imagePath = imagePath;
        this.videoPath = videoPath;
    }

    private String imagePath;
    private String videoPath;

    public String getImagePath() {
        return imagePath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
