/*
 * Adapts AMap location updates to a BridgeLocClient callback. Each update is converted with
 * LocationConverter and delivered only while the lifecycle owner is at least STARTED.
 */
package app.location;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.garvevel.loc.BridgeLocClient;

import app.core.util.LocationConverter;

/**
 * Forwards location updates to the client's callback only while the owner is at least STARTED.
 */
public class LifecycleLocationListener implements AMapLocationListener {
    private BridgeLocClient client;

    private LifecycleOwner lifecycleOwner;

    public LifecycleLocationListener(@NonNull BridgeLocClient client, @NonNull LifecycleOwner lifecycleOwner) {
        this.client = client;
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // The callback is fetched again on every update, so a callback set or cleared on the
        // client takes effect on the next fix, and a null callback drops the update.
        BridgeLocClient.LocationCallback callback = client.getCallback();
        if (callback == null) return;
        Lifecycle lifecycle = lifecycleOwner.getLifecycle();
        boolean active = lifecycle.getCurrentState()
                .isAtLeast(Lifecycle.State.STARTED);
        // Updates that arrive while the owner is CREATED or DESTROYED are discarded rather than
        // queued, so the first fix after a restart is the next one the SDK sends.
        if (active) {
            callback.onLocation(LocationConverter.convert(location));
        }
    }
}
