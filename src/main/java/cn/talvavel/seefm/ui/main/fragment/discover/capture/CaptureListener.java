package cn.talvavel.seefm.ui.main.fragment.discover.capture;

/**
 * Func   录制监听
 */
public interface CaptureListener {

    void onRecordStart(long start);

    void onRecordPause();

    void onRecordFinish();

    void onRecordProgress(long time);

    //确认
    void onRecordConfirm();

    /**
     * Implementations may leave this empty, as the record fragment does.
     */
    void onRecordReset();
}
