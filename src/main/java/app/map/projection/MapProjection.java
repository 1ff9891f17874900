package app.map.projection;

import android.graphics.Point;
import android.graphics.PointF;

import com.garvevel.loc.LocationInfo;

import app.location.LngLatBounds;

/**
 * Platform-neutral conversions between LngLat points and screen, map and OpenGL coordinates, each
 * backed by one map instance.
 */
public interface MapProjection {

    /**
     * 地理坐标转换屏幕坐标
     */
    Point toScreenPoint(LocationInfo.LngLat lngLat);

    /**
     * 地理坐标转换地图坐标
     */
    PointF toMapPointF(LocationInfo.LngLat lngLat);

    /**
     * 屏幕宽度转换为地图OpenGL宽度
     */
    float toGlWidth(int mapWidth);

    /**
     * 根据中心点和缩放级别计算地图范围，返回西南角和东北角
     *
     * @param center 中心点
     * @param zoom   缩放级别
     * @return 地图范围
     */
    LngLatBounds getBounds(LocationInfo.LngLat center, float zoom);

    /**
     * 屏幕坐标转换成经纬度坐标系统的坐标点。
     *
     * @param point 点
     */
    LocationInfo.LngLat fromScreenLocation(Point point);

}
