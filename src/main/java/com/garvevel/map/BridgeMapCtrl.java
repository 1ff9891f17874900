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

  /**
   * Map operations the location picker needs, so callers depend on this interface rather than on a
   * concrete map SDK.
   */
  void setMyLocationVisible(boolean visible);

  void addMapTouchListener(TouchListener listener);

  /**
   * The parameter is a LocationListener despite the method name. MapActivity registers itself here
   * and implements LocationListener.
   */
  void setOnMapLoadedListener(LocationListener listener);

  /**
   * The parameter is a TouchListener despite the method name. MapActivity passes itself to get raw
   * touch events.
   */
  void setOnCameraMoveListener(TouchListener physicsController);

  void clear();

  void setMapPadding(int i, int h);

  IMarkerOptions createMarkerOptions();

  void setCenterPosition(final LocationInfo.LngLat position, int padding);

  CameraStatus getCameraPosition();

  float getMaxZoomLevel();

  float getMinZoomLevel();

  LocationInfo getMyLocation();

  /**
   * Converts between screen points and LngLat. MapActivity fetches it once during setup and reuses
   * it.
   */
  MapProjection getProjection();

  float getScalePerPixel();

  /**
   * Duration 0 is what MapActivity passes to move the camera at once.
   */
  void animateCamera(LocationInfo.LngLat loc, float zoom, int duration);

  void setOnMapClickListener(MarkerClickListener mapClickListener);

  void setMyLocationEnabled(boolean my_location);

  <T> MarkerOverlay addMarker(Wrapper<T> wrapper);

  void setLocationInterval(long interval);

  IPolylineOptions getMapConfig();

  <T> Overlay addCircle(Wrapper<T> wrapper);

  <T> PolylineOverlay addPolyline(Wrapper<T> wrapper);

  void setOnPoiClickListener(LngLatBounds mapClickListener);
   void setZoomGesturesEnabled(boolean enabled);

  boolean isMapInteracting();

  void setGestureScaleByMapCenter(boolean enabled);

  void setLogoBottomMargin(int b);

  void setLogoLeftMargin(int l);

  void setLogoPosition(int left_bottom);

  void setMapType(int none);

  void setRotateGesturesEnabled(boolean overlook);

  void setScaleControlsEnabled(boolean b);

  /**
   * MapActivity turns scrolling off while a POI search runs and back on when it finishes.
   */
  void setScrollGesturesEnabled(boolean enabled);

  void setTrafficEnabled(boolean b);

  void setZoomControlsEnabled(boolean b);

  OverlayOptions newCircleOptions();

  void setZoomLevel(float zoom_level, int duration);

  void addCameraListener(CameraListener physicsController);

  void setViewPadding(int i, int i2, int i3);

  /**
   * The parameter is a MapLoadedListener despite the method name.
   */
  void setMapTouchListener(MapLoadedListener mapLoadedListener);
}
