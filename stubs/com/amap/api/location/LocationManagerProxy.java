// Stand-in for the AMap location SDK's LocationManagerProxy (com.amap.api.location, old 2.x SDK,
// not served; it needs the positioning service). The location is the one the runner sets with
// setTestLocation: each request gets it (on the main thread) at once, and every listener still
// registered gets it again whenever the runner sets a new one. With no location set, a request
// gets a fix at 0,0 whose error code is ERROR_CODE_FAILURE_LOCATION. A request with minTime -1 is
// answered once.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.core.AMapLocException;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {
    public static final String GPS_PROVIDER = "gps";
    public static final String NETWORK_PROVIDER = "network";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<Request> ACTIVE = new ArrayList<Request>();
    private static LocationManagerProxy instance;

    private static double testLatitude;
    private static double testLongitude;
    private static String testCity;
    private static String testCityCode;
    private static boolean hasTestLocation;

    private boolean gpsEnable = true;

    private static class Request {
        final String provider;
        final boolean once;
        final AMapLocationListener listener;

        Request(String provider, boolean once, AMapLocationListener listener) {
            this.provider = provider;
            this.once = once;
            this.listener = listener;
        }
    }

    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManagerProxy();
        }
        return instance;
    }

    /** For a runner: the location every request gets from now on. */
    public static void setTestLocation(double latitude, double longitude, String city, String cityCode) {
        List<Request> requests;
        synchronized (ACTIVE) {
            testLatitude = latitude;
            testLongitude = longitude;
            testCity = city;
            testCityCode = cityCode;
            hasTestLocation = true;
            requests = new ArrayList<Request>(ACTIVE);
        }
        for (Request request : requests) {
            deliver(request);
        }
    }

    /** For a runner: no location can be had from now on. */
    public static void clearTestLocation() {
        synchronized (ACTIVE) {
            hasTestLocation = false;
        }
    }

    /**
     * gpsEnable is stored, but no request in this stub ever reads it, unlike the AMap SDK, where
     * this flag decides whether GPS may be used for fixes.
     */
    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    public void requestLocationData(String provider, long minTime, float minDistance,
            AMapLocationListener listener) {
        if (listener == null) {
            return;
        }
        // Only the sign of minTime is used here, where below zero means one answer, and
        // minDistance is ignored; in the AMap SDK these set the time and distance between repeated
        // fixes.
        Request request = new Request(provider, minTime < 0, listener);
        synchronized (ACTIVE) {
            removeLocked(listener);
            if (!request.once) {
                ACTIVE.add(request);
            }
        }
        deliver(request);
    }

    public void removeUpdates(AMapLocationListener listener) {
        synchronized (ACTIVE) {
            removeLocked(listener);
        }
    }

    public void destroy() {
        // The requests are removed one by one with removeUpdates.
    }

    private static void removeLocked(AMapLocationListener listener) {
        for (int i = ACTIVE.size() - 1; i >= 0; i--) {
            if (ACTIVE.get(i).listener == listener) {
                ACTIVE.remove(i);
            }
        }
    }

    private static void deliver(final Request request) {
        final AMapLocation location = new AMapLocation(request.provider == null ? "lbs" : request.provider);
        synchronized (ACTIVE) {
            if (hasTestLocation) {
                location.setLatitude(testLatitude);
                location.setLongitude(testLongitude);
                location.setCity(testCity == null ? "" : testCity);
                location.setCityCode(testCityCode == null ? "" : testCityCode);
                location.setTime(System.currentTimeMillis());
            } else {
                location.setAMapException(new AMapLocException(
                        AMapLocException.ERROR_CODE_FAILURE_LOCATION, "no location"));
            }
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (!request.once) {
                    synchronized (ACTIVE) {
                        if (!ACTIVE.contains(request)) {
                            return;
                        }
                    }
                }
                request.listener.onLocationChanged(location);
            }
        });
    }
}
