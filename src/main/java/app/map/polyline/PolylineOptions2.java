package app.map.polyline;

import androidx.annotation.DrawableRes;

import com.garvevel.loc.LocationInfo;

import java.util.List;

import app.overlay.Wrapper;

/**
 * Map-neutral polyline builder. Setters return the builder for chaining, and the wrapped SDK
 * object comes from Wrapper's getTarget.
 */
public interface PolylineOptions2<T> extends Wrapper<T> {

    PolylineOptions2 width(float width);

    PolylineOptions2 color(int color);

    /**
     * Icon methods take drawable resource ids, not bitmaps.
     */
    PolylineOptions2 icon(@DrawableRes int icon);

    PolylineOptions2 startCapIcon(@DrawableRes int icon);

    PolylineOptions2 endCapIcon(@DrawableRes int icon);

    PolylineOptions2 cornerIcon(@DrawableRes int icon);

    PolylineOptions2 jointIcon(@DrawableRes int icon);

    PolylineOptions2 dashIcon(@DrawableRes int icon);

    PolylineOptions2 dashPattern(List<Integer> pattern);

    PolylineOptions2 geodesic(boolean geodesic);

    boolean isGeodesic();

    PolylineOptions2 visible(boolean visible);

    float getWidth();

    int getColor();

    float getAlpha();

    boolean isVisible();

    PolylineOptions2 points(List<LocationInfo.LngLat> points);

    List<LocationInfo.LngLat> getPoints3();

    /**
     * zIndex takes a float here, while marker z-index is an int.
     */
    PolylineOptions2 zIndex(float zIndex);

}
