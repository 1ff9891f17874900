/*
 * Stand-in for the AMap location SDK's AMapLocationClient (com.amap.api.location, not served): a
 * device. It reports the fix Android's LocationManager has (DeviceLocator), once or every
 * interval, with the address fields filled from the nearest place the search stand-in knows
 * (none when that can't be reached). As with AMap, it can't be made before the app has shown
 * the privacy terms and the user agreed (updatePrivacyShow / updatePrivacyAgree).
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiStore;

import java.util.List;

public class AMapLocationClient {

    private static final int ERROR_MOCK_LOCATION = 15;

    private static boolean privacyShown;
    private static boolean privacyAgreed;

    private final Context context;
    private final DeviceLocator locator;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) throws Exception {
        if (!privacyShown || !privacyAgreed) {
            throw new Exception("AMap location: privacy terms not shown or not agreed");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locator = new DeviceLocator(this.context, new DeviceLocator.Receiver() {
            @Override
            public void onFix(Location fix) {
                if (!option.isMockEnable() && fix.isFromMockProvider()) {
                    onError(ERROR_MOCK_LOCATION, "模拟位置不可用");
                    return;
                }
                deliver(withAddress(fix));
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                AMapLocation failure = new AMapLocation("lbs");
                failure.setErrorCode(errorCode);
                failure.setErrorInfo(errorInfo);
                deliver(failure);
            }
        });
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        privacyShown = isContains && isShow;
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        privacyAgreed = isAgree;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        locator.start(option.getInterval(), option.getHttpTimeOut());
    }

    public void stopLocation() {
        locator.stop();
    }

    public void onDestroy() {
        locator.stop();
        listener = null;
    }

    private void deliver(AMapLocation location) {
        if (option.isOnceLocation()) {
            locator.stop();
        }
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }

    private AMapLocation withAddress(Location fix) {
        // The fix keeps the device's WGS-84 coordinates unconverted, whereas AMap reports GCJ-02
        // coordinates for places in mainland China.
        AMapLocation location = new AMapLocation(fix);
        if (!option.isNeedAddress()) {
            return location;
        }
        try {
            List<PoiStore.Entry> places = PoiStore.load(context);
            PoiStore.Entry place = PoiStore.nearest(places, fix.getLatitude(), fix.getLongitude());
            if (place != null) {
                location.setCountry(PoiStore.COUNTRY);
                location.setProvince(place.province);
                location.setCity(place.city);
                location.setDistrict(place.district);
                location.setStreet(place.street);
                location.setStreetNum(place.number);
                location.setAddress(PoiStore.formatAddress(place));
                location.setPoiName(place.name);
                location.setDescription("在" + place.name + "附近");
            }
        } catch (AMapException e) {
            // No search service: the fix goes out without an address, as the SDK's does offline.
        }
        return location;
    }
}
