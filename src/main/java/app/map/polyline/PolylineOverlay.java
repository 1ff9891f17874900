/*
 * Declares the SDK-neutral polyline operations: reading and setting width, color, alpha,
 * visibility and the LngLat point list, and removing the line.
 */
package app.map.polyline;

import com.garvevel.loc.LocationInfo;

import java.util.List;

public interface PolylineOverlay {

    void setWidth(float width);

    int getColor();

    void setColor(int color);

    float getAlpha();

    boolean isVisible();

    List<LocationInfo.LngLat> getPoints();

    void setPoints(List<LocationInfo.LngLat> points);

    float getWidth();

    void setAlpha(float alpha);

    void setVisible(boolean visible);

    void remove();
}
