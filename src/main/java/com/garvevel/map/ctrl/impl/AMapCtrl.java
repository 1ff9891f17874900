/*
 * Adapts an AMap SDK map to the AbsMapCtrl interface by turning each call into SDK calls and SDK
 * callbacks back into app types such as CameraStatus, AmapMarker and LocationInfo. Every camera
 * move goes through animateCamera. It either runs the move at once or, while an animation is in
 * progress or the view is not ready, appends it to a FIFO queue. animationCallback pulls the next
 * queued move each time an animation ends or is cancelled, and onResume also starts the queue. The
 * location style is rebuilt from locationInterval whenever location display is enabled or the
 * interval changes.
 */
package com.garvevel.map.ctrl.impl;

import android.graphics.Color;
import android.location.Location;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.garvevel.loc.LocationInfo;
import com.garvevel.map.R;
import com.garvevel.map.camera.CameraStatus;
import com.garvevel.map.ctrl.AbsMapCtrl;
import com.garvevel.map.overlay.marker.IMarkerOptions;
import com.garvevel.map.view.impl.AMapView;

import app.location.LngLatBounds;
import app.map.listener.CameraListener;
import app.map.listener.LocationListener;
import app.map.listener.MapLoadedListener;
import app.map.listener.MarkerClickListener;
import app.map.listener.TouchListener;
import app.core.map.infowindow.InfoWindowAdapter;
import app.overlay.Wrapper;
import app.overlay.base.Overlay;
import app.overlay.base.OverlayOptions;
import app.overlay.circle.CircleOverlay;
import app.overlay.circle.CircleOverlayOptions;
import app.map.marker.MarkerOverlay;
import app.map.marker.amap.AmapMarker;
import app.map.marker.amap.AmapMarkerOptions;
import app.core.map.overlay.polyline.IPolylineOptions;
import app.map.polyline.PolylineOverlay;
import app.map.overlay.polyline.PolylineOptionsBuilder;
import app.map.overlay.polyline.AMapPolylineWrapper;
import app.map.projection.MapProjection;
import app.map.projection.amap.AMapProjection;
import app.core.util.LocationConverter;

import java.util.ArrayList;
import java.util.List;

public class AMapCtrl extends AbsMapCtrl<AMapView> {

    /**
     * Taken once from the view in the constructor and reused by every method.
     */
    private AMap aMap;
    /**
     * True from the start of an animated move until runNextPendingMove finds the queue empty.
     * While true, new moves are queued instead of run.
     */
    private boolean animating = false;
    /**
     * Camera moves waiting to run, in arrival order. Index 0 runs next.
     */
    private List<PendingMove> pendingMoves = new ArrayList<>();
    /**
     * Value passed to MyLocationStyle.interval each time the style is applied.
     */
    private long locationInterval = 5;

    public AMapCtrl(@NonNull LifecycleOwner lifecycleOwner, @NonNull AMapView mapView) {
        super(lifecycleOwner, mapView);
        aMap = this.mapView.getMap();
    }

    /**
     * One deferred camera move: the SDK update together with the duration it was requested with.
     */
    public static class PendingMove {
        public PendingMove(CameraUpdate cameraUpdate, long duration) {
            this.cameraUpdate = cameraUpdate;
            this.duration = duration;
        }

        public CameraUpdate cameraUpdate;
        public long duration;
    }

    // 正在动画或 isMapReady() 为假时先入队，之后按顺序依次执行
    private void animateCamera(int duration, CameraUpdate cameraUpdate) {
        if (animating || !mapView.isMapReady()) {
            pendingMoves.add(new PendingMove(cameraUpdate, duration));
        } else {
            // A positive duration animates and sets animating, so later calls queue behind it
            // until animationCallback fires. Zero or negative jumps instantly without touching
            // animating or the queue. Example: zoomToLevel(15, 300) then moveToLocation(p, 0)
            // animates the zoom and queues the move. When the zoom finishes, the move is taken
            // from the queue and passed to animateCamera with duration 0.
            if (duration > 0) {
                animating = true;
                aMap.animateCamera(cameraUpdate, duration, animationCallback);
            } else {
                aMap.moveCamera(cameraUpdate);
            }
        }
    }

    /**
     * Runs at most one queued move. Each move is started with animationCallback, so its completion
     * calls this method again, and the chain continues until the queue is empty.
     */
    private void runNextPendingMove() {
        // Set before starting the move so that calls arriving meanwhile are queued. It is reset
        // only when nothing is left to run.
        animating = true;
        if (!pendingMoves.isEmpty()) {
            PendingMove pendingMove = pendingMoves.remove(0);
            // Queued moves always go through animateCamera with their stored duration, even when
            // that duration was 0.
            aMap.animateCamera(pendingMove.cameraUpdate, pendingMove.duration, animationCallback);
        } else {
            animating = false;
        }
    }

    /**
     * Reuses the map's existing style when there is one, so only the fields set here change. It is
     * called from both setMyLocationEnabled and setLocationInterval, so the style always carries
     * the latest interval.
     */
    private void applyLocationStyle() {
        MyLocationStyle myLocationStyle = aMap.getMyLocationStyle();
        if (myLocationStyle == null) {
            myLocationStyle = new MyLocationStyle();
        }
        myLocationStyle.interval(locationInterval);
        myLocationStyle.myLocationType(5);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        // Transparent stroke and radius fill leave only the drawable icon visible.
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onPause() {
    }

    // 恢复时继续执行排队中的相机移动
    @Override
    public void onResume() {
        // Besides animationCallback, this is the only path that starts moves that were queued
        // because the map was not ready.
        runNextPendingMove();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void clear() {
        if (aMap != null) {
            aMap.clear();
        }
    }

    @Override
    public boolean isAnimating() {
        return animating;
    }

    @Override
    public MapProjection getProjection() {
        // A new projection wrapper is created on each call around the same map.
        return new AMapProjection(aMap);
    }

    @Override
    public void setInfoWindowAdapter(InfoWindowAdapter infoWindowAdapter) {
        // A null adapter makes no SDK call, so any adapter set earlier stays in place.
        if (infoWindowAdapter != null) {
            aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
                @Override
                public View getInfoWindow(Marker marker) {
                    // Each callback wraps the SDK marker in a new AmapMarker before handing it to
                    // the app adapter.
                    AmapMarker amapMarker = new AmapMarker(marker);
                    return infoWindowAdapter.getInfoWindow(amapMarker);
                }

                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }
            });
        }
    }

    @Override
    public void setMapType(int mapType) {
        // Codes 1 to 5 map to SDK map types, for example 3 gives the night map. Any other value is
        // ignored and the current type stays.
        switch (mapType) {
            case 1:
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                break;
            case 2:
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                break;
            case 3:
                aMap.setMapType(AMap.MAP_TYPE_NIGHT);
                break;
            case 4:
                aMap.setMapType(AMap.MAP_TYPE_NAVI);
                break;
            case 5:
                aMap.setMapType(AMap.MAP_TYPE_BUS);
                break;
        }
    }

    @Override
    public CameraStatus getCameraPosition() {
        CameraPosition cameraPosition = aMap.getCameraPosition();
        float zoom = cameraPosition.zoom;
        float bearing = cameraPosition.bearing;
        // LngLat takes longitude first, while the SDK target exposes latitude and longitude as
        // separate fields.
        LocationInfo.LngLat lngLat = new LocationInfo.LngLat(cameraPosition.target.longitude, cameraPosition.target.latitude);
        // Tilt is reported as 0 and no screen point is given here, unlike the snapshots built in
        // the camera-change listener.
        return new CameraStatus(bearing, lngLat, 0, zoom, null);
    }

    @Override
    public void scrollBy(int xPixel, int yPixel, int duration) {
        // Pixel offsets go through the same queue as every other camera move.
        animateCamera(duration, CameraUpdateFactory.scrollBy(xPixel, yPixel));
    }

    @Override
        public float getMinZoomLevel() {
            return aMap.getMinZoomLevel();
        }

    @Override
    public float getMaxZoomLevel() {
        return aMap.getMaxZoomLevel();
    }

    @Override
    public void zoomToLevel(float zoom, int duration) {
        animateCamera(duration, CameraUpdateFactory.zoomTo(zoom));
    }

    @Override
    public void moveToLocation(LocationInfo.LngLat lngLat, int duration) {
        animateCamera(duration, CameraUpdateFactory.newLatLng(new LatLng(lngLat.latitude, lngLat.longitude)));
    }

    @Override
    public void moveToLocationWithZoom(LocationInfo.LngLat lngLat, float zoom, int duration) {
        animateCamera(duration, CameraUpdateFactory.newLatLngZoom(new LatLng(lngLat.latitude, lngLat.longitude), zoom));
    }

    @Override
    public void zoomToBounds(LngLatBounds bounds) {
        // Null points are skipped, so only non-null points widen the bounds.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LocationInfo.LngLat point : bounds.getPoints()) {
            if (point != null) {
                builder.include(new LatLng(point.latitude, point.longitude));
            }
        }
        // The branch is picked from which of width, height and padding are non-zero. Every
        // branch animates for a fixed 250 ms.
        if (bounds.getWidth() != 0 && bounds.getHeight() != 0) {
            // With both a width and a height set, the size-based overload is used with the single
            // uniform padding.
            animateCamera(250,
                    CameraUpdateFactory.newLatLngBounds(builder.build(), bounds.getWidth(), bounds.getHeight(), bounds.getPadding()));
        } else if (bounds.getPadding() == 0) {
            // Reached when width or height is zero and padding is 0. For example, width 800,
            // height 0 and padding 0 land here, and the four per-side paddings are passed in left,
            // right, top, bottom order.
            animateCamera(250,
                    CameraUpdateFactory.newLatLngBoundsRect(builder.build(), bounds.getPaddingLeft(), bounds.getPaddingRight(),
                            bounds.getPaddingTop(), bounds.getPaddingBottom()));
        } else {
            // Width or height is zero and a uniform padding is set, so that padding applies on
            // every side.
            animateCamera(250,
                    CameraUpdateFactory.newLatLngBounds(builder.build(), bounds.getPadding()));
        }
    }

    @Override
    public void setScaleControlsEnabled(boolean scaleControlsEnabled) {
        aMap.getUiSettings().setScaleControlsEnabled(scaleControlsEnabled);
    }

    @Override
    public void setTiltGesturesEnabled(boolean tiltGesturesEnabled) {
        aMap.getUiSettings().setTiltGesturesEnabled(tiltGesturesEnabled);
    }

    @Override
    public void setAllGesturesEnabled(boolean gesturesEnabled) {
        aMap.getUiSettings().setAllGesturesEnabled(gesturesEnabled);
    }

    @Override
    public void setRotateGesturesEnabled(boolean rotateGesturesEnabled) {
        aMap.getUiSettings().setRotateGesturesEnabled(rotateGesturesEnabled);
    }

    @Override
    public void setLogoPosition(int logoPosition) {
        aMap.getUiSettings().setLogoPosition(logoPosition);
    }

    @Override
    public void setZoomControlsEnabled(boolean zoomControlsEnabled) {
        aMap.getUiSettings().setZoomControlsEnabled(zoomControlsEnabled);
    }

    @Override
    public void setZoomGesturesEnabled(boolean zoomGesturesEnabled) {
        aMap.getUiSettings().setZoomGesturesEnabled(zoomGesturesEnabled);
    }

    @Override
    public void setScrollGesturesEnabled(boolean scrollGesturesEnabled) {
        aMap.getUiSettings().setScrollGesturesEnabled(scrollGesturesEnabled);
    }

    @Override
    public void setGestureScaleByMapCenter(boolean gestureScaleByMapCenter) {
        // One flag drives both the gesture zoom centre and the zoom-button centre.
        aMap.getUiSettings().setGestureScaleByMapCenter(gestureScaleByMapCenter);
        aMap.getUiSettings().setZoomInByScreenCenter(gestureScaleByMapCenter);
    }

    @Override
    public void setTrafficEnabled(boolean enabled) {
        if (aMap != null) {
            aMap.setTrafficEnabled(enabled);
        }
    }

    @Override
    public void setLogoBottomMargin(int logoBottomMargin) {
        aMap.getUiSettings().setLogoBottomMargin(logoBottomMargin);
    }

    @Override
    public void setLogoLeftMargin(int logoLeftMargin) {
        aMap.getUiSettings().setLogoLeftMargin(logoLeftMargin);
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        // The style is applied before enabling, so the location layer starts with the configured
        // icon and interval.
        applyLocationStyle();
        aMap.setMyLocationEnabled(enabled);
    }

    @Override
    public void setLocationInterval(long interval) {
        // Stored first because applyLocationStyle reads the field. The style is then reapplied at
        // once, so the new interval takes effect even if location display is already on.
        locationInterval = interval;
        applyLocationStyle();
    }

    @Override
    public LocationInfo getMyLocation() {
        // Returns null when there is no map or no location fix yet.
        if (aMap == null || aMap.getMyLocation() == null) {
            return null;
        }
        return LocationConverter.toLocationInfo(aMap.getMyLocation());
    }

    @Override
    public void setPointToCenter(int x, int y) {
        aMap.setPointToCenter(x, y);
    }

    @Override
    public float getScalePerPixel() {
        return aMap.getScalePerPixel();
    }

    @Override
    public IPolylineOptions createPolylineOptions() {
        // The builders returned by the create methods wrap SDK option objects. The add methods
        // later unwrap and cast those objects, so options passed to an add method must come from
        // the matching create method.
        return new PolylineOptionsBuilder();
    }

    @Override
    public OverlayOptions createCircleOptions() {
        return new CircleOverlayOptions();
    }

    @Override
    public IMarkerOptions createMarkerOptions() {
        return new AmapMarkerOptions();
    }

    @Override
    public <T> Overlay addCircle(Wrapper<T> wrapper) {
        // The wrapper's target must be a CircleOptions, or the cast throws ClassCastException.
        // addMarker and addPolyline apply the same rule for their own option types.
        Circle circle = aMap.addCircle((CircleOptions) wrapper.getTarget());
        return new CircleOverlay(circle);
    }

    @Override
    public <T> MarkerOverlay addMarker(Wrapper<T> wrapper) {
        Marker marker = aMap.addMarker((MarkerOptions) wrapper.getTarget());
        return new AmapMarker(marker);
    }

    @Override
    public <T> PolylineOverlay addPolyline(Wrapper<T> wrapper) {
        Polyline polyline = aMap.addPolyline((PolylineOptions) wrapper.getTarget());
        return new AMapPolylineWrapper(polyline);
    }

    @Override
    public void setOnMyLocationChangeListener(LocationListener locationListener) {
        if (aMap != null) {
            // Each SDK location update is converted to LocationInfo before it reaches the app
            // listener. Nothing is registered when aMap is null.
            aMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    locationListener.onLocation(LocationConverter.toLocationInfo(location));
                }
            });

        }
    }

    @Override
    public void setOnMapTouchListener(TouchListener touchListener) {
        if (touchListener != null) {
            aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
                @Override
                public void onTouch(MotionEvent motionEvent) {
                    touchListener.onTouch(motionEvent);
                }
            });
        } else {
            // Passing null clears the SDK listener. The map-loaded, marker-click and camera
            // listeners follow the same rule.
            aMap.setOnMapTouchListener(null);
        }
    }

    @Override
    public void setOnMapLoadedListener(MapLoadedListener mapLoadedListener) {
        if (mapLoadedListener != null) {
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    mapLoadedListener.onMapLoaded();
                }
            });
        } else {
            aMap.setOnMapLoadedListener(null);
        }
    }

    @Override
    public void setOnMarkerClickListener(MarkerClickListener markerClickListener) {
        if (markerClickListener != null) {
            aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    AmapMarker amapMarker = new AmapMarker(marker);
                    // The app listener's boolean goes back to the SDK unchanged, so it decides
                    // whether the click counts as consumed.
                    return markerClickListener.onMarkerClick(amapMarker);
                }
            });
        } else {
            aMap.setOnMarkerClickListener(null);
        }
    }

    @Override
    public void setOnCameraChangeListener(CameraListener cameraListener) {
        if (cameraListener != null) {
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {

                // Kept per wrapper instance. It is false until the first change after a finish, so
                // each gesture or animation is reported as one start, then changes, then one
                // finish.
                public boolean cameraChangeStarted = false;

                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                    // The screen point is computed by projecting the camera target through the
                    // map's current projection.
                    CameraStatus cameraStatus = new CameraStatus(cameraPosition.bearing,
                            new LocationInfo.LngLat(cameraPosition.target.longitude, cameraPosition.target.latitude),
                            cameraPosition.tilt, cameraPosition.zoom
                            , aMap.getProjection().toScreenLocation(cameraPosition.target)
                    );
                    // Example: SDK calls change, change, change, finish reach the app as start,
                    // change, change, finish.
                    if (!cameraChangeStarted) {
                        cameraChangeStarted = true;
                        cameraListener.onCameraChangeStart(cameraStatus);
                    } else {
                        cameraListener.onCameraChange(cameraStatus);
                    }
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    // Reset before notifying, so the next change after this finish is reported as
                    // a new start.
                    cameraChangeStarted = false;
                    CameraStatus cameraStatus = new CameraStatus(cameraPosition.bearing,
                            new LocationInfo.LngLat(cameraPosition.target.longitude, cameraPosition.target.latitude),
                            cameraPosition.tilt, cameraPosition.zoom
                            , aMap.getProjection().toScreenLocation(cameraPosition.target)
                    );
                    cameraListener.onCameraChangeFinish(cameraStatus);
                }
            });
        } else {
            aMap.setOnCameraChangeListener(null);
        }
    }

    /**
     * Shared by every animated move, so the end of each animation advances the queue.
     */
    private AMap.CancelableCallback animationCallback = new AMap.CancelableCallback() {
        @Override
        public void onFinish() {
            runNextPendingMove();
        }

        @Override
        public void onCancel() {
            // A cancelled animation counts as finished, so an interrupted move does not leave
            // animating true with moves stuck in the queue.
            onFinish();
        }
    };
}
