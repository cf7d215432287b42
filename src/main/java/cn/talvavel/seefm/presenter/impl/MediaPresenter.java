/*
 * Forwards media uploads and online-time reports to the user manager.
 */
package cn.talvavel.seefm.presenter.impl;

import cn.talvavel.seefm.base.utils.MediaPicker;
import cn.talvavel.seefm.base.utils.ToastUtils;
import cn.talvavel.seefm.model.modmgr.ModuleManager;
import cn.talvavel.seefm.presenter.base.BaseClearScreenPresenter;
import cn.talvavel.seefm.base.utils.StringUtils;

/**
 * 媒体选择, 评论
 */
public class MediaPresenter extends BaseClearScreenPresenter {

    public void upload(String filePath, MediaPicker.FileType fileType, int referenceType) {
        // A null or empty path, or a missing file type, only shows the failure toast, and nothing
        // is uploaded.
        if (!StringUtils.isNotEmpty(filePath) || fileType == null) {
            ToastUtils.showToast("上传失败");
        } else {
            ModuleManager.getUserManager().uploadFile(filePath, fileType, referenceType, null);
        }
    }

    /**
     * 上报在线时长：comment 为回到前台时的时间戳（秒），time 为当前时间（秒）
     */
    public void comment(String comment) {
        // Nothing is reported when no user is logged in.
        if (ModuleManager.getUserManager().isLoggedIn()) {
            // Current time in whole seconds; for example, 12345678 ms becomes "12345".
            String time = System.currentTimeMillis() / 1000 + "";
            ModuleManager.getUserManager().reportOnlineTime("user", ModuleManager.getUserManager().getUserNumber(), "", "", comment, time);
        }
    }
}
