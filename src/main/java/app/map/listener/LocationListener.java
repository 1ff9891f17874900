/*
 * Callback that receives each location as a LocationInfo.
 */
package app.map.listener;

import com.garvevel.loc.LocationInfo;

public interface LocationListener {
    void onLocation(LocationInfo location);
}
