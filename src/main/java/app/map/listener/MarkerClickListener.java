/*
 * Marker tap callback that receives the wrapped MarkerOverlay and returns a boolean.
 */
package app.map.listener;

import app.map.marker.MarkerOverlay;

public interface MarkerClickListener {
    boolean onMarkerClick(MarkerOverlay marker);
}
