/*
 * Wraps an SDK polyline of type T and takes equals and hashCode from it, so wrappers around the
 * same polyline act as equal set members and map keys.
 */
package app.map.polyline;

public abstract class PolylineWrapper<T> implements PolylineOverlay {

    public T target;

    public PolylineWrapper(T target) {
        this.target = target;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PolylineWrapper)) return false;
        return (this.target.equals(((PolylineWrapper) obj).target));
    }

    @Override
    public int hashCode() {
        return target.hashCode();
    }
}
