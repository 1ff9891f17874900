/*
 * Wraps an SDK marker of type T and takes equals and hashCode from it, so two wrappers around the
 * same marker count as equal in sets and maps.
 */
package app.map.marker;

/**
 * describe: marker包装
 */

public abstract class MarkerWrapper<T> implements MarkerOverlay {

    public T target;

    public MarkerWrapper(T target) {
        this.target = target;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof MarkerWrapper)) return false;
        return (this.target.equals(((MarkerWrapper) obj).target));
    }

    @Override
    public int hashCode() {
        return target.hashCode();
    }
}
