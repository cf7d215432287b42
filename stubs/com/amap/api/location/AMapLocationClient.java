// Stand-in for the AMap location SDK (not served by any registry). There is no positioning here:
// startLocation answers, on the main thread, with the location set in the system properties
// amap.latitude and amap.longitude (decimal degrees; address from amap.country, amap.province,
// amap.city, amap.district), or, when those are not set or not numbers, with error code 12 and no
// position.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** The stand-in's error code for "no location available". */
    static final int ERROR_CODE_NO_LOCATION = 12;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private AMapLocation lastKnownLocation;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        started = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                AMapLocation location = readSetting();
                if (location.getErrorCode() == 0) {
                    lastKnownLocation = location;
                }
                // Only onceLocation is read. Without it the client stays started but answers just
                // once per startLocation, whereas the AMap SDK keeps answering at the option's
                // interval.
                if (option != null && option.onceLocation) {
                    started = false;
                }
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    /** The last valid location answered, or null. */
    public AMapLocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    private static AMapLocation readSetting() {
        AMapLocation location = new AMapLocation("lbs");
        try {
            location.setLatitude(Double.parseDouble(System.getProperty("amap.latitude")));
            location.setLongitude(Double.parseDouble(System.getProperty("amap.longitude")));
        } catch (NullPointerException | NumberFormatException e) {
            location.setErrorCode(ERROR_CODE_NO_LOCATION);
            location.setErrorInfo("定位失败：没有设置位置 (amap.latitude/amap.longitude)");
            return location;
        }
        location.setCountry(System.getProperty("amap.country"));
        location.setProvince(System.getProperty("amap.province"));
        location.setCity(System.getProperty("amap.city"));
        location.setDistrict(System.getProperty("amap.district"));
        return location;
    }
}
