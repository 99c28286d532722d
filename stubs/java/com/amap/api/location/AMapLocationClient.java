// Stand-in for AMap's AMapLocationClient (not served here: it needs a device's location hardware and Gaode's
// servers). startLocation() reports one fixed place in Beijing (Tian'anmen, Dongcheng district, errorCode 0) to the
// listener on the main looper; without once-location it repeats every 2 s until stopLocation().
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    private static final double FIXED_LATITUDE = 39.908823;
    private static final double FIXED_LONGITUDE = 116.397470;
    /**
     * The repeat delay is this fixed 2 s and the option's interval is not read, unlike AMap, where
     * the option's interval (2 s by default) sets it.
     */
    private static final long INTERVAL_MS = 2000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            if (option.isOnceLocation()) {
                started = false;
            } else {
                handler.postDelayed(this, INTERVAL_MS);
            }
            if (listener != null) {
                listener.onLocationChanged(fixedLocation());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option != null ? option : new AMapLocationClientOption();
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(report);
    }

    private static AMapLocation fixedLocation() {
        AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(FIXED_LATITUDE);
        location.setLongitude(FIXED_LONGITUDE);
        location.setAccuracy(30f);
        location.setTime(System.currentTimeMillis());
        location.setProvince("北京市");
        location.setCity("北京市");
        location.setDistrict("东城区");
        location.setAddress("北京市东城区东长安街天安门");
        location.setErrorCode(0);
        return location;
    }
}
