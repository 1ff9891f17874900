/*
 * Wraps an AMap location client so that its requests follow an Android lifecycle. create() checks
 * that the context is a LifecycleOwner, the constructor registers this instance as that owner's
 * observer, and ON_DESTROY releases the AMap client. The mock, one-shot and interval fields are
 * read only when start() builds a fresh option, so setters chained before start() take effect and
 * later ones wait for the next start().
 */
package com.garvevel.loc;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;

import app.location.LifecycleLocationListener;

public class BridgeLocClient implements LifecycleObserver {

    private boolean mockEnable;
    private final AMapLocationClient locationClient;
    private final LifecycleLocationListener locationListener;
    private final LifecycleOwner owner;
    public int interval;
    public boolean onceLocation;
    private LocationCallback callback;

    /**
     * The context must itself be a LifecycleOwner because it is cast directly, and a
     * ClassCastException is thrown here otherwise; create() checks this first. The AMap client is
     * built on the application context, while the owner is the original context.
     */
    public BridgeLocClient(@NonNull Context context, boolean mockEnable, boolean onceLocation, int interval) throws Exception {
        this.mockEnable = mockEnable;
        this.onceLocation = onceLocation;
        this.interval = interval;
        locationClient = new AMapLocationClient(context.getApplicationContext());
        owner = (LifecycleOwner) context;
        owner.getLifecycle().addObserver(this);
        // The listener handed to the AMap client in start() is built with this client and its
        // owner.
        locationListener = new LifecycleLocationListener(this, owner);
    }

    private AMapLocationClientOption createOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(onceLocation);
        option.setOnceLocationLatest(onceLocation);
        option.setInterval(interval);
        option.setNeedAddress(true);
        option.setMockEnable(mockEnable);
        option.setHttpTimeOut(20000);
        option.setLocationCacheEnable(true);
        return option;
    }

    @NonNull
    public static BridgeLocClient create(@NonNull Context context) throws Exception {
        if (context instanceof LifecycleOwner) {
            return new BridgeLocClient(context, false, true, 5);
        } else {
            throw new RuntimeException("Context must be an instance of androidx.lifecycle.LifecycleOwner");
        }
    }

    private void ensureClient() throws RuntimeException {
        if (null == locationClient) {
            throw new RuntimeException("You must call with method first");
        }
    }

    /**
     * Runs when the owner is destroyed, so the AMap client is released even if release() is never
     * called.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        this.release();
    }

    public BridgeLocClient setCallback(LocationCallback callback) {
        this.callback = callback;
        return this;
    }

    public BridgeLocClient setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
        return this;
    }

    public void release() {
        locationClient.stopLocation();
        locationClient.onDestroy();
    }

    public BridgeLocClient setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    public LocationCallback getCallback() {
        return this.callback;
    }

    public BridgeLocClient setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    /**
     * Stopping before starting resets any running request, so the option just built from the
     * current fields is the one applied.
     */
    public BridgeLocClient start() {
        ensureClient();
        locationClient.setLocationListener(locationListener);
        locationClient.setLocationOption(createOption());
        locationClient.stopLocation();
        locationClient.startLocation();
        return this;
    }

    public void stop() {
        locationClient.stopLocation();
        // A one-shot client is not reused, so it is destroyed right away
        if (onceLocation) {
            locationClient.onDestroy();
        }
    }

    public interface LocationCallback {
        void onLocation(@NonNull LocationInfo location);
    }
}
