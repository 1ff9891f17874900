/*
 * Stand-in for the AMap search SDK's GeocodeResult (com.amap.api.services, not served): the
 * result of an address-to-point search, which this app never makes.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
