/*
 * Stand-in for the AMap search SDK's LatLonPoint (com.amap.api.services, not served): a point
 * given latitude first.
 */
package com.amap.api.services.core;

public class LatLonPoint {

    /**
     * Fixed once made, unlike the SDK's LatLonPoint, which also has setters for both values.
     */
    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLonPoint)) return false;
        LatLonPoint other = (LatLonPoint) o;
        return Double.compare(latitude, other.latitude) == 0 && Double.compare(longitude, other.longitude) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }
}
