/*
 * Implements MapProjection for an AMap by asking the map for its current Projection on every call
 * and converting between LngLat and LatLng. Nothing is cached, so each result reflects the map's
 * camera at the moment of the call.
 */
package app.map.projection.amap;

import android.graphics.Point;
import android.graphics.PointF;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.garvevel.loc.LocationInfo;

import app.location.LngLatBounds;
import app.map.projection.MapObjectHolder;

public class AMapProjection extends MapObjectHolder<AMap> {

    public AMapProjection(AMap map) {
        super(map);
    }

    @Override
    public Point toScreenPoint(LocationInfo.LngLat lngLat) {
        // lngLat is dereferenced directly, so it must be non-null, and its fields are reordered
        // because LatLng takes latitude first.
        return map.getProjection().toScreenLocation(new LatLng(lngLat.latitude, lngLat.longitude));
    }

    @Override
    @Deprecated
    public PointF toMapPointF(LocationInfo.LngLat lngLat) {
        return map.getProjection().toMapLocation(new LatLng(lngLat.latitude, lngLat.longitude));
    }

    @Override
    public float toGlWidth(int mapWidth) {
        return map.getProjection().toOpenGLWidth(mapWidth);
    }

    @Override
    public LngLatBounds getBounds(LocationInfo.LngLat center, float zoom) {
        LatLngBounds bounds = map.getProjection()
                .getMapBounds(new LatLng(center.latitude, center.longitude), zoom);
        LngLatBounds.Builder builder = new LngLatBounds.Builder();
        // Adds the southwest and northeast corners, converted to longitude-first LngLat, so the
        // built bounds span the rectangle between them.
        builder.addPoints(
                new LocationInfo.LngLat(bounds.southwest.longitude, bounds.southwest.latitude),
                new LocationInfo.LngLat(bounds.northeast.longitude, bounds.northeast.latitude));
        return builder.build();
    }

    @Override
    public LocationInfo.LngLat fromScreenLocation(Point point) {
        LatLng latLng = map.getProjection().fromScreenLocation(point);
        // The returned LatLng is converted back with the coordinate order swapped to longitude
        // first.
        return new LocationInfo.LngLat(latLng.longitude, latLng.latitude);
    }
}
