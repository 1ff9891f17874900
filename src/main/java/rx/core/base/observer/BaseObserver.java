package rx.core.base.observer;

import io.reactivex.rxjava3.subscribers.DisposableSubscriber;

/**
 * Subscriber of a Flowable call (e.g. a file download) that can be disposed through the registry.
 */
public abstract class BaseObserver<T> extends DisposableSubscriber<T> {
}
