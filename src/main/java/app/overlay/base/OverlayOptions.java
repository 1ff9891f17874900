/*
 * Common builder contract for overlay options: getters for current values, plus chainable setters
 * that each return the options object.
 */
package app.overlay.base;

import com.garvevel.loc.LocationInfo.LngLat;

public interface OverlayOptions<T> extends app.overlay.Wrapper<T> {

    float getStrokeWidth();

    int getStrokeColor();

    int getFillColor();

    double getRadius();

    LngLat getCenter();

    boolean isVisible();

    float getZIndex();

    /**
     * The setters return the raw OverlayOptions type, so continuing a chain loses the type
     * parameter.
     */
    OverlayOptions strokeWidth(float width);

    OverlayOptions strokeColor(int strokeColor);

    OverlayOptions fillColor(int fillColor);

    OverlayOptions radius(double radius);

    OverlayOptions center(LngLat center);

    OverlayOptions visible(boolean visible);

    OverlayOptions zIndex(float zIndex);


}
