/*
 * Base for overlay wrappers. Equality and hash code come only from the wrapped map object, so two
 * wrappers around the same object compare equal.
 */
package app.overlay.base;

public abstract class BaseOverlay<T> implements Overlay {
    public T target;

    public BaseOverlay(T target) {
        this.target = target;
    }


    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BaseOverlay)) {
            return false;
        }
        // The cast is unchecked, and a wrapper of a different subtype still compares by target
        // alone.
        BaseOverlay<T> other = (BaseOverlay<T>) o;
        return target.equals(other.target);
    }


    @Override
    public int hashCode() {
        return target.hashCode();
    }
}
