/*
 * Stand-in for the AMap SDK's Circle (com.amap.api.maps, not served): a circle on the map, made
 * by AMap.addCircle and kept in the map's overlay list until removed.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.AMapUtils;

import java.util.Collection;

public final class Circle {

    private final String id;
    private final Collection<?> owner;
    private LatLng center;
    private double radius;
    private float strokeWidth;
    private int strokeColor;
    private int fillColor;
    private boolean visible;
    private float zIndex;

    /** Made by AMap.addCircle, which passes the overlay list the circle leaves on remove(). */
    public Circle(String id, CircleOptions options, Collection<?> owner) {
        this.id = id;
        this.owner = owner;
        center = options.getCenter();
        radius = options.getRadius();
        strokeWidth = options.getStrokeWidth();
        strokeColor = options.getStrokeColor();
        fillColor = options.getFillColor();
        visible = options.isVisible();
        zIndex = options.getZIndex();
    }

    public String getId() {
        return id;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    /** True when the point lies within the radius (metres) of the centre. */
    public boolean contains(LatLng point) {
        return center != null && point != null
                && AMapUtils.calculateLineDistance(center, point) <= radius;
    }

    public void remove() {
        owner.remove(this);
    }
}
