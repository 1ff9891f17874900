/*
 * Retry handler shaped for RxJava's retryWhen. It pairs each upstream error with an attempt
 * number. For connection and timeout errors it emits a timer whose delay grows linearly with the
 * attempt, and the source is resubscribed when the timer fires. Any other error, or one past the
 * limit, is passed on and ends the retrying.
 */
package net.torbeto;

import app.common.LogUtils;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {

    private int maxRetries = 5;
    /**
     * By default there are 5 retries, the first delay is 5000 ms, and each later delay is 5000 ms
     * longer than the one before.
     */
    private long initialDelayMillis = 1000 * 5;
    private long delayIncrementMillis = 1000 * 5;
    public RetryWithDelay() {
    	
    }

    /**
     * This constructor keeps the default 5000 ms increment.
     */
    public RetryWithDelay(int maxRetries, long initialDelayMillis) {
        this.maxRetries = maxRetries;
        this.initialDelayMillis = initialDelayMillis;
    }

    public RetryWithDelay(int maxRetries, long initialDelay, long delayIncrement) {
        this.maxRetries = maxRetries;
        this.initialDelayMillis = initialDelay;
        this.delayIncrementMillis = delayIncrement;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> errors) throws Throwable {

    	   // 将每次错误与重试序号(1..maxRetries+1)配对
    	   return errors.zipWith(Observable.range(1, maxRetries + 1), new BiFunction<Throwable, Integer, RetryAttempt>() {
               @Override
               public RetryAttempt apply(Throwable throwable, Integer i){
                   // The range holds maxRetries + 1 numbers, so the error that comes after the
                   // last retry still gets paired and reaches flatMap, where it is rethrown.
                   return new RetryAttempt(throwable, i);
               }
           }).flatMap(new Function<RetryAttempt, Observable<?>>() {
               @Override
               public Observable<?> apply(RetryAttempt retryAttempt) throws Throwable {
                   // 仅连接或超时类错误按递增延迟重试，其余错误直接抛出
                   if ((retryAttempt.throwable instanceof ConnectException
                           || retryAttempt.throwable instanceof SocketTimeoutException
                           || retryAttempt.throwable instanceof TimeoutException)
                           && retryAttempt.retryCount < maxRetries + 1) {
                       LogUtils.log(getClass().getSimpleName(), "retry:" + retryAttempt.retryCount);
                       // The delay is initial + (attempt - 1) * increment. With the defaults,
                       // attempt 1 waits 5000 ms and attempt 3 waits 15000 ms, while the sixth
                       // failure fails the check above and is rethrown.
                       return Observable.timer(RetryWithDelay.this.initialDelayMillis +
                               (retryAttempt.retryCount - 1) * RetryWithDelay.this.delayIncrementMillis,
                               TimeUnit.MILLISECONDS);
                   }

                   return Observable.error(retryAttempt.throwable);
               }
           });
        
    }

    public class RetryAttempt {

        private Throwable throwable;
        private int retryCount;

        public RetryAttempt(Throwable throwable, int i) {
            this.retryCount = i;
            this.throwable = throwable;
        }
    }

}
