/*
 * Gives access to the underlying object that an adapter wraps.
 */
package app.overlay;

public interface Wrapper<T> {

    T getTarget();
}
