/*
 * Stand-in for the AMap SDK's CameraUpdateFactory (com.amap.api.maps, not served): camera moves
 * to a point, a zoom, by pixels, or to fit a box (with padding) into the view or a given size.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(AMap map) {
                CameraPosition c = map.getCameraPosition();
                return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(AMap map) {
                CameraPosition c = map.getCameraPosition();
                return new CameraPosition(target, map.clampZoom(zoom), c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(AMap map) {
                CameraPosition c = map.getCameraPosition();
                return new CameraPosition(c.target, map.clampZoom(zoom), c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(AMap map) {
                CameraPosition c = map.getCameraPosition();
                LatLng target = Projection.fromScreen(map, c.target, c.zoom,
                        map.centerPoint().x + xPixel, map.centerPoint().y + yPixel);
                return new CameraPosition(target, c.zoom, c.tilt, c.bearing);
            }
        };
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return fit(bounds, width, height, padding, padding, padding, padding);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return fit(bounds, -1, -1, padding, padding, padding, padding);
    }

    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int paddingLeft,
                                                   int paddingRight, int paddingTop, int paddingBottom) {
        return fit(bounds, -1, -1, paddingLeft, paddingRight, paddingTop, paddingBottom);
    }

    /**
     * Centres the box in the area left by the paddings and takes the largest zoom that shows it
     * whole. A width or height of -1 means the view's own.
     */
    private static CameraUpdate fit(final LatLngBounds bounds, final int width, final int height,
                                    final int left, final int right, final int top, final int bottom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(AMap map) {
                CameraPosition c = map.getCameraPosition();
                double w = (width < 0 ? map.viewWidth() : width) - left - right;
                double h = (height < 0 ? map.viewHeight() : height) - top - bottom;
                double size = Projection.worldSize(0);
                double dx = Projection.x(bounds.northeast.longitude, size) - Projection.x(bounds.southwest.longitude, size);
                double dy = Projection.y(bounds.southwest.latitude, size) - Projection.y(bounds.northeast.latitude, size);
                double scale = Math.min(dx > 0 ? w / dx : Double.MAX_VALUE, dy > 0 ? h / dy : Double.MAX_VALUE);
                float zoom = map.clampZoom((float) (Math.log(Math.max(scale, 1e-9)) / Math.log(2)));
                size = Projection.worldSize(zoom);
                double midX = (Projection.x(bounds.northeast.longitude, size) + Projection.x(bounds.southwest.longitude, size)) / 2;
                double midY = (Projection.y(bounds.northeast.latitude, size) + Projection.y(bounds.southwest.latitude, size)) / 2;
                // The box's middle is drawn at the middle of the padded area, not of the view.
                LatLng target = Projection.latLng(midX - (left - right) / 2.0, midY - (top - bottom) / 2.0, size);
                return new CameraPosition(target, zoom, c.tilt, c.bearing);
            }
        };
    }
}
