/*
 * Single callback invoked once the map has finished loading.
 */
package app.map.listener;

/**
 * 地图加载完成
 */
public interface MapLoadedListener {
    void onMapLoaded();
}
