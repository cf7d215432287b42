/*
 * Turns accelerometer readings into screen orientation requests for the main activity, but only
 * while both an in-app switch and the system auto-rotate setting are on. start reads the system
 * setting, watches it for changes, and registers a sensor listener. The listener converts each
 * reading into a tilt angle and posts it to a handler as a message with what 888. The handler maps
 * angle bands to orientations and requests them through applyOrientation, using the shared
 * portrait flag so each switch happens once per transition. stop unregisters the listener and
 * observer and discards pending messages.
 */
package cn.talvavel.seefm.base.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.ui.main.MainActivity;

/**
 * 系统开启自动旋转时，根据重力传感器的角度通过 Handler 切换屏幕方向
 */

public class OrientationManager {
    private static final String TAG = "y";
    /**
     * In-app switch, false by default, so nothing rotates until setEnabled(true) is called.
     */
    private static boolean enabled;

    /**
     * Cached copy of the system auto-rotate setting, refreshed by the observer whenever that
     * setting changes.
     */
    private static boolean systemAutoRotate;
    private static RotationSettingObserver rotationObserver;
    /**
     * Orientation last chosen by the handler; it starts true, so the first reading in a landscape
     * band triggers a switch.
     */
    private static boolean portrait = true;
    /**
     * Created when the class loads; stop sets it to null and start builds a new one.
     */
    private static Handler handler = new OrientationHandler();
    private static OrientationSensorListener orientationListener;
    private static SensorManager sensorManager;

    private OrientationManager() {
        super();
    }

    private static void applyOrientation(int orientation) {
        // Both gates are checked again here because a queued message may be handled after the
        // switch or the setting has changed.
        if (!isEnabled() || !isSystemAutoRotate()) {
            return;
        }
        MainActivity.getInstance().setRequestedOrientation(orientation);
    }

    public static void setEnabled(boolean enabled) {
        OrientationManager.enabled = enabled;
    }

    public static boolean isEnabled() {
        return OrientationManager.enabled;
    }

    public static void start() {
        // The setting reads 1 when auto-rotate is on; a missing setting reads as 0, so rotation
        // stays off.
        systemAutoRotate = readSystemAutoRotate() == 1;
        // Each call replaces the observer and listener fields with newly registered instances, so
        // stop only undoes the most recent start.
        rotationObserver = new RotationSettingObserver(App.getHandler());
        rotationObserver.register();

        sensorManager = (SensorManager) MainActivity.getInstance().getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // stop sets handler to null, so it is rebuilt here to let the manager start again.
            if (handler == null) {
                handler = new OrientationHandler();
            }
            orientationListener = new OrientationSensorListener(handler);
            sensorManager.registerListener(orientationListener, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public static void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(orientationListener);
            orientationListener = null;
            sensorManager = null;
        }
        if (handler != null) {
            // Passing null removes every pending message, so angles queued before stop are never
            // applied afterwards.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (rotationObserver != null) {
            rotationObserver.unregister();
            rotationObserver = null;
        }
    }

    private static boolean isSystemAutoRotate() {
        return systemAutoRotate;
    }

    private static void setSystemAutoRotate(boolean systemAutoRotate) {
        OrientationManager.systemAutoRotate = systemAutoRotate;
    }

    private static int readSystemAutoRotate() {
        int ret = 0;
        try {
            // getInt without a default throws SettingNotFoundException when the setting is absent;
            // the catch then leaves ret at 0.
            ret = Settings.System.getInt(MainActivity.getInstance().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static class RotationSettingObserver extends ContentObserver {
        /**
         * The resolver comes from the main activity when the observer is constructed, so start
         * needs that activity to exist.
         */
        ContentResolver resolver = MainActivity.getInstance().getContentResolver();

        RotationSettingObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // onChange carries no new value, so the setting is read again here.
            OrientationManager.setSystemAutoRotate(OrientationManager.readSystemAutoRotate() == 1);
        }

        public void register() {
            // false means only this exact setting URI is observed, not its descendants.
            resolver.registerContentObserver(android.provider.Settings.System.getUriFor(android.provider.Settings.System.ACCELEROMETER_ROTATION), false, this);
        }

        public void unregister() {
            resolver.unregisterContentObserver(this);
        }
    }

    private static class OrientationSensorListener implements SensorEventListener
    {
        /**
         * Posted when the device is too close to flat to give a direction; -1 lies outside every
         * band in the handler, so it changes nothing.
         */
        static final int INVALID_ANGLE = -1;
        private static final int ANGLE_0 = 0;
        private static final int ANGLE_90 = 1;
        private static final int ANGLE_180 = 2;
        private Handler handler;

        OrientationSensorListener(Handler h) {
            handler = h;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (!OrientationManager.isEnabled() || !OrientationManager.isSystemAutoRotate()) {
                return;
            }
            float[] values = event.values;
            // The raw axes are negated before the angle is computed, and the handler's bands
            // assume this sign convention.
            float ax = -values[0];
            float ay = -values[1];
            float az = -values[2];

            // Squared length of the in-screen component; comparing squares avoids a square root.
            float magnitude = ax * ax + ay * ay;
            int angle = INVALID_ANGLE;
            // Passes only when the in-screen part is at least half the z part. Example: lying
            // flat, values (0, 0, 9.8) give 0 >= 96.04, which is false, so angle stays
            // INVALID_ANGLE.
            if (magnitude * 4 >= az * az)
            {
                float oneEightyOverPi = 57.29578f;
                // Converts radians to degrees. Example: values (9.8, 0, 0) give ax -9.8 and
                // atan2(0, -9.8) of 180 degrees, so angle is 90 - 180 = -90, normalized below to
                // 270, the right-landscape band.
                angle = 90 - Math.round((float) Math.atan2(-ay, ax) * oneEightyOverPi);
                // The two loops wrap the angle into the range 0 to 359.
                while (angle >= 360) {
                    angle -= 360;
                }
                while (angle < 0) {
                    angle += 360;
                }
            }
            if (handler != null) {
                // what 888 marks an angle update, and the angle travels in arg1.
                handler.obtainMessage(888, angle, 0).sendToTarget();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    /**
     * Maps the posted angle to an orientation. The bands are open intervals with gaps between
     * them, so an angle in a gap, such as 45, leaves the orientation unchanged.
     */
    static class OrientationHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 888) return;

            int angle = msg.arg1;

            // Landscape is requested only when leaving portrait, so moving straight from one
            // landscape band to the other does not switch. portrait becomes false even if
            // applyOrientation returned early because a gate was off.
            if (angle > 80 && angle < 100) {
                // 往左横屏
                if (portrait) {
                    // Example: values (-9.8, 0, 0) give ax 9.8 and atan2(0, 9.8) of 0, so angle is
                    // 90, which lands in this band.
                    applyOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    portrait = false;
                }
            } else if (angle > 135 && angle < 225) {
                // 上下反转时不切换
            } else if (angle > 260 && angle < 280) {
                // 往右横屏
                if (portrait) {
                    applyOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    portrait = false;
                }
            } else if ((angle > 350 && angle < 360) || (angle > 0 && angle < 10)) {
                // 竖屏
                if (!portrait) {
                    // The portrait band spans the wrap at 0 as two open intervals, 350 to 360 and
                    // 0 to 10.
                    applyOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    portrait = true;
                }
            }
        }

    }
}
