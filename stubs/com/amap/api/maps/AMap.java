/*
 * Stand-in for the AMap SDK's AMap (com.amap.api.maps, not served): the map behind a
 * TextureMapView. It keeps its camera, overlays, settings and listeners as plain objects and, on
 * the main thread as AMap does, fires the camera callbacks in AMap's order (change, then change
 * finished, then the move's own callback), "map loaded" once after the view first resumes, and
 * then the device's location (DeviceLocator) while the location layer is on. A one-finger drag on
 * the view pans the camera while scroll gestures are on. Nothing is drawn.
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.location.DeviceLocator;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_NIGHT = 3;
    public static final int MAP_TYPE_NAVI = 4;
    public static final int MAP_TYPE_BUS = 5;

    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 20;
    private static final long LOCATION_TIMEOUT_MS = 30000;

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final Projection projection = new Projection(this);
    private final DeviceLocator locator;

    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private final List<Circle> circles = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private int nextId;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private Point pointToCenter;

    private MyLocationStyle myLocationStyle;
    private boolean myLocationEnabled;
    private Location myLocation;
    private boolean loaded;

    private Runnable pendingFinish;
    private CancelableCallback pendingCallback;
    private float lastTouchX;
    private float lastTouchY;
    private boolean dragging;

    private InfoWindowAdapter infoWindowAdapter;
    private OnMyLocationChangeListener myLocationChangeListener;
    private OnMapTouchListener mapTouchListener;
    private OnMapLoadedListener mapLoadedListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraChangeListener cameraChangeListener;

    AMap(View view) {
        this.view = view;
        this.locator = new DeviceLocator(view.getContext(), new DeviceLocator.Receiver() {
            @Override
            public void onFix(Location fix) {
                Bundle extras = new Bundle();
                extras.putInt("errorCode", 0);
                extras.putString("errorInfo", "success");
                fix.setExtras(extras);
                myLocation = fix;
                if (myLocationChangeListener != null) {
                    myLocationChangeListener.onMyLocationChange(new Location(fix));
                }
            }

            @Override
            public void onError(int errorCode, String errorInfo) {
                Location failure = new Location("lbs");
                Bundle extras = new Bundle();
                extras.putInt("errorCode", errorCode);
                extras.putString("errorInfo", errorInfo);
                failure.setExtras(extras);
                if (myLocationChangeListener != null) {
                    myLocationChangeListener.onMyLocationChange(failure);
                }
            }
        });
    }

    // ---- view lifecycle, forwarded by TextureMapView ----

    void onResume() {
        if (loaded) {
            return;
        }
        loaded = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (mapLoadedListener != null) {
                    mapLoadedListener.onMapLoaded();
                }
                if (myLocationEnabled) {
                    startLocating();
                }
            }
        });
    }

    void onDestroy() {
        locator.stop();
        handler.removeCallbacksAndMessages(null);
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        move(update, 0, null);
    }

    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        move(update, durationMs, callback);
    }

    /** Sets the camera at once; change is reported now, finish and the callback after the duration. */
    private void move(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        cancelPendingMove();
        camera = update.apply(this);
        final CameraPosition moved = camera;
        postCameraChange(moved);
        pendingCallback = callback;
        pendingFinish = new Runnable() {
            @Override
            public void run() {
                pendingFinish = null;
                pendingCallback = null;
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChangeFinish(moved);
                }
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };
        handler.postDelayed(pendingFinish, Math.max(0, durationMs));
    }

    /** A move interrupted by another move or a drag reports onCancel instead of finishing. */
    private void cancelPendingMove() {
        if (pendingFinish == null) {
            return;
        }
        handler.removeCallbacks(pendingFinish);
        pendingFinish = null;
        final CancelableCallback cancelled = pendingCallback;
        pendingCallback = null;
        if (cancelled != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    cancelled.onCancel();
                }
            });
        }
    }

    private void postCameraChange(final CameraPosition position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraChangeListener != null) {
                    cameraChangeListener.onCameraChange(position);
                }
            }
        });
    }

    /** A touch on the view: reported to the touch listener; one finger pans while scrolling is on. */
    boolean onTouchEvent(MotionEvent event) {
        if (mapTouchListener != null) {
            mapTouchListener.onTouch(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastTouchX;
                float dy = event.getY() - lastTouchY;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // Only a one-finger drag moves the camera in this stub; pinches, double taps and
                // two-finger turns change nothing, unlike AMap, where such gestures zoom and
                // rotate the map.
                if (event.getPointerCount() == 1 && uiSettings.isScrollGesturesEnabled() && (dx != 0 || dy != 0)) {
                    cancelPendingMove();
                    dragging = true;
                    // The content follows the finger, so the camera moves the other way.
                    camera = new CameraPosition(Projection.fromScreen(this, camera.target, camera.zoom,
                            centerPoint().x - dx, centerPoint().y - dy), camera.zoom, camera.tilt, camera.bearing);
                    postCameraChange(camera);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    final CameraPosition finished = camera;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (cameraChangeListener != null) {
                                cameraChangeListener.onCameraChangeFinish(finished);
                            }
                        }
                    });
                }
                break;
            default:
                break;
        }
        return true;
    }

    public Projection getProjection() {
        return projection;
    }

    public float getScalePerPixel() {
        return Projection.scalePerPixel(camera.target, camera.zoom);
    }

    public void setPointToCenter(int x, int y) {
        pointToCenter = new Point(x, y);
    }

    public float getMinZoomLevel() {
        return MIN_ZOOM;
    }

    public float getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    int viewWidth() {
        return view.getWidth();
    }

    int viewHeight() {
        return view.getHeight();
    }

    /** The screen point the camera target is drawn at. */
    Point centerPoint() {
        return pointToCenter != null ? pointToCenter : new Point(view.getWidth() / 2, view.getHeight() / 2);
    }

    // ---- map state and overlays ----

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int mapType) {
        // The type is stored but never read in this stub, so nothing changes, unlike AMap, which
        // switches the map's tiles, such as satellite or night.
        this.mapType = mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
        // Stored only in this stub, unlike AMap, which draws or hides the live traffic layer.
        trafficEnabled = enabled;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle("Circle" + nextId++, options, circles);
        circles.add(circle);
        return circle;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("Marker" + nextId++, options, markers);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline("Polyline" + nextId++, options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    /** The markers on the map, in drawing order. */
    public List<Marker> getMapScreenMarkers() {
        // Every added marker is returned here, wherever it lies, unlike AMap, which gives only the
        // markers inside the visible area of the map.
        return new ArrayList<>(markers);
    }

    /** Stand-in only: the circles on the map, in the order added. */
    public List<Circle> getCircles() {
        return new ArrayList<>(circles);
    }

    /** Removes every overlay (circles, markers, lines); the location dot stays. */
    public void clear() {
        circles.clear();
        markers.clear();
        polylines.clear();
    }

    // ---- my location ----

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        if (myLocationEnabled && loaded) {
            startLocating();
        }
    }

    /** On: fixes are reported once the map has loaded (at once if it has). */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (!enabled) {
            locator.stop();
        } else if (loaded) {
            startLocating();
        }
    }

    private void startLocating() {
        // Only the style's interval is read in this stub, and the camera never moves on a fix,
        // unlike AMap, whose location types can centre or follow the camera on the location dot.
        long interval = myLocationStyle != null ? myLocationStyle.getInterval() : 2000;
        locator.start(interval, LOCATION_TIMEOUT_MS);
    }

    /** The last fix reported, or null before the first. */
    public Location getMyLocation() {
        return myLocation == null ? null : new Location(myLocation);
    }

    // ---- listeners ----

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        // The adapter is stored but never called in this stub, unlike AMap, which asks it for the
        // view to show when a marker's info window opens.
        infoWindowAdapter = adapter;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        mapTouchListener = listener;
    }

    public void setOnMapLoadedListener(OnMapLoadedListener listener) {
        mapLoadedListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        // The listener is stored but never called in this stub, since taps never reach markers,
        // unlike AMap, which calls it when a marker is tapped.
        markerClickListener = listener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
