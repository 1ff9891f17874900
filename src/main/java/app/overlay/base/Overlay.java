/*
 * Common contract for shapes drawn on the map. It covers styling (stroke, fill, z-index,
 * visibility), geometry (center, radius and a point hit test) and removal, with positions given as
 * LngLat.
 */
package app.overlay.base;

import com.garvevel.loc.LocationInfo.LngLat;

public interface Overlay {

    float getZIndex();

    float getStrokeWidth();

    int getStrokeColor();

    int getFillColor();

    LngLat getCenter();

    String getId();

    double getRadius();

    void setZIndex(float zIndex);

    void setStrokeColor(int color);

    boolean isVisible();

    boolean containsPoint(LngLat lngLat);

    void setCenter(LngLat center);

    void setRadius(double radius);

    void setFillColor(int color);

    void setStrokeWidth(float width);

    void remove();

    void setVisible(boolean visible);

}
