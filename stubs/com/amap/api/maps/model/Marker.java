/*
 * Stand-in for the AMap SDK's Marker (com.amap.api.maps, not served): a marker on the map, made
 * by AMap.addMarker and kept in the map's marker list (drawing order) until removed.
 */
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.Animation;

import java.util.ArrayList;
import java.util.List;

public final class Marker {

    private final String id;
    private final List<Marker> owner;
    private LatLng position;
    private String title;
    private String snippet;
    private BitmapDescriptor icon;
    private float anchorU;
    private float anchorV;
    private boolean draggable;
    private boolean perspective;
    private boolean flat;
    private boolean visible;
    private boolean clickable;
    private boolean infoWindowShown;
    private float alpha;
    private float zIndex;
    private float rotateAngle;
    private int period;
    private Animation animation;

    /** Made by AMap.addMarker, which passes the marker list the marker leaves on remove(). */
    public Marker(String id, MarkerOptions options, List<Marker> owner) {
        this.id = id;
        this.owner = owner;
        position = options.getPosition();
        title = options.getTitle();
        snippet = options.getSnippet();
        icon = options.getIcon();
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        draggable = options.isDraggable();
        perspective = options.isPerspective();
        flat = options.isFlat();
        visible = options.isVisible();
        clickable = options.isClickable();
        alpha = options.getAlpha();
        zIndex = options.getZIndex();
        rotateAngle = options.getRotateAngle();
        period = options.getPeriod();
    }

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        if (icon != null) {
            icons.add(icon);
        }
        return icons;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public boolean isPerspective() {
        return perspective;
    }

    public void setPerspective(boolean perspective) {
        this.perspective = perspective;
    }

    public boolean isFlat() {
        return flat;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = Math.max(1, period);
    }

    /** Draws this marker last, above the others. */
    public void setToTop() {
        if (owner.remove(this)) {
            owner.add(this);
        }
    }

    /**
     * Only sets a flag that nothing reads, so no info window appears, unlike the SDK, which shows
     * one above the marker.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public boolean startAnimation() {
        if (animation == null) {
            return false;
        }
        animation.play(this);
        return true;
    }

    public void remove() {
        owner.remove(this);
    }

    public void destroy() {
        remove();
        icon = null;
        animation = null;
    }
}
