/*
 * Tests the map wrapper that MapActivity holds. MapViewWrapper exposes the map view and its
 * BridgeMapCtrl, and camera moves and markers pass through the controller to the AMap that
 * MapBridge.map returns. The camera test depends on the screen being resumed, since the view
 * reports ready only until pause. The marker test checks that options carry over to map markers in
 * the order they were added, and that a scale animation leaves the rotate angle at zero.
 */
package com.garvevel.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.model.Marker;
import com.garvevel.jbt.home.HomeActivity;
import com.garvevel.loc.LocationInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.animation.ScaleAnimation;
import app.map.marker.MarkerOverlay;
import testsupport.MapBridge;

/** The map library as a map screen holds it: its view, its controller and the markers it adds. */
@RunWith(RobolectricTestRunner.class)
public class MapLibraryTest {

    /**
     * Type "0" opens MapActivity, the screen that hosts the wrapper under test.
     */
    private static final String OPEN = "{\"action\":\"openMap\",\"type\":\"0\",\"success\":\"picked\",\"fail\":\"failed\"}";

    @After
    public void reset() {
        MapBridge.reset();
    }

    @Test
    public void cameraCallsMoveTheMapAtOnceWhileItIsResumed() {
        ActivityController<MapActivity> screen = MapBridge.openMap(MapBridge.openHome(), OPEN, MapActivity.class);
        MapViewWrapper wrapper = screen.get().findViewById(R.id.map_view_bridge);
        BridgeMapCtrl ctrl = wrapper.getMapCtrl();

        assertTrue(wrapper.getMapView().isMapReady());
        // The camera reflects the call without idling the looper. A request of 25, above the
        // maximum, ends at getMaxZoomLevel.
        ctrl.setZoomLevel(25, 0);
        assertEquals(ctrl.getMaxZoomLevel(), MapBridge.map(screen.get()).getCameraPosition().zoom, 0);
        // Pausing the screen makes the view report that it is not ready.
        screen.pause();
        assertFalse(wrapper.getMapView().isMapReady());
    }

    @Test
    public void markersTakeTheirClickabilityAndScaleWithoutTurning() {
        MapActivity screen = MapBridge.openMap(MapBridge.openHome(), OPEN, MapActivity.class).get();
        BridgeMapCtrl ctrl = ((MapViewWrapper) screen.findViewById(R.id.map_view_bridge)).getMapCtrl();
        LocationInfo.LngLat here = new LocationInfo.LngLat(MapBridge.LNG, MapBridge.LAT);

        // New marker options are clickable by default. Turning off either clickable or touchable
        // gives a marker that is not clickable.
        assertTrue(ctrl.createMarkerOptions().isClickable());
        ctrl.addMarker(ctrl.createMarkerOptions().setPosition(here).setClickable(false));
        ctrl.addMarker(ctrl.createMarkerOptions().setPosition(here).setTouchable(false));
        MarkerOverlay pin = ctrl.addMarker(ctrl.createMarkerOptions().setPosition(here));
        // Screen markers keep the order they were added in, so indices 0 to 2 match the three
        // addMarker calls.
        List<Marker> markers = MapBridge.map(screen).getMapScreenMarkers();
        assertFalse(markers.get(0).isClickable());
        assertFalse(markers.get(1).isClickable());
        assertTrue(markers.get(2).isClickable());

        // A 100 ms scale from 1 to 1.5, run for a second of looper time, must leave the rotate
        // angle at 0.
        pin.setAnimation(new ScaleAnimation(1f, 1.5f).setDuration(100));
        pin.startAnimation();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0, pin.getRotateAngle(), 0);
    }
}
