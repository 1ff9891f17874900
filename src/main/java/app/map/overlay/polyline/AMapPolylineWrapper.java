/*
 * Adapts an AMap Polyline to the app's PolylineWrapper by forwarding each property to the wrapped
 * target and converting points between longitude-first LngLat and latitude-first LatLng. Opacity
 * has no field of its own but lives in the colour's alpha byte, so setColor and setAlpha overwrite
 * each other.
 */
package app.map.overlay.polyline;

import android.graphics.Color;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.garvevel.loc.LocationInfo;

import java.util.ArrayList;
import java.util.List;

public class AMapPolylineWrapper extends app.map.polyline.PolylineWrapper<Polyline> {

    public AMapPolylineWrapper(Polyline target) {
        super(target);
    }

    public float getZIndex() {
        return this.target.getZIndex();
    }

    private LocationInfo.LngLat toLngLat(LatLng latLng) {
        // The two constructors take their arguments in opposite orders, with LngLat taking
        // longitude first and LatLng taking latitude first, so the fields are swapped here.
        return latLng == null ? null : new LocationInfo.LngLat(latLng.longitude, latLng.latitude);
    }

    public LatLng toLatLng(LocationInfo.LngLat lngLat) {
        return lngLat == null ? null : new LatLng(lngLat.latitude, lngLat.longitude);
    }

    @Override
    public List<LocationInfo.LngLat> getPoints() {
        // Builds a new list on each call, so changing it does not move the line; pass the edited
        // list to setPoints to apply it.
        List<LocationInfo.LngLat> latLngS = new ArrayList<>();
        for (LatLng latLn : target.getPoints()) {
            latLngS.add(toLngLat(latLn));
        }
        return latLngS;
    }

    @Override
    public float getWidth() {
        return this.target.getWidth();
    }

    public void setZIndex(float zIndex) {
        this.target.setZIndex(zIndex);
    }

    @Override
    public void setPoints(List<LocationInfo.LngLat> lngLats) {
        List<LatLng> latLngS = new ArrayList<>();
        for (LocationInfo.LngLat latLn : lngLats) {
            latLngS.add(toLatLng(latLn));
        }
        this.target.setPoints(latLngS);
    }

    @Override
    public boolean isVisible() {
        return this.target.isVisible();
    }

    @Override
    public int getColor() {
        return this.target.getColor();
    }

    @Override
    public void setColor(int argb) {
        this.target.setColor(argb);
    }

    @Override
    public void remove() {
        this.target.remove();
    }

    @Override
    public void setWidth(float width) {
        this.target.setWidth(width);
    }

    @Override
    public void setVisible(boolean visible) {
        this.target.setVisible(visible);
    }

    /**
     * The line's opacity is the alpha of its colour.
     */
    @Override
    public float getAlpha() {
        // Color.alpha yields 0 to 255, so a colour of 0x80112233 gives 128, and 128 / 255 ≈ 0.502.
        return Color.alpha(this.target.getColor()) / 255f;
    }

    @Override
    public void setAlpha(float alpha) {
        // Keeps the RGB bits and replaces the top byte. For example, alpha 0.5 rounds to 128 and
        // turns 0xFF112233 into 0x80112233. Alpha must be within 0 to 1, since only the low eight
        // bits of the rounded product survive the shift.
        this.target.setColor((this.target.getColor() & 0x00FFFFFF) | (Math.round(alpha * 255) << 24));
    }
}
