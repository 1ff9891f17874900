/*
 * Adapts an AMap Marker to the MarkerOverlay interface by forwarding each call to the wrapped SDK
 * marker. Coordinates are converted between the app's LngLat and AMap's LatLng on every read and
 * write, and icons are turned into BitmapDescriptors. App-level ScaleAnimation and MoveAnimation
 * objects are translated into AMap animations whose callbacks relay to the app listener. Equality
 * comes from MarkerWrapper, so two AmapMarker instances around the same Marker compare equal.
 */
package app.map.marker.amap;

import android.graphics.Bitmap;

import androidx.annotation.DrawableRes;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.garvevel.loc.LocationInfo;

import app.animation.MarkerAnimation;
import app.animation.MoveAnimation;
import app.animation.ScaleAnimation;
import app.map.marker.MarkerWrapper;

public class AmapMarker extends MarkerWrapper<Marker> {

    public AmapMarker(Marker target) {
        super(target);
    }

    @Override
    public void setAlpha(float alpha) {
        target.setAlpha(alpha);
    }

    @Override
    public void setRotateAngle(float rotate) {
        target.setRotateAngle(rotate);
    }

    @Override
    public void setClickable(boolean clickable) {
        target.setClickable(clickable);
    }

    @Override
    public void setSnippet(String snippet) {
        target.setSnippet(snippet);
    }

    @Override
    public void bringToTop() {
        // bringToTop maps onto the SDK's setToTop, which raises this marker above the others.
        target.setToTop();
    }

    @Override
    public void setPeriod(int period) {
        target.setPeriod(period);
    }

    @Override
    public void setPerspective(boolean perspective) {
        target.setPerspective(perspective);
    }

    @Override
    public int getZIndex() {
        // AMap's z-index value is cast to int here, so any fraction is dropped: 2.7 reads back as
        // 2, while a value set through setZIndex(int) comes back unchanged.
        return (int) target.getZIndex();
    }

    @Override
    public void destroy() {
        target.destroy();
    }

    @Override
    public float getAnchorX() {
        // The U anchor is the horizontal fraction of the icon and is reported as X; V, below, is
        // the vertical one.
        return target.getAnchorU();
    }

    @Override
    public float getAnchorY() {
        return target.getAnchorV();
    }

    @Override
    public LocationInfo.LngLat getPosition() {
        LatLng latLng = target.getPosition();
        // AMap's LatLng is latitude-first while LngLat's constructor takes longitude first, so the
        // fields are swapped: LatLng(39.9, 116.4) becomes LngLat(116.4, 39.9).
        return new LocationInfo.LngLat(latLng.longitude, latLng.latitude);
    }

    @Override
    public String getTitle() {
        return target.getTitle();
    }

    @Override
    public int getPeriod() {
        return target.getPeriod();
    }

    @Override
    public void hideInfoWindow() {
        target.hideInfoWindow();
    }

    @Override
    public boolean isVisible() {
        return target.isVisible();
    }

    @Override
    public boolean isDraggable() {
        return target.isDraggable();
    }

    @Override
    public boolean isPerspective() {
        return target.isPerspective();
    }

    @Override
    public boolean isFlat() {
        return target.isFlat();
    }

    @Override
    public float getAlpha() {
        return target.getAlpha();
    }

    @Override
    public float getRotateAngle() {
        return target.getRotateAngle();
    }

    @Override
    public void setZIndex(int zIndex) {
        target.setZIndex(zIndex);
    }

    @Override
    public String getSnippet() {
        return target.getSnippet();
    }

    @Override
    public void remove() {
        target.remove();
    }

    @Override
    public void showInfoWindow() {
        target.showInfoWindow();
    }

    @Override
    public void setIcon(@DrawableRes int iconRes) {
        // fromResource builds the descriptor from the drawable id; the Bitmap overload at the end
        // of the class uses fromBitmap instead.
        target.setIcon(BitmapDescriptorFactory.fromResource(iconRes));
    }

    @Override
    public void setVisible(boolean visible) {
        target.setVisible(visible);
    }

    @Override
    public void startAnimation() {
        target.startAnimation();
    }

    @Override
    public void setDraggable(boolean draggable) {
        target.setDraggable(draggable);
    }

    @Override
    public void setFlat(boolean flat) {
        target.setFlat(flat);
    }

    @Override
    public void setPosition(LocationInfo.LngLat lngLat) {
        // This is the reverse of getPosition: the LngLat fields are reordered into AMap's
        // latitude-first constructor.
        target.setPosition(new LatLng(lngLat.latitude, lngLat.longitude));
    }

    @Override
    public void setAnchor(float anchorU, float anchorV) {
        target.setAnchor(anchorU, anchorV);
    }

    @Override
    public void setAnimation(MarkerAnimation animation) {
        // Each supported animation type is converted into a new AMap Animation and installed on
        // the marker for startAnimation to run.
        if (animation instanceof ScaleAnimation) {
            final ScaleAnimation anim = (ScaleAnimation) animation;
            // The start and end scales are passed for both X and Y, so scaling is uniform: a start
            // of 0.5 and an end of 1.0 grows the icon to twice its starting size on each axis.
            Animation amapAnimation = new com.amap.api.maps.model.animation.ScaleAnimation(anim.getStartScale(),
                    anim.getEndScale(), anim.getStartScale(), anim.getEndScale());
            amapAnimation.setDuration(anim.getDuration());
            amapAnimation.setInterpolator(anim.getInterpolator());
            // The listener is read from anim each time a callback fires rather than captured now,
            // so a listener attached to anim after this call still receives events, and a null
            // listener is skipped.
            amapAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart() {
                    MarkerAnimation.AnimationListener listener = anim.getListener();
                    if (listener != null) {
                        listener.onAnimationStart();
                    }
                }

                @Override
                public void onAnimationEnd() {
                    MarkerAnimation.AnimationListener listener = anim.getListener();
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                }
            });
            target.setAnimation(amapAnimation);
        } else if (animation instanceof MoveAnimation) {
            final MoveAnimation anim = (MoveAnimation) animation;
            LocationInfo.LngLat point = anim.getPoint();
            LatLng latLng = new LatLng(point.latitude, point.longitude);
            // The translate animation targets the given point, converted from LngLat to
            // latitude-first LatLng.
            Animation amapAnimation = new TranslateAnimation(latLng);
            amapAnimation.setInterpolator(anim.getInterpolator());
            amapAnimation.setDuration(anim.getDuration());
            // This uses the same relay as the scale branch: the callbacks look up anim's listener
            // at fire time and skip a null one.
            amapAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart() {
                    MarkerAnimation.AnimationListener listener = anim.getListener();
                    if (listener != null) {
                        listener.onAnimationStart();
                    }
                }

                @Override
                public void onAnimationEnd() {
                    MarkerAnimation.AnimationListener listener = anim.getListener();
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                }
            });

            target.setAnimation(amapAnimation);
        } else {
            // Any other MarkerAnimation type, or null, leaves the marker with no animation.
            target.setAnimation(null);
        }
    }

    @Override
    public void setTitle(String title) {
        target.setTitle(title);
    }

    @Override
    public void setIcon(Bitmap bitmap) {
        target.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
    }
}
