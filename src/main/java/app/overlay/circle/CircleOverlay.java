/*
 * Adapts an AMap Circle to the Overlay contract. Styling and visibility calls are passed straight
 * to the circle. Center and point checks convert between AMap's latitude-first LatLng and the
 * longitude-first LngLat, and remove takes the circle off the map through the SDK.
 */
package app.overlay.circle;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.garvevel.loc.LocationInfo.LngLat;

import app.overlay.base.BaseOverlay;

public class CircleOverlay extends BaseOverlay<Circle> {

    public CircleOverlay(Circle target) {
        super(target);
    }

    @Override
    public float getZIndex() {
        return target.getZIndex();
    }

    @Override
    public float getStrokeWidth() {
        return target.getStrokeWidth();
    }

    @Override
    public int getStrokeColor() {
        return target.getStrokeColor();
    }

    @Override
    public int getFillColor() {
        return target.getFillColor();
    }

    @Override
    public LngLat getCenter() {
        // LatLng stores latitude first, but LngLat takes longitude first; a center at latitude
        // 39.9 and longitude 116.4 becomes new LngLat(116.4, 39.9).
        LatLng center = target.getCenter();
        return new LngLat(
                center.longitude,
                center.latitude
        );
    }

    @Override
    public String getId() {
        return target.getId();
    }

    @Override
    public double getRadius() {
        return target.getRadius();
    }

    @Override
    public void setZIndex(float zIndex) {
        target.setZIndex(zIndex);
    }

    @Override
    public void setStrokeColor(int color) {
        target.setStrokeColor(color);
    }

    @Override
    public boolean isVisible() {
        return target.isVisible();
    }

    @Override
    public boolean containsPoint(LngLat lngLat) {
        // The conversion runs the other way here: fields are read by name and passed latitude
        // first, so the hit test uses the same position the caller gave.
        LatLng latLng = new LatLng(
                lngLat.latitude,
                lngLat.longitude
        );
        return target.contains(latLng);
    }

    @Override
    public void setCenter(LngLat center) {
        // The same field-by-name conversion as in containsPoint, so a center read back through
        // getCenter matches the one set here.
        LatLng latLng = new LatLng(
                center.latitude,
                center.longitude
        );
        target.setCenter(latLng);
    }

    @Override
    public void setRadius(double radius) {
        target.setRadius(radius);
    }

    @Override
    public void setFillColor(int color) {
        target.setFillColor(color);
    }

    @Override
    public void setStrokeWidth(float width) {
        target.setStrokeWidth(width);
    }

    @Override
    public void remove() {
        // Only the SDK circle is removed; the wrapper keeps its reference, and equality and hash
        // code still use that same circle.
        target.remove();
    }

    @Override
    public void setVisible(boolean visible) {
        target.setVisible(visible);
    }


}
