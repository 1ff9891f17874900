/*
 * Supplies ObservableTransformers, for use with Observable.compose, that run the upstream
 * subscription on the RxJava io scheduler and deliver items to downstream observers on the Android
 * main thread.
 */
package app.http.data;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Both transformers observe on the main thread and pass Schedulers.io() to subscribeOn.
 */
public class SchedulerTransformers{

    public static <T> ObservableTransformer<T, T> applyMainThread(){
        return new ObservableTransformer<T, T>() {

            @Override
            @NonNull
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                // subscribeOn affects the source wherever it sits in the chain, while observeOn
                // moves only what comes after it. So this order still gives io work with
                // main-thread delivery.
                return upstream.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> applyIoToMain(){
        return new ObservableTransformer<T, T>() {

            @Override
            @NonNull
            public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
                // Builds the same chain as applyMainThread.
                return upstream.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
            }
        };
    }
}
