/*
 * Callbacks a capture control sends its host through recording start, stop, rejection, redo,
 * confirm and reset.
 */
package cn.talvavel.seefm.ui.main.fragment.discover.capture;

/**
 * Func   录制监听
 */
public interface CaptureListener {

    void onRecordTooShort(long time);

    void onRecordStart();

    void onRecordRedo();

    void onRecordStop(long time);

    //确认
    void onRecordConfirm();

    void onRecordReset();
}
