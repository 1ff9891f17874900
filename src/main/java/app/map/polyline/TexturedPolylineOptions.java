/*
 * Interface only: it names the options that an SDK-specific polyline must accept, expressed as
 * LocationInfo.LngLat points and drawable ids. It exposes the SDK object through Wrapper.
 */
package app.map.polyline;

import androidx.annotation.DrawableRes;

import com.garvevel.loc.LocationInfo;

import java.util.List;

import app.overlay.Wrapper;

/**
 * Map-neutral polyline builder. Setters return the builder for chaining, and the wrapped SDK
 * object comes from Wrapper's getTarget.
 * Its icons texture the line itself, its start and end caps, corners, joints and dashes.
 */
public interface TexturedPolylineOptions<T> extends Wrapper<T> {

    /**
     * Setters return the raw TexturedPolylineOptions type, so a chain of calls loses T, and
     * getTarget on the chain's result gives Object unless cast.
     */
    TexturedPolylineOptions width(float width);

    TexturedPolylineOptions color(int color);

    /**
     * Icon methods take drawable resource ids, not bitmaps.
     */
    TexturedPolylineOptions icon(@DrawableRes int icon);

    TexturedPolylineOptions startCapIcon(@DrawableRes int icon);

    TexturedPolylineOptions endCapIcon(@DrawableRes int icon);

    TexturedPolylineOptions cornerIcon(@DrawableRes int icon);

    TexturedPolylineOptions jointIcon(@DrawableRes int icon);

    TexturedPolylineOptions dashIcon(@DrawableRes int icon);

    TexturedPolylineOptions dashPattern(List<Integer> pattern);

    TexturedPolylineOptions geodesic(boolean geodesic);

    boolean isGeodesic();

    TexturedPolylineOptions visible(boolean visible);

    float getWidth();

    int getColor();

    /**
     * Alpha has a getter but no setter in this interface, so its value is decided by the
     * implementation alone.
     */
    float getAlpha();

    boolean isVisible();

    TexturedPolylineOptions points(List<LocationInfo.LngLat> points);

    List<LocationInfo.LngLat> getPoints();

    /**
     * zIndex takes a float here, while marker z-index is an int.
     */
    TexturedPolylineOptions zIndex(float zIndex);

}
