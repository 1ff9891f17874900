/*
 * Stand-in for the AMap SDK's UiSettings (com.amap.api.maps, not served): the map's controls and
 * gesture switches. The stand-in map pans by touch only while scroll gestures are on.
 */
package com.amap.api.maps;

public final class UiSettings {

    /**
     * Apart from the scroll flag, these settings are only stored and never read, so unlike the SDK
     * they show no controls, move no logo and change no other gesture.
     */
    private boolean scaleControlsEnabled;
    private boolean zoomControlsEnabled = true;
    private boolean scrollGesturesEnabled = true;
    private boolean zoomGesturesEnabled = true;
    private boolean rotateGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean gestureScaleByMapCenter;
    private boolean zoomInByScreenCenter;
    private int logoPosition;
    private int logoBottomMargin;
    private int logoLeftMargin;

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return scrollGesturesEnabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGesturesEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGesturesEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        scrollGesturesEnabled = enabled;
        zoomGesturesEnabled = enabled;
        rotateGesturesEnabled = enabled;
        tiltGesturesEnabled = enabled;
    }

    public void setGestureScaleByMapCenter(boolean enabled) {
        gestureScaleByMapCenter = enabled;
    }

    public void setZoomInByScreenCenter(boolean enabled) {
        zoomInByScreenCenter = enabled;
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }

    public void setLogoBottomMargin(int margin) {
        logoBottomMargin = margin;
    }

    public void setLogoLeftMargin(int margin) {
        logoLeftMargin = margin;
    }
}
