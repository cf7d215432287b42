/*
 * Wraps one shared AMap location client held in static state. The client is configured for a
 * single high-accuracy fix with address details, a 9000 ms HTTP timeout and no SDK location cache.
 * Successful fixes are copied into one cached LocationBean, which getLocation returns without
 * making a new request. locate starts a fresh fix and forwards the outcome to a callback through
 * LocationForwarder, which then stops the client. ensureClient creates the client lazily and stop
 * tears it down, after which the next call recreates it.
 */
package cn.talvavel.seefm.base.utils;

import cn.talvavel.seefm.app.App;
import cn.talvavel.seefm.model.entity.LocationBean;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationHelper {

    public interface LocationCallback {
        void onLocated(boolean ok, LocationBean bean, String details);
    }

    private static AMapLocationClient locationClient;
    private static LocationForwarder listener;
    private static LocationBean cachedLocation;

    private LocationHelper() {
    }

    public static void start() {
        ensureClient();
    }

    public static void stop() {
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            listener = null;
        }
    }

    private static void ensureClient() {
        if (locationClient != null) {
            return;
        }
        locationClient = new AMapLocationClient(App.getInstance());
        listener = new LocationForwarder();
        locationClient.setLocationListener(listener);
        AMapLocationClientOption options = new AMapLocationClientOption();
        options.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        options.setOnceLocation(true);
        options.setNeedAddress(true);
        options.setHttpTimeOut(9000);
        options.setLocationCacheEnable(false);
        locationClient.setLocationOption(options);
    }

    
    /**
     * Returns the cached location if its last update succeeded. Otherwise it tries the client's
     * last known location, which refreshes the cache on success. Returns null when neither gives a
     * fix, without starting a request.
     */
    public static LocationBean getLocation() {
        ensureClient();
        if (cachedLocation != null && cachedLocation.isOk()) {
            return cachedLocation;
        }
        if (locationClient != null && updateCache(locationClient.getLastKnownLocation())) {
            return cachedLocation;
        }
        return null;
    }

    
    public static void requestLocation() {
        locate(null, true);
    }

    
    public static void locate(LocationCallback callback) {
        locate(callback, true);
    }

    
    /**
     * With force false and a non-null callback, a successful cached location is reported at once.
     * With a null callback the cache is bypassed and a fresh request starts anyway. Any exception
     * is reported to the callback as a failure.
     */
    public static void locate(LocationCallback callback, boolean force) {
        try {
            ensureClient();
            if (!force) {
                LocationBean location = getLocation();
                if (location != null && location.isOk() && callback != null) {
                    callback.onLocated(true, location, "定位成功");
                    return;
                }
            }

            // Stops any fix still in progress before starting a new one.
            stopClient();
            if (locationClient == null || listener == null) {
                if (callback != null) {
                    callback.onLocated(false, null, "定位失败");
                }
                return;
            }
            // A null callback leaves the callback of an earlier pending request in place, so that
            // caller still receives this result.
            if (callback != null) {
                listener.setCallback(callback);
            }
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onLocated(false, null, "定位失败");
            }
        }
    }

    private static void stopClient() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Copies a fix into the cache and returns true only when its error code is 0. On failure the
     * old cached fields are kept but marked not OK, so getLocation stops returning them.
     */
    private static boolean updateCache(AMapLocation location) {
        boolean e;
        if (location != null && location.getErrorCode() == 0) {
            if (cachedLocation == null) {
                cachedLocation = new LocationBean();
            }
            cachedLocation.setOk(true);
            cachedLocation.setCountry(location.getCountry());
            cachedLocation.setProvince(location.getProvince());
            cachedLocation.setCity(location.getCity());
            cachedLocation.setArea(location.getDistrict());
            cachedLocation.setLongitude(location.getLongitude());
            cachedLocation.setLatitude(location.getLatitude());
            e = true;
        } else {
            e = false;
            if (cachedLocation != null) {
                cachedLocation.setOk(false);
            }
        }
        return e;
    }

    private static class LocationForwarder implements AMapLocationListener {
        private LocationCallback callback;

        void setCallback(LocationCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLocationChanged(AMapLocation location) {
            boolean updated = updateCache(location);
            boolean ok = false;
            String details;
            if (updated) {
                ok = true;
                details = "定位成功";
            } else {
                // The callback gets cachedLocation even on failure. It may then be null, or a
                // stale bean whose ok flag is false.
                details = location != null ? location.getErrorInfo() : "定位失败";
            }
            if (callback != null) {
                callback.onLocated(ok, cachedLocation, details);
            }
            // Clears the callback after one delivery so that a later fix does not reach an old
            // caller.
            stopClient();
            callback = null;
        }
    }
}
