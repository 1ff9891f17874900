/*
 * Holds a map SDK's marker options object of type T and returns it from getTarget, so subclasses
 * configure that object directly.
 */
package app.map.marker;

import com.garvevel.map.overlay.marker.IMarkerOptions;

/**
 * describe: marker配置包装
 */

public abstract class MarkerOptionsWrapper<T> implements IMarkerOptions<T> {

    public T options;

    public MarkerOptionsWrapper(T options) {
        this.options = options;
    }

    @Override
    public T getTarget() {
        return options;
    }
}
