/*
 * Stand-in for the AMap SDK's MyLocationStyle (com.amap.api.maps, not served): how the device's
 * position is shown and how often it is refreshed.
 */
package com.amap.api.maps.model;

import android.graphics.Color;

public final class MyLocationStyle {

    private long interval = 2000;
    /**
     * Type, icon and colours have no getters here and are never read back, unlike the SDK's class,
     * which returns each.
     */
    private int myLocationType;
    private BitmapDescriptor myLocationIcon;
    private int strokeColor = Color.BLUE;
    private int radiusFillColor = Color.argb(100, 0, 0, 180);

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
