/*
 * Turns a Uri into a local file path. getPath handles file and scheme-less Uris directly. Content
 * Uris go through getDocumentPath for document-provider Uris, or straight to queryData otherwise,
 * and both paths read the _data column. If that gives nothing, or a path with no file behind it,
 * copyToCache writes the content into the app cache directory and returns the copy's path.
 */
package cn.talvavel.seefm.base.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;

/**
 * 把图片等内容的 Uri 转成本地文件路径
 */
public class UriUtils {

    /**
     * file:// 直接取路径；content:// 先查 _data 列（含文档提供者的外部存储和媒体库），
     * 查不到时把内容复制到应用缓存目录并返回副本路径。失败时为 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri with no scheme, such as one parsed from a bare "/sdcard/a.jpg", is taken as a
        // plain file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme) || context == null) {
            return null;
        }
        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            path = getDocumentPath(context, uri);
        } else {
            path = queryData(context, uri, null, null);
        }
        // The queried path is returned only if a file exists at it; an empty result or a missing
        // file falls through to the cache copy.
        if (StringUtils.isNotEmpty(path) && new File(path).exists()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    /**
     * Resolves by provider authority; an unknown authority or an id in an unexpected form gives
     * null, so getPath copies instead.
     */
    private static String getDocumentPath(Context context, Uri uri) {
        String docId = DocumentsContract.getDocumentId(uri);
        String authority = uri.getAuthority();
        if ("com.android.externalstorage.documents".equals(authority)) {
            String[] split = docId.split(":");
            // Only the primary volume is resolved: id "primary:DCIM/a.jpg" becomes the external
            // storage directory plus "/DCIM/a.jpg", and other volumes fall through to null.
            if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                return Environment.getExternalStorageDirectory() + File.separator + split[1];
            }
        } else if ("com.android.providers.downloads.documents".equals(authority)) {
            try {
                // The document id must be a plain number, appended as the row id; a non-numeric id
                // makes parseLong throw, and the method returns null.
                Uri contentUri = ContentUris.withAppendedId(
                        Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                return queryData(context, contentUri, null, null);
            } catch (NumberFormatException e) {
                return null;
            }
        } else if ("com.android.providers.media.documents".equals(authority)) {
            // Media ids have the form type:rowId, so "image:42" queries the external images table
            // with _id=42; unknown types give null.
            String[] split = docId.split(":");
            if (split.length < 2) {
                return null;
            }
            Uri contentUri;
            if ("image".equals(split[0])) {
                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            } else if ("video".equals(split[0])) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            } else if ("audio".equals(split[0])) {
                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            } else {
                return null;
            }
            return queryData(context, contentUri, "_id=?", new String[]{split[1]});
        }
        return null;
    }

    /**
     * Reads the _data column of the first matching row; no row, no such column or any exception
     * (which is logged) gives null, and the cursor is closed on every path.
     */
    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            LogUtils.warn("UriUtils", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            // The name comes from the Uri's hash, so the same Uri always maps to the same cache
            // file name.
            String name = "uri_" + Math.abs(uri.toString().hashCode());
            File file = FileUtils.writeToFile(in, new File(context.getCacheDir(), name).getAbsolutePath());
            return file != null ? file.getAbsolutePath() : null;
        } catch (Exception e) {
            LogUtils.warn("UriUtils", e);
            return null;
        }
    }
}
