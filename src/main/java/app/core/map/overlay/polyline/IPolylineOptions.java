package app.core.map.overlay.polyline;

import androidx.annotation.DrawableRes;

import com.garvevel.loc.LocationInfo;

import java.util.List;

import app.overlay.Wrapper;

/**
 * Options of a polyline, independent of the map SDK: points, look, and the textures of the
 * traffic states.
 */
public interface IPolylineOptions<T> extends Wrapper<T> {

    IPolylineOptions points(List<LocationInfo.LngLat> points);

    IPolylineOptions zIndex(float zIndex);

    IPolylineOptions colorValues(List<Integer> colorValues);

    IPolylineOptions visible(boolean visible);

    IPolylineOptions color(int color);

    IPolylineOptions width(float width);

    IPolylineOptions dottedLine(boolean dottedLine);

    IPolylineOptions smoothIcon(@DrawableRes int resId);

    IPolylineOptions slowIcon(@DrawableRes int resId);

    IPolylineOptions congestedIcon(@DrawableRes int resId);

    IPolylineOptions severeIcon(@DrawableRes int resId);

    IPolylineOptions defaultIcon(@DrawableRes int resId);

    IPolylineOptions dottedIcon(@DrawableRes int resId);

    float getZIndex();

    boolean isDottedLine();

    List<LocationInfo.LngLat> getPoints();

    float getWidth();

    boolean isVisible();

    int getColor();
}
