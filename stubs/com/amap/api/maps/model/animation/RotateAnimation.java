/*
 * Stand-in for the AMap SDK's RotateAnimation (com.amap.api.maps, not served): turns a marker
 * from one angle to another.
 */
package com.amap.api.maps.model.animation;

import com.amap.api.maps.model.Marker;

public class RotateAnimation extends Animation {

    private final float toDegree;

    public RotateAnimation(float fromDegree, float toDegree) {
        this.toDegree = toDegree;
    }

    @Override
    protected void applyEnd(Marker marker) {
        marker.setRotateAngle(toDegree);
    }
}
