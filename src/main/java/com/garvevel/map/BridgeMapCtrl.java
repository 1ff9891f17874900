/*
 * Declares the map operations that MapActivity drives: listener registration, camera moves, circle
 * and marker overlays, gestures and on-map controls. MapActivity gets an instance from its map
 * bridge view, configures it once in setupMap, and then registers itself as the loaded, camera,
 * touch and location listener. Camera and location changes come back through those listeners.
 */
package com.garvevel.map;

import androidx.lifecycle.LifecycleObserver;

import com.garvevel.loc.LocationInfo;
import com.garvevel.map.camera.CameraStatus;
import com.garvevel.map.overlay.marker.IMarkerOptions;

import app.location.LngLatBounds;
import app.map.listener.CameraListener;
import app.map.listener.LocationListener;
import app.map.listener.MapLoadedListener;
import app.map.listener.MarkerClickListener;
import app.map.listener.TouchListener;
import app.overlay.Wrapper;
import app.overlay.base.OverlayOptions;
import app.overlay.base.Overlay;
import app.map.marker.MarkerOverlay;
import app.core.map.overlay.polyline.IPolylineOptions;
import app.map.polyline.PolylineOverlay;
import app.map.projection.MapProjection;

/**
 * 对接口依赖倒置
 */
public interface BridgeMapCtrl extends LifecycleObserver {

  void setMyLocationVisible(boolean visible);

  void addMapTouchListener(TouchListener listener);

  /**
   * MapActivity registers itself here and implements LocationListener.
   */
  void setOnMyLocationChangeListener(LocationListener listener);

  /**
   * MapActivity passes itself to get raw touch events.
   */
  void setOnMapTouchListener(TouchListener listener);

  void clear();

  void setPointToCenter(int x, int y);

  IMarkerOptions createMarkerOptions();

  void moveToLocation(final LocationInfo.LngLat position, int duration);

  /**
   * MapActivity reads zoom from the result to detect zoom changes, and lngLat to find the map
   * centre for reverse geocoding.
   */
  CameraStatus getCameraPosition();

  float getMaxZoomLevel();

  float getMinZoomLevel();

  /**
   * MapActivity falls back to this only when it has no stored fix, and treats a null return as
   * having no location.
   */
  LocationInfo getMyLocation();

  MapProjection getProjection();

  float getScalePerPixel();

  /**
   * MapActivity passes a duration of 0 in each of its calls and sets the zoom itself: a fixed
   * default when locating, the current zoom after a list tap.
   */
  void animateCamera(LocationInfo.LngLat loc, float zoom, int duration);

  void setOnMarkerClickListener(MarkerClickListener listener);

  void setMyLocationEnabled(boolean enabled);

  <T> MarkerOverlay addMarker(Wrapper<T> wrapper);

  void setLocationInterval(long interval);

  IPolylineOptions createPolylineOptions();

  <T> Overlay addCircle(Wrapper<T> wrapper);

  <T> PolylineOverlay addPolyline(Wrapper<T> wrapper);

  void zoomToBounds(LngLatBounds bounds);
   void setZoomGesturesEnabled(boolean enabled);

  boolean isAnimating();

  void setGestureScaleByMapCenter(boolean enabled);

  void setLogoBottomMargin(int margin);

  void setLogoLeftMargin(int margin);

  void setLogoPosition(int position);

  void setMapType(int mapType);

  void setRotateGesturesEnabled(boolean enabled);

  void setScaleControlsEnabled(boolean enabled);

  /**
   * MapActivity turns dragging off while an address search runs and back on when it ends.
   */
  void setScrollGesturesEnabled(boolean enabled);

  void setTrafficEnabled(boolean enabled);

  void setZoomControlsEnabled(boolean enabled);

  OverlayOptions newCircleOptions();

  void setZoomLevel(float zoom, int duration);

  void setOnCameraChangeListener(CameraListener listener);

  void scrollBy(int xPixel, int yPixel, int duration);

  void setOnMapLoadedListener(MapLoadedListener listener);
}
