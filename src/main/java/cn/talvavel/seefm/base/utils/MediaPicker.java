package cn.talvavel.seefm.base.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import cn.talvavel.seefm.base.customview.view.CropImageActivity;
import cn.talvavel.seefm.ui.main.MainActivity;

/**
 * 选一张系统相册图片，裁剪后上传。
 * start/open 打开相册（请求码 1111）；MainActivity 收到结果后调用 cropImage 打开裁剪页（请求码 1112），
 * 裁剪结果带着上传类型 upload_type 和来源 upload_from_type 回到 MainActivity 上传。
 */
public class MediaPicker {

    public static final int REQUEST_CODE_PICK = 1111;
    public static final int REQUEST_CODE_CROP = 1112;

    /**
     * 上传文件的类型，名称即上传接口的 type 参数
     */
    public enum FileType {
        avatar,
        image,
        ids
    }

    // 当前这次选图的参数，由 cropImage 带给裁剪页
    private static FileType pendingType;
    private static int pendingFromType = -1;
    private static boolean pendingFixedSize = true;

    private final FileType fileType;
    private final int fromType;
    private final boolean fixedSize;

    public MediaPicker(FileType fileType, int fromType) {
        this(fileType, fromType, true);
    }

    /**
     * @param fromType  上传来源，上传结果里原样带回
     * @param fixedSize true 时裁剪为 cropImage 给定的宽高；false 时由裁剪页按屏幕大小自由裁剪
     */
    public MediaPicker(FileType fileType, int fromType, boolean fixedSize) {
        this.fileType = fileType;
        this.fromType = fromType;
        this.fixedSize = fixedSize;
    }

    public void start() {
        Activity activity = MainActivity.getInstance();
        if (activity == null) {
            return;
        }
        pendingType = fileType;
        pendingFromType = fromType;
        pendingFixedSize = fixedSize;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_PICK);
        } catch (Exception e) {
            LogUtils.warn("MediaPicker", e);
            ToastUtils.showToast("无法打开相册");
        }
    }

    public void open() {
        start();
    }

    /**
     * 打开裁剪页裁剪选中的图片
     *
     * @param data     相册返回的数据
     * @param width    输出宽度
     * @param height   输出高度
     * @param maxBytes 输出文件的大小上限
     */
    public static void cropImage(Intent data, int width, int height, int maxBytes) {
        Activity activity = MainActivity.getInstance();
        Uri uri = data != null ? data.getData() : null;
        if (activity == null || uri == null) {
            return;
        }
        Intent intent = new Intent(activity, CropImageActivity.class);
        intent.setData(uri);
        if (pendingFixedSize) {
            intent.putExtra(CropImageActivity.EXTRA_OUTPUT_X, width);
            intent.putExtra(CropImageActivity.EXTRA_OUTPUT_Y, height);
        }
        intent.putExtra(CropImageActivity.EXTRA_MAX_SIZE, maxBytes);
        intent.putExtra("upload_type", pendingType);
        intent.putExtra("upload_from_type", pendingFromType);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP);
    }
}
