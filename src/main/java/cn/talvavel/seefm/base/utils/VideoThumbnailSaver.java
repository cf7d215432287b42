/*
 * Runs on whatever thread executes it. It grabs a frame from the video at videoPath, writes it as
 * a PNG to a fixed file under external storage, and then reports that file's path to the listener.
 * Each run overwrites the same file, and the listener is called even when extraction or writing
 * failed.
 */
package cn.talvavel.seefm.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoThumbnailSaver implements Runnable {
    private String videoPath = "";
    private OnImageSavedListener listener;
    private Context context;

    public VideoThumbnailSaver(Context context, String videoPath, OnImageSavedListener listener) {
        this.videoPath = videoPath;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void run() {
        Bitmap bitmap = extractFrame(videoPath);
        saveBitmap(bitmap);
    }

    /**
     * 获取指定视频的帧
     */
    public Bitmap extractFrame(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            // getFrameAtTime with no argument returns a representative frame. Failures from an
            // unreadable source are printed and the method returns null.
            return retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            // release has its own try because it can throw, and it runs on both the success and
            // the failure path.
            try {
                retriever.release();
            } catch (IOException | RuntimeException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 保存生成的bitmap
     */
    public void saveBitmap(Bitmap bitmap) {
        //获取SD卡路径
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        //指定路径创建文件夹
        File fileDirectory = new File(path, "cbctVideoImage");
        if (!fileDirectory.exists()) {
            fileDirectory.mkdirs();
        }
        //在指定路径下创建文件
        File file = new File(fileDirectory, "image.png");
        //判断文件是否存在，存在则删除
        if (file.exists()) {
            // Deleting first means a run that cannot write leaves no image from an earlier video
            // behind.
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            // With a null bitmap the stream is still opened and closed, which leaves an empty file
            // at the path later given to the listener.
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtils.log("zhangsan", "----22222222222222----");
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.log("zhangsan", "----1111111111----");
        } finally {
            // Placed in finally so the listener always receives the path, whether or not an image
            // was written. The listener must therefore be non-null.
            listener.onImageSaved(file.getAbsolutePath());
        }
    }

    public interface OnImageSavedListener {
        void onImageSaved(String videoCover);
    }
}
