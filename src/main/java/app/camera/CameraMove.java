/*
 * Pairs an AMap CameraUpdate with a duration so that one camera change and its animation length
 * are passed around together as a single mutable value.
 */
package app.camera;

import com.amap.api.maps.CameraUpdate;

/**
 *  camera移动参数
 */
public class CameraMove {
    private CameraUpdate update;
    private long duration;

    public CameraMove(CameraUpdate update, long duration) {
        this.update = update;
        this.duration = duration;
    }

    public CameraUpdate getUpdate() {
        return update;
    }

    public long getDuration() {
        return duration;
    }

    public void setUpdate(CameraUpdate update) {
        this.update = update;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
