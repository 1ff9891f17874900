/*
 * Maps four SDK result types onto LocationInfo through its Builder: a tapped POI, a
 * reverse-geocode answer, a location-layer Location and a client AMapLocation. Each method is a
 * plain field copy with no shared state. POI and reverse-geocode results are stamped with the
 * current time and errorCode 0. The two fix conversions keep the fix's own time and error. Fields
 * that a source lacks are left unset in the builder.
 */
package app.core.util;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.garvevel.loc.LocationInfo;

/**
 * Turns the map SDK's places, addresses and fixes into LocationInfo. Every result is built with
 * LocationInfo.Builder, so its LngLat (which equals() compares) is set.
 */
public final class LocationConverter {

    private LocationConverter() {
    }

    /**
     * A tapped POI: its title is the name and its street address the address.
     */
    public static LocationInfo fromPoiItem(PoiItem item) {
        // Province, city and district come from the POI's own names; country, street and street
        // number are never set for a POI.
        return new LocationInfo.Builder()
                .withLocTime(System.currentTimeMillis())
                .withName(item.getTitle())
                .withAddress(item.getSnippet())
                .withProvince(item.getProvinceName())
                .withCityName(item.getCityName())
                .withDistrict(item.getAdName())
                .withLongitude(item.getLatLonPoint().getLongitude())
                .withLatitude(item.getLatLonPoint().getLatitude())
                .withErrorCode(0)
                .build();
    }

    /**
     * The reverse-geocoded point of the query: the formatted address, and as name the nearest
     * POI's title (none when no POI lies within the query's radius).
     */
    public static LocationInfo fromRegeocode(RegeocodeQuery query, RegeocodeAddress address) {
        // Index 0 becomes the name, so when several POIs come back, the SDK's list order decides
        // which title is used.
        String name = address.getPois() == null || address.getPois().isEmpty()
                ? null : address.getPois().get(0).getTitle();
        return new LocationInfo.Builder()
                .withLocTime(System.currentTimeMillis())
                .withName(name)
                .withAddress(address.getFormatAddress())
                .withCountry(address.getCountry())
                .withProvince(address.getProvince())
                .withCityName(address.getCity())
                .withDistrict(address.getDistrict())
                .withStreet(address.getStreetNumber() == null ? null : address.getStreetNumber().getStreet())
                .withStreetNo(address.getStreetNumber() == null ? null : address.getStreetNumber().getNumber())
                .withLongitude(query.getPoint().getLongitude())
                .withLatitude(query.getPoint().getLatitude())
                .withErrorCode(0)
                .build();
    }

    /**
     * A fix of the map's location layer; its extras carry the SDK's errorCode (0, or missing, is
     * success) and errorInfo.
     */
    public static LocationInfo toLocationInfo(Location location) {
        // With null extras the result has code 0 and info null. For example, extras holding
        // errorCode 12 give errorCode 12, with errorInfo read from the same bundle, or null if
        // that key is absent.
        Bundle extras = location.getExtras();
        return new LocationInfo.Builder()
                .withLocTime(location.getTime())
                .withLongitude(location.getLongitude())
                .withLatitude(location.getLatitude())
                .withErrorCode(extras == null ? 0 : extras.getInt("errorCode", 0))
                .withErrorInfo(extras == null ? null : extras.getString("errorInfo"))
                .build();
    }

    /**
     * A fix of the location client, with its address, or its failure.
     */
    public static LocationInfo convert(AMapLocation location) {
        // Every field is copied, including errorCode and errorInfo, so a failed fix still yields a
        // LocationInfo; its error code is what tells it apart from a good fix.
        return new LocationInfo.Builder()
                .withLocTime(location.getTime())
                .withCountry(location.getCountry())
                .withProvince(location.getProvince())
                .withCityName(location.getCity())
                .withDistrict(location.getDistrict())
                .withAddress(location.getAddress())
                .withStreet(location.getStreet())
                .withStreetNo(location.getStreetNum())
                .withAoiName(location.getAoiName())
                .withName(location.getPoiName())
                .withDescription(location.getDescription())
                .withLongitude(location.getLongitude())
                .withLatitude(location.getLatitude())
                .withErrorCode(location.getErrorCode())
                .withErrorInfo(location.getErrorInfo())
                .build();
    }
}
