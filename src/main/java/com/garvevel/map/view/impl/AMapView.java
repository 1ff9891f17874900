/*
 * Adapts an AMap TextureMapView to the bridge: create, resume, pause, save-state and destroy are
 * forwarded to the view, the controller is an AMapCtrl bound to this wrapper, and readiness is
 * tracked by a pause flag.
 */
package com.garvevel.map.view.impl;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.garvevel.map.BridgeMapCtrl;
import com.garvevel.map.ctrl.impl.AMapCtrl;
import com.garvevel.map.view.AbsMapView;

public class AMapView extends AbsMapView<TextureMapView, BridgeMapCtrl> {

    private boolean paused = true;

    public AMapView(@NonNull Context context, @NonNull LifecycleOwner lifecycleOwner, @NonNull TextureMapView mapView) {
        super(context, lifecycleOwner, mapView);
    }

    public AMap getMap() {
        return this.mapView.getMap();
    }

    @Override
    public BridgeMapCtrl createCtrl(@NonNull LifecycleOwner lifecycleOwner) {
        // Called from the superclass constructor; the controller receives this wrapper, through
        // which getMap() is reachable.
        return new AMapCtrl(lifecycleOwner, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        mapView.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        mapView.onPause();
        paused = true;
    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle savedInstanceState) {
        mapView.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
    }

    @Override
    public boolean isMapReady() {
        // True only after onResume and until the next onPause; onDestroy leaves the flag as it
        // was.
        return !this.paused;
    }
}
