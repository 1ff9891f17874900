/*
 * Stand-in for the AMap SDK's TranslateAnimation (com.amap.api.maps, not served): moves a marker
 * to a point.
 */
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class TranslateAnimation extends Animation {

    private final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }

    @Override
    protected void applyEnd(Marker marker) {
        marker.setPosition(target);
    }
}
