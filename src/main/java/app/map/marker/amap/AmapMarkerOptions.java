/*
 * Builds an AMap MarkerOptions through the IMarkerOptions interface. Each setter writes into the
 * wrapped options object and returns this so calls can be chained, and each getter reads the value
 * back. The options object is created empty in the constructor and is handed out by getTarget.
 * Positions are converted between LngLat and AMap's latitude-first LatLng.
 */
package app.map.marker.amap;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.DrawableRes;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.garvevel.loc.LocationInfo;
import com.garvevel.map.overlay.marker.IMarkerOptions;

import app.map.marker.MarkerOptionsWrapper;

public class AmapMarkerOptions extends MarkerOptionsWrapper<MarkerOptions> {

    public AmapMarkerOptions() {
        super(new MarkerOptions());
    }

    /**
     * The animation type is not kept: getAnimateType reports none, and setAnimateType returns
     * without storing its argument.
     */
    @Override
    public IMarkerOptions.MarkerAnimateType getAnimateType() {
        return MarkerAnimateType.none;
    }

    @Override
    public IMarkerOptions setAnimateType(MarkerAnimateType animateType) {
        return this;
    }

    @Override
    public IMarkerOptions setDraggable(boolean draggable) {
        options.draggable(draggable);
        return this;
    }

    @Override
    public IMarkerOptions setAnchor(float anchorU, float anchorV) {
        options.anchor(anchorU, anchorV);
        return this;
    }

    @Override
    public IMarkerOptions setClickable(boolean clickable) {
        options.clickable(clickable);
        return this;
    }

    /**
     * Touchable and clickable share the SDK's single clickable flag, so whichever of setClickable
     * and setTouchable runs last decides it, and isClickable reports that value.
     */
    @Override
    public IMarkerOptions setTouchable(boolean touchable) {
        options.clickable(touchable);
        return this;
    }

    @Override
    public IMarkerOptions setIcon(Bitmap bitmap) {
        options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        return this;
    }

    @Override
    public IMarkerOptions setView(View view) {
        // fromView turns the view into an icon descriptor, replacing any icon set by setIcon or
        // setIconResource; whichever icon setter is called last wins.
        options.icon(BitmapDescriptorFactory.fromView(view));
        return this;
    }

    @Override
    public IMarkerOptions setVisible(boolean visible) {
        options.visible(visible);
        return this;
    }

    @Override
    public IMarkerOptions setTitle(String title) {
        options.title(title);
        return this;
    }

    @Override
    public IMarkerOptions setPosition(LocationInfo.LngLat lngLat) {
        // The LngLat is reordered into LatLng's latitude-first constructor; getPosition swaps the
        // values back.
        options.position(new LatLng(lngLat.latitude, lngLat.longitude));
        return this;
    }

    @Override
    public IMarkerOptions setAlpha(float alpha) {
        options.alpha(alpha);
        return this;
    }

    @Override
    public int getPriority() {
        // Priority is stored in the SDK's zIndex and cast to int on read, so setPriority(3)
        // followed by getPriority() returns 3.
        return (int) options.getZIndex();
    }

    @Override
    public IMarkerOptions setFlat(boolean flat) {
        options.setFlat(flat);
        return this;
    }

    @Override
    public float getAnchorX() {
        return options.getAnchorU();
    }

    @Override
    public float getAnchorY() {
        return options.getAnchorV();
    }

    @Override
    public LocationInfo.LngLat getPosition() {
        LatLng latLng = options.getPosition();
        return new LocationInfo.LngLat(latLng.longitude, latLng.latitude);
    }

    @Override
    public String getTitle() {
        return options.getTitle();
    }

    @Override
    public int getZIndex() {
        // The interface's z-index is stored in the SDK's period field rather than its zIndex, so
        // getZIndex and setZIndex round-trip through period: setZIndex(5) makes getZIndex return 5
        // and leaves getPriority unaffected.
        return options.getPeriod();
    }

    @Override
    public boolean isVisible() {
        return options.isVisible();
    }

    @Override
    public boolean isDraggable() {
        return options.isDraggable();
    }

    @Override
    public boolean isFlat() {
        return options.isFlat();
    }

    @Override
    public boolean isClickable() {
        return options.isClickable();
    }

    @Override
    public float getAlpha() {
        return options.getAlpha();
    }

    @Override
    public IMarkerOptions setPriority(int priority) {
        options.zIndex(priority);
        return this;
    }

    @Override
    public float getRotation() {
        return options.getRotateAngle();
    }

    @Override
    public String getSnippet() {
        return options.getSnippet();
    }

    @Override
    public IMarkerOptions setIconResource(@DrawableRes int iconRes) {
        options.icon(BitmapDescriptorFactory.fromResource(iconRes));
        return this;
    }

    @Override
    public IMarkerOptions setRotation(float rotate) {
        options.rotateAngle(rotate);
        return this;
    }

    @Override
    public IMarkerOptions setZIndex(int zIndex) {
        options.period(zIndex);
        return this;
    }

    @Override
    public IMarkerOptions setSnippet(String snippet) {
        options.snippet(snippet);
        return this;
    }

    @Override
    public Bundle getExtraData() {
        // No extra data is held: getExtraData returns null and setExtraData discards its Bundle.
        return null;
    }

    @Override
    public IMarkerOptions setExtraData(Bundle extraData) {
        return this;
    }
}
