/*
 * Collects polyline settings through chained calls that each write into the AMap PolylineOptions
 * handed to the superclass and return this, so calls can be strung together before the options are
 * used. Getters read back from the same options object, converting points from AMap's
 * latitude-first LatLng to the app's longitude-first LngLat. The traffic textures loaded by the
 * *Icon methods are stored in fields on the builder, and textureForStatus chooses among them by
 * status text.
 */
package app.map.overlay.polyline;

import androidx.annotation.DrawableRes;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.garvevel.loc.LocationInfo;

import app.core.map.overlay.polyline.IPolylineOptions;
import app.map.polyline.PolylineOptionsWrapper;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptionsBuilder extends PolylineOptionsWrapper<PolylineOptions> {

    /**
     * These textures stay null until the matching *Icon method is called, and they are kept on the
     * builder rather than in the options object.
     */
    private BitmapDescriptor smoothTexture;
    private BitmapDescriptor slowTexture;
    private BitmapDescriptor congestedTexture;
    private BitmapDescriptor severeTexture;
    private BitmapDescriptor defaultTexture;
    private BitmapDescriptor dottedTexture;

    public PolylineOptionsBuilder() {
        super(new PolylineOptions());
    }

    // Picks the texture for a traffic status text
    private BitmapDescriptor textureForStatus(String status) {
        // Matches the status against four fixed strings by exact equality. A null status or any
        // other text, including one that differs only in whitespace, falls back to defaultTexture,
        // which is itself null if defaultIcon was never called.
        if ("\u7545\u901a".equals(status)) {
            return smoothTexture;
        } else if ("\u7f13\u884c".equals(status)) {
            return slowTexture;
        } else if ("\u62e5\u5835".equals(status)) {
            return congestedTexture;
        } else if ("\u4e25\u91cd\u62e5\u5835".equals(status)) {
            return severeTexture;
        } else {
            return defaultTexture;
        }
    }

    @Override
    public IPolylineOptions congestedIcon(@DrawableRes int resId) {
        // Calling an *Icon method again replaces the texture stored by the earlier call.
        congestedTexture = BitmapDescriptorFactory.fromResource(resId);
        return this;
    }

    @Override
    public IPolylineOptions dottedIcon(@DrawableRes int resId) {
        dottedTexture = BitmapDescriptorFactory.fromResource(resId);
        return this;
    }

    @Override
    public IPolylineOptions points(List<LocationInfo.LngLat> points) {
        // Replaces any points set earlier with a converted copy, so later edits to the caller's
        // list do not reach the options.
        options.setPoints(toLatLngList(points));
        return this;
    }

    @Override
    public IPolylineOptions zIndex(float zIndex) {
        // The cast truncates toward zero, so 2.7 is stored as 2 and getZIndex then returns 2.0.
        this.options.zIndex((int) zIndex);
        return this;
    }

    @Override
    public IPolylineOptions severeIcon(@DrawableRes int resId) {
        this.severeTexture = BitmapDescriptorFactory.fromResource(resId);
        return this;
    }

    @Override
    public IPolylineOptions colorValues(List<Integer> colorValues) {
        options.colorValues(colorValues);
        return this;
    }

    @Override
    public IPolylineOptions visible(boolean visible) {
        this.options.visible(visible);
        return this;
    }

    @Override
    public IPolylineOptions color(int color) {
        this.options.color(color);
        return this;
    }

    @Override
    public IPolylineOptions width(float width) {
        // Width is truncated the same way, so 7.9 becomes 7.
        this.options.width((int) width);
        return this;
    }

    @Override
    public IPolylineOptions defaultIcon(@DrawableRes int resId) {
        this.defaultTexture = BitmapDescriptorFactory.fromResource(resId);
        return this;
    }

    @Override
    public IPolylineOptions slowIcon(@DrawableRes int resId) {
        this.slowTexture = BitmapDescriptorFactory.fromResource(resId);
        return this;
    }

    @Override
    public IPolylineOptions dottedLine(boolean dottedLine) {
        options.setDottedLine(dottedLine);
        return this;
    }

    @Override
    public float getZIndex() {
        return this.options.getZIndex();
    }

    @Override
    public boolean isDottedLine() {
        return this.options.isDottedLine();
    }

    public LatLng toLatLng(LocationInfo.LngLat lngLat) {
        return lngLat == null ? null : new LatLng(lngLat.latitude, lngLat.longitude);
    }

    public List<LatLng> toLatLngList(List<LocationInfo.LngLat> lngLats) {
        List<LatLng> latLngS = new ArrayList<>();
        for (LocationInfo.LngLat latLn : lngLats) {
            // Unlike toLatLng, this dereferences each element, so the list and its entries must be
            // non-null. Each result swaps the field order because LatLng takes latitude first.
            latLngS.add(new LatLng(latLn.latitude, latLn.longitude));
        }
        return latLngS;
    }

    public LocationInfo.LngLat toLngLat(LatLng latLng) {
        return latLng == null ? null : new LocationInfo.LngLat(latLng.longitude, latLng.latitude);
    }

    public List<LocationInfo.LngLat> toLngLatList(List<LatLng> latLngS) {
        List<LocationInfo.LngLat> lngLats = new ArrayList<>();
        for (LatLng latLn : latLngS) {
            lngLats.add(new LocationInfo.LngLat(latLn.longitude, latLn.latitude));
        }
        return lngLats;
    }

    @Override
    public List<LocationInfo.LngLat> getPoints() {
        // Returns new LngLat objects converted from the options' points, so editing them leaves
        // the options unchanged.
        return toLngLatList(this.options.getPoints());
    }

    @Override
    public float getWidth() {
        return this.options.getWidth();
    }

    @Override
    public boolean isVisible() {
        return this.options.isVisible();
    }

    @Override
    public int getColor() {
        return this.options.getColor();
    }

    @Override
    public IPolylineOptions smoothIcon(@DrawableRes int resId) {
        this.smoothTexture = BitmapDescriptorFactory.fromResource(resId);
        return this;
    }
}
