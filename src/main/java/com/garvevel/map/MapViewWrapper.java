/*
 * Hosts a map inside a FrameLayout: each constructor inflates a map layout into this view and
 * wraps the inflated map view in an AMapView bridge bound to the host's lifecycle. The Context
 * passed in has to be a LifecycleOwner, or construction throws, so this view can only be created
 * by such a host. The host passes its creation Bundle through onMapCreate and its outgoing state
 * through onMapSaveState. getMapCtrl gives callers the bridge's controller.
 */
package com.garvevel.map;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.LifecycleOwner;

import com.garvevel.map.view.impl.AMapView;

public class MapViewWrapper extends FrameLayout {

    private BridgeMapView mapView;

    public MapViewWrapper(@NonNull Context context) {
        super(context);

        initView();
    }

    public MapViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public MapViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MapViewWrapper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initView();
    }

    private void initView() {
        // Attaching the inflated layout to this view lets findViewById below find the map view
        // inside it.
        inflate(getContext(), R.layout.amap_layout, this);
        if (getContext() instanceof LifecycleOwner) {
            LifecycleOwner owner = (LifecycleOwner) getContext();
            mapView = new AMapView(getContext(), owner, findViewById(R.id.map_view));
        } else {
            throw new RuntimeException("Context must be an instance of androidx.lifecycle.LifecycleOwner");
        }
    }

    /**
     * 加载地图
     * @param savedInstanceState
     */
    public void onMapCreate(Bundle savedInstanceState) {
        mapView.onCreate(savedInstanceState);
    }

    /**
     * 保存地图状态
     * @param outState
     */
    public void onMapSaveState(Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Goes through getMapView, so it returns the controller of the bridge built in initView.
     */
    public BridgeMapCtrl getMapCtrl() {
        return getMapView().getMapCtrl();
    }

    public BridgeMapView getMapView() {
        return mapView;
    }
}
