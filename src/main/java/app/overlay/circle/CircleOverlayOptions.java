/*
 * Builds AMap CircleOptions through the OverlayOptions contract. Each setter writes into the
 * wrapped CircleOptions and returns this wrapper for chaining. getTarget then yields the
 * configured SDK options, and center values are converted between longitude-first LngLat and
 * latitude-first LatLng.
 */
package app.overlay.circle;

import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.garvevel.loc.LocationInfo.LngLat;

import app.overlay.base.BaseOverlayOptions;
import app.overlay.base.OverlayOptions;

public class CircleOverlayOptions extends BaseOverlayOptions<CircleOptions> {
    public CircleOverlayOptions() {
        // Every builder creates its own fresh CircleOptions, so separate builders never share
        // state.
        super(new CircleOptions());
    }

    @Override
    public float getStrokeWidth() {
        return target.getStrokeWidth();
    }

    @Override
    public OverlayOptions strokeWidth(float width) {
        target.strokeWidth(width);
        // Values are written into the wrapped CircleOptions at once, so getTarget reflects every
        // setter called so far.
        return this;
    }

    @Override
    public int getStrokeColor() {
        return target.getStrokeColor();
    }

    @Override
    public OverlayOptions strokeColor(int strokeColor) {
        target.strokeColor(strokeColor);
        return this;
    }

    @Override
    public int getFillColor() {
        return target.getFillColor();
    }

    @Override
    public OverlayOptions fillColor(int fillColor) {
        target.fillColor(fillColor);
        return this;
    }

    @Override
    public double getRadius() {
        return target.getRadius();
    }

    @Override
    public LngLat getCenter() {
        // The longitude and latitude fields are read by name and passed longitude first, so
        // latitude 39.9 and longitude 116.4 become new LngLat(116.4, 39.9).
        LatLng center = target.getCenter();
        return new LngLat(
                center.longitude,
                center.latitude
        );
    }

    @Override
    public OverlayOptions radius(double radius) {
        target.radius(radius);
        return this;
    }

    @Override
    public OverlayOptions center(LngLat center) {
        // The LatLng constructor takes latitude first, so the fields are reordered here, which
        // keeps getCenter consistent with the value set.
        LatLng latLng = new LatLng(
                center.latitude,
                center.longitude
        );
        target.center(latLng);
        return this;
    }

    @Override
    public boolean isVisible() {
        return target.isVisible();
    }

    @Override
    public OverlayOptions visible(boolean visible) {
        target.visible(visible);
        return this;
    }

    @Override
    public float getZIndex() {
        return target.getZIndex();
    }

    @Override
    public OverlayOptions zIndex(float zIndex) {
        target.zIndex(zIndex);
        return this;
    }


}
