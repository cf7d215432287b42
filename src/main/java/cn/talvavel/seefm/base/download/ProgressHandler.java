/*
 * Delivers download progress to a ProgressListener on the Android main thread. All instances share
 * one static Handler on the main looper, created lazily by the first setListener call. Each
 * message carries its sender's listener in obj, so one Handler serves every download. setListener
 * has to run before dispatchProgress, since both the listener and the handler are used there.
 */
package cn.talvavel.seefm.base.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ProgressHandler {

    private final static int MESSAGE_PROGRESS = 1;

    private final static String KEY_PROGRESS = "progress";

    private static Handler handler = null;
    private ProgressListener listener;

    /**
     * Stores the listener, then creates the shared handler if it does not exist yet. Each
     * message carries the listener of the instance that sent it.
     */
    void setListener(ProgressListener listener) {
        this.listener = listener;
        if (handler != null) {
            return;
        }
        // The null check is repeated under the class lock, so two threads racing past the first
        // check create only one Handler.
        synchronized (ProgressHandler.class) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg == null) {
                            return;
                        }
                        if (msg.what == MESSAGE_PROGRESS) {
                            Bundle bundle = msg.getData();
                            if (bundle == null) {
                                return;
                            }
                            // getInt yields 0 if the bundle lacks the key.
                            int progress = bundle.getInt(KEY_PROGRESS);
                            ((ProgressListener) msg.obj).onProgress(progress);
                        }

                    }
                };
            }
        }
    }


    void dispatchProgress(int progress) {
        // On the main thread already, the listener is called directly and no message is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            listener.onProgress(progress);
        } else {
            Message message = handler.obtainMessage();
            message.what = MESSAGE_PROGRESS;
            message.obj = listener;
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_PROGRESS, progress);
            message.setData(bundle);
            handler.sendMessage(message);
        }


    }
}
