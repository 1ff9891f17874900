package app.core.map.infowindow;

import android.view.View;

import app.map.marker.MarkerOverlay;

/**
 * Gives the view shown above a marker when its info window opens.
 */
public interface InfoWindowAdapter {

    View getInfoWindow(MarkerOverlay marker);
}
