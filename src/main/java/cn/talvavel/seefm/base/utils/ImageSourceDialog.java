/*
 * Shows a cancelable action sheet titled with a prompt and offering a camera item and a gallery
 * item, each with its own click listener; a touch outside the sheet also dismisses it. The three
 * ACTION_ constants are public integer codes that this file does not read itself.
 */
package cn.talvavel.seefm.base.utils;

import android.content.Context;

import cn.talvavel.seefm.base.customview.ActionSheetDialog;

public class ImageSourceDialog {

    public static final int ACTION_CAMERA = 1000;
    public static final int ACTION_ALBUM = 1001;

    public static final int ACTION_CACHE = 1003;

    public static void showImageSourceDialog(Context context){
        new ActionSheetDialog(context)
                .init()
                .setCancelable(true)
                .setTitle("请选择操作")
                .setCanceledOnTouchOutside(true)
                .addItem("相机", null, new ActionSheetDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int which) {
                    }
                })
                .addItem("图库", null, new ActionSheetDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int which) {

                    }
                })
                .show();
    }
}
