/*
 * Declares the SDK-neutral marker operations the app calls: reading and setting position, text,
 * visibility, alpha, anchor, z-index, rotation and icon, attaching and starting an animation,
 * showing or hiding the info window, and removal. Positions use LocationInfo.LngLat, so each
 * implementation converts to its SDK's own coordinate type; AmapMarker, for one, converts to
 * AMap's latitude-first LatLng.
 */
package app.map.marker;

import android.graphics.Bitmap;

import androidx.annotation.DrawableRes;

import com.garvevel.loc.LocationInfo;

import app.animation.MarkerAnimation;

public interface MarkerOverlay {

    LocationInfo.LngLat getPosition();

    String getTitle();

    String getSnippet();

    boolean isVisible();

    float getAlpha();

    boolean isDraggable();

    boolean isFlat();

    int getPeriod();

    float getAnchorX();

    float getAnchorY();

    int getZIndex();

    float getRotateAngle();

    boolean isPerspective();

    void setAlpha(float alpha);

    void setVisible(boolean visible);

    void setPosition(LocationInfo.LngLat lngLat);

    /**
     * Anchor values are read back separately, U through getAnchorX and V through getAnchorY.
     */
    void setAnchor(float anchorU, float anchorV);

    void setZIndex(int zIndex);

    void setTitle(String title);

    void setSnippet(String snippet);

    void setDraggable(boolean draggable);

    void setFlat(boolean isFlat);

    void setRotateAngle(float rotate);

    void setPeriod(int period);

    /**
     * One setIcon takes a drawable resource id, the other a ready Bitmap.
     */
    void setIcon(@DrawableRes int iconRes);

    void setIcon(Bitmap bitmap);

    void setAnimation(MarkerAnimation animation);

    void setClickable(boolean clickable);

    void setPerspective(boolean perspective);

    void startAnimation();

    void hideInfoWindow();

    void showInfoWindow();

    void remove();

    void destroy();

    void bringToTop();

}
