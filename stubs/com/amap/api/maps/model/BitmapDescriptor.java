/*
 * Stand-in for the AMap SDK's BitmapDescriptor (com.amap.api.maps, not served): an icon for a
 * marker or the location dot, kept as the drawable resource or the bitmap it was made from.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {

    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    /** The drawable resource the icon came from, 0 for a bitmap or a view. */
    public int getResourceId() {
        return resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
