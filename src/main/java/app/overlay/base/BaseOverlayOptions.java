/*
 * Base for option builders, keeping the wrapped SDK options object that getTarget returns.
 */
package app.overlay.base;

public abstract class BaseOverlayOptions<T> implements OverlayOptions<T> {

    public T target;

    public BaseOverlayOptions(T target) {
        this.target = target;
    }

    @Override
    public T getTarget() {
        return target;
    }
}
