/*
 * Stand-in for the AMap SDK's CameraUpdate (com.amap.api.maps, not served): a camera move, made
 * by CameraUpdateFactory, that gives the camera position it leads to on a given map.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    abstract CameraPosition apply(AMap map);
}
