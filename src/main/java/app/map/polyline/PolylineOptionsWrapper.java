/*
 * Holds a map SDK's polyline options object of type T and returns it from getTarget for callers to
 * configure.
 */
package app.map.polyline;

import app.core.map.overlay.polyline.IPolylineOptions;

public abstract class PolylineOptionsWrapper<T> implements IPolylineOptions<T> {

    public T options;

    public PolylineOptionsWrapper(T options) {
        this.options = options;
    }

    @Override
    public T getTarget() {
        return options;
    }

}
