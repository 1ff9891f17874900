/*
 * Stand-in for the AMap SDK's ScaleAnimation (com.amap.api.maps, not served): grows or shrinks a
 * marker from one scale to another. Nothing is drawn here, so the marker keeps no scale.
 */
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;

public class ScaleAnimation extends Animation {

    /**
     * All four scale values are ignored.
     */
    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
    }

    @Override
    protected void applyEnd(Marker marker) {
    }
}
