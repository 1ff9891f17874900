/*
 * Abstract map controller bound to one lifecycle owner and one map view. The constructor registers
 * the instance as a lifecycle observer, so the owner's create, resume, pause and destroy events
 * reach the annotated abstract methods that subclasses implement. The BridgeMapCtrl methods at the
 * end only forward, with the same arguments in the same order, to the controller's own methods. A
 * subclass therefore implements each behaviour once.
 */
package com.garvevel.map.ctrl;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.garvevel.loc.LocationInfo;
import com.garvevel.map.BridgeMapCtrl;
import com.garvevel.map.BridgeMapView;

import app.core.map.infowindow.InfoWindowAdapter;
import app.map.listener.TouchListener;
import app.overlay.base.OverlayOptions;

/**
 * Base of the map controllers. It follows the owner's lifecycle, so a controller learns when the
 * map resumes (and runs the camera moves queued before), and it answers the BridgeMapCtrl calls
 * with the controller's own methods.
 */
public abstract class AbsMapCtrl<V extends BridgeMapView> implements BridgeMapCtrl {

    /**
     * Public and never reassigned here; subclasses and callers reach the owner and the view
     * directly.
     */
    public LifecycleOwner lifecycleOwner;
    public V mapView;

    public AbsMapCtrl(@NonNull LifecycleOwner lifecycleOwner, @NonNull V mapView) {
        this.lifecycleOwner = lifecycleOwner;
        this.mapView = mapView;
        // Registration happens last, after both fields are set. An owner already past CREATED
        // replays the missed events to the new observer, so lifecycle callbacks may run during
        // construction.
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

    public abstract void setInfoWindowAdapter(InfoWindowAdapter infoWindowAdapter);

    public abstract void zoomToLevel(float zoom, int duration);

    public abstract void moveToLocationWithZoom(LocationInfo.LngLat lngLat, float zoom, int duration);

    public abstract void setTiltGesturesEnabled(boolean tiltGesturesEnabled);

    public abstract void setAllGesturesEnabled(boolean gesturesEnabled);

    public abstract OverlayOptions createCircleOptions();

    // BridgeMapCtrl's other names for the controller's methods

    @Override
    public void setMyLocationVisible(boolean visible) {
        setMyLocationEnabled(visible);
    }

    @Override
    public void addMapTouchListener(TouchListener listener) {
        setOnMapTouchListener(listener);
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
    public OverlayOptions newCircleOptions() {
        return createCircleOptions();
    }
}
