/*
 * Stand-in for the AMap SDK's Projection (com.amap.api.maps, not served): converts between map
 * points and screen pixels with Web-Mercator over the view's size, the camera's target and zoom
 * (256-pixel tiles, no rotation or tilt). The camera target sits at the map's centre point.
 */
package com.amap.api.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class Projection {

    private static final double EARTH_CIRCUMFERENCE_M = 40075016.686;

    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double x(double longitude, double size) {
        return (longitude + 180) / 360 * size;
    }

    static double y(double latitude, double size) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    static LatLng latLng(double x, double y, double size) {
        double longitude = x / size * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(latitude, longitude);
    }

    /** The point shown at screen pixel (px, py) when the camera looks at target with zoom. */
    static LatLng fromScreen(AMap map, LatLng target, float zoom, double px, double py) {
        Point center = map.centerPoint();
        if (px == center.x && py == center.y) {
            return target;
        }
        double size = worldSize(zoom);
        return latLng(x(target.longitude, size) + px - center.x,
                y(target.latitude, size) + py - center.y, size);
    }

    public Point toScreenLocation(LatLng point) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.zoom);
        Point center = map.centerPoint();
        return new Point(
                (int) Math.round(center.x + x(point.longitude, size) - x(camera.target.longitude, size)),
                (int) Math.round(center.y + y(point.latitude, size) - y(camera.target.latitude, size)));
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = map.getCameraPosition();
        return fromScreen(map, camera.target, camera.zoom, point.x, point.y);
    }

    /** The point in world pixels at the current zoom. */
    public PointF toMapLocation(LatLng point) {
        double size = worldSize(map.getCameraPosition().zoom);
        return new PointF((float) x(point.longitude, size), (float) y(point.latitude, size));
    }

    /** A width in screen pixels as metres on the map at the camera target. */
    public float toOpenGLWidth(int width) {
        return width * map.getScalePerPixel();
    }

    /** The area the view would show with the camera at center and zoom. */
    public LatLngBounds getMapBounds(LatLng center, float zoom) {
        Point c = map.centerPoint();
        return new LatLngBounds.Builder()
                .include(fromScreen(map, center, zoom, c.x - map.viewWidth() / 2.0, c.y + map.viewHeight() / 2.0))
                .include(fromScreen(map, center, zoom, c.x + map.viewWidth() / 2.0, c.y - map.viewHeight() / 2.0))
                .build();
    }

    static float scalePerPixel(LatLng target, float zoom) {
        return (float) (EARTH_CIRCUMFERENCE_M * Math.cos(Math.toRadians(target.latitude)) / worldSize(zoom));
    }
}
