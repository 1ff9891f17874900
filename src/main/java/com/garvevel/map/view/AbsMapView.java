/*
 * Base for map view wrappers: stores the context, lifecycle owner and platform view, builds the
 * controller through the subclass's createCtrl, and observes the owner so its resume, pause and
 * destroy events reach the abstract handlers.
 */
package com.garvevel.map.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.garvevel.map.BridgeMapCtrl;
import com.garvevel.map.BridgeMapView;

public abstract class AbsMapView<V extends View, C extends BridgeMapCtrl> implements BridgeMapView<V, C> {


    public Context context;
    public LifecycleOwner lifecycleOwner;
    public C ctrl;
    public V mapView;

    public AbsMapView(@NonNull Context context, @NonNull LifecycleOwner lifecycleOwner, @NonNull V mapView) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.mapView = mapView;
        // Runs inside this constructor, so a subclass's createCtrl sees that subclass's own fields
        // still at their default values.
        this.ctrl = createCtrl(lifecycleOwner);
        // Registered after ctrl is set; addObserver can replay events up to the owner's current
        // state straight away, e.g. onResume if the owner is already resumed.
        this.lifecycleOwner.getLifecycle().addObserver(this);
    }


    @Override
    public V getMapView() {
        return mapView;
    }

    @Override
    public C getMapCtrl() {
        return this.ctrl;
    }

    public abstract C createCtrl(@NonNull LifecycleOwner lifecycleOwner);

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public abstract void onResume();

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public abstract void onPause();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public abstract void onDestroy();

}
