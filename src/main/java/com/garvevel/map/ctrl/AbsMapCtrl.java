package com.garvevel.map.ctrl;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.garvevel.loc.LocationInfo;
import com.garvevel.map.BridgeMapCtrl;
import com.garvevel.map.BridgeMapView;

import app.core.map.infowindow.InfoWindowAdapter;
import app.core.map.overlay.polyline.IPolylineOptions;
import app.location.LngLatBounds;
import app.map.listener.CameraListener;
import app.map.listener.LocationListener;
import app.map.listener.MapLoadedListener;
import app.map.listener.MarkerClickListener;
import app.map.listener.TouchListener;
import app.overlay.base.OverlayOptions;

/**
 * Base of the map controllers. It follows the owner's lifecycle, so a controller learns when the
 * map resumes (and runs the camera moves queued before), and it answers the BridgeMapCtrl calls
 * with the controller's own methods.
 */
public abstract class AbsMapCtrl<V extends BridgeMapView> implements BridgeMapCtrl {

    public LifecycleOwner lifecycleOwner;
    public V mapView;

    public AbsMapCtrl(@NonNull LifecycleOwner lifecycleOwner, @NonNull V mapView) {
        this.lifecycleOwner = lifecycleOwner;
        this.mapView = mapView;
        this.lifecycleOwner.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public abstract void onCreate();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public abstract void onResume();

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public abstract void onPause();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public abstract void onDestroy();

    public abstract boolean isAnimating();

    public abstract void setInfoWindowAdapter(InfoWindowAdapter infoWindowAdapter);

    public abstract void scrollBy(int xPixel, int yPixel, int duration);

    public abstract void zoomToLevel(float zoom, int duration);

    public abstract void moveToLocation(LocationInfo.LngLat lngLat, int duration);

    public abstract void moveToLocationWithZoom(LocationInfo.LngLat lngLat, float zoom, int duration);

    public abstract void zoomToBounds(LngLatBounds bounds);

    public abstract void setTiltGesturesEnabled2(boolean tiltGesturesEnabled);

    public abstract void setAllGesturesEnabled2(boolean gesturesEnabled);

    public abstract void setPointToCenter(int x, int y);

    public abstract IPolylineOptions createPolylineOptions();

    public abstract OverlayOptions createCircleOptions();

    public abstract void setOnMyLocationChangeListener(LocationListener locationListener);

    public abstract void setOnMapTouchListener(TouchListener touchListener);

    public abstract void setOnMapLoadedListener(MapLoadedListener mapLoadedListener);

    public abstract void setOnMarkerClickListener(MarkerClickListener markerClickListener);

    public abstract void setOnCameraChangeListener(CameraListener cameraListener);

    // BridgeMapCtrl's names for the methods above

    @Override
    public void setMyLocationVisible(boolean visible) {
        setMyLocationEnabled(visible);
    }

    @Override
    public void addMapTouchListener(TouchListener listener) {
        setOnMapTouchListener(listener);
    }

    @Override
    public void setOnMapLoadedListener(LocationListener listener) {
        setOnMyLocationChangeListener(listener);
    }

    @Override
    public void setOnCameraMoveListener(TouchListener listener) {
        setOnMapTouchListener(listener);
    }

    @Override
    public void setMapTouchListener(MapLoadedListener mapLoadedListener) {
        setOnMapLoadedListener(mapLoadedListener);
    }

    @Override
    public void addCameraListener(CameraListener cameraListener) {
        setOnCameraChangeListener(cameraListener);
    }

    @Override
    public void setOnMapClickListener(MarkerClickListener mapClickListener) {
        setOnMarkerClickListener(mapClickListener);
    }

    @Override
    public void setMapPadding(int x, int y) {
        setPointToCenter(x, y);
    }

    @Override
    public void setCenterPosition(LocationInfo.LngLat position, int duration) {
        moveToLocation(position, duration);
    }

    @Override
    public void animateCamera(LocationInfo.LngLat loc, float zoom, int duration) {
        moveToLocationWithZoom(loc, zoom, duration);
    }

    @Override
    public void setZoomLevel(float zoom, int duration) {
        zoomToLevel(zoom, duration);
    }

    @Override
    public void setViewPadding(int xPixel, int yPixel, int duration) {
        scrollBy(xPixel, yPixel, duration);
    }

    @Override
    public void setOnPoiClickListener(LngLatBounds bounds) {
        zoomToBounds(bounds);
    }

    @Override
    public IPolylineOptions getMapConfig() {
        return createPolylineOptions();
    }

    @Override
    public OverlayOptions newCircleOptions() {
        return createCircleOptions();
    }

    @Override
    public boolean isMapInteracting() {
        return isAnimating();
    }
}
