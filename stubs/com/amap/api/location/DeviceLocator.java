/*
 * Part of the stand-in for the AMap location SDK (com.amap.api.location, not served): the device
 * side shared by AMapLocationClient and the map's location dot. It reports the fix Android's
 * LocationManager has (GPS and network providers; on Robolectric the host sets it), then each new
 * one, on the main thread. Without a location permission or with every provider off it reports
 * AMap's error 12; with no fix before the timeout, error 13.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class DeviceLocator {

    public static final int ERROR_NO_PERMISSION_OR_SERVICE = 12;
    public static final int ERROR_NO_FIX = 13;

    /** Receives, on the main thread, each fix or failure. */
    public interface Receiver {
        void onFix(Location fix);

        void onError(int errorCode, String errorInfo);
    }

    private final Context context;
    private final Receiver receiver;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            handler.removeCallbacksAndMessages(null);
            if (running) {
                receiver.onFix(new Location(location));
            }
        }

    };

    public DeviceLocator(Context context, Receiver receiver) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.receiver = receiver;
    }

    public void start(long intervalMs, long timeoutMs) {
        stop();
        running = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (!hasPermission() || manager == null) {
            postError(ERROR_NO_PERMISSION_OR_SERVICE, "缺少定位权限");
            return;
        }
        List<String> providers = new ArrayList<>();
        // Only Android's GPS and network providers are asked in this stub, unlike AMap's SDK,
        // which also locates through its own Wi-Fi and cell-tower lookup service.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider)) {
                providers.add(provider);
            }
        }
        if (providers.isEmpty()) {
            postError(ERROR_NO_PERMISSION_OR_SERVICE, "定位服务没有开启");
            return;
        }
        Location best = null;
        try {
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
                manager.requestLocationUpdates(provider, Math.max(1000, intervalMs), 0, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            postError(ERROR_NO_PERMISSION_OR_SERVICE, "缺少定位权限");
            return;
        }
        if (best != null) {
            final Location fix = best;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (running) {
                        receiver.onFix(new Location(fix));
                    }
                }
            });
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    receiver.onError(ERROR_NO_FIX, "定位失败，未获得定位结果");
                }
            }, timeoutMs);
        }
    }

    public void stop() {
        running = false;
        handler.removeCallbacksAndMessages(null);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            manager.removeUpdates(listener);
        }
    }

    private boolean hasPermission() {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private void postError(final int errorCode, final String errorInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                receiver.onError(errorCode, errorInfo);
            }
        });
    }
}
