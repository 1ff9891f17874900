/*
 * A process-wide event bus built on a serialized PublishSubject: post pushes any object to the
 * current subscribers, and toObservable narrows the stream to one class.
 */
package app.event;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;
import io.reactivex.rxjava3.subjects.Subject;

public class RxBus {

    private static volatile RxBus instance;
    private final Subject subject;

    private RxBus() {
        // toSerialized lets post be called from several threads at once; a PublishSubject replays
        // nothing, so events posted before subscribing are lost.
        subject = PublishSubject.create().toSerialized();
    }

    public static RxBus getInstance() {
        RxBus rxBus = instance;
        if (rxBus == null) {
            synchronized (RxBus.class) {
                rxBus = instance;
                if (rxBus == null) {
                    rxBus = new RxBus();
                    instance = rxBus;
                }
            }
        }
        return rxBus;
    }

    public boolean hasObservers() {
        return subject.hasObservers();
    }

    public void post(Object o) {
        subject.onNext(o);
    }

    public <T> Observable<T> toObservable(Class<T> clazz) {
        return subject.ofType(clazz);
    }
}
