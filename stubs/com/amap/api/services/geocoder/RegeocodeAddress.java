/*
 * Stand-in for the AMap search SDK's RegeocodeAddress (com.amap.api.services, not served): the
 * address of a point, taken from the nearest known place, and the places within the query's
 * radius, nearest first.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.PoiStore;

import java.util.List;

public class RegeocodeAddress {

    private final PoiStore.Entry place;
    private final List<PoiItem> pois;

    RegeocodeAddress(PoiStore.Entry place, List<PoiItem> pois) {
        this.place = place;
        this.pois = pois;
    }

    public String getFormatAddress() {
        return PoiStore.formatAddress(place);
    }

    public String getCountry() {
        // This is always 中国 whatever the point, unlike AMap, whose service reports the point's own
        // country.
        return PoiStore.COUNTRY;
    }

    public String getProvince() {
        return place.province;
    }

    public String getCity() {
        return place.city;
    }

    public String getDistrict() {
        return place.district;
    }

    public StreetNumber getStreetNumber() {
        return new StreetNumber(place.street, place.number);
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
