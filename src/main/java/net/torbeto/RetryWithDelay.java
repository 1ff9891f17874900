package net.torbeto;

import app.common.LogUtils;

import f.a.a.c.g0;
import f.a.a.g.o_2;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class RetryWithDelay implements o_2<g0<? extends Throwable>, g0<?>> {

    private int maxRetries = 5;
    /**
     * Defaults: 5 retries, the first after 5000 ms, each later one 5000 ms longer.
     */
    private long initialDelayMillis = 1000 * 5;
    private long delayIncrementMillis = 1000 * 5;
    public RetryWithDelay() {
    	
    }

    /**
     * The increment keeps its default of 5000 ms with this constructor.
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
    public g0<?> apply(g0<? extends Throwable> errors) throws Throwable {

    	   // 将每次错误与重试序号(1..maxRetries+1)配对
    	   return errors.v8(g0.B4(1, maxRetries + 1), new f.a.a.g.c_2<Throwable, Integer, RetryAttempt>() {
               @Override
               public RetryAttempt apply(Throwable throwable, Integer i){
                   return new RetryAttempt(throwable, i);
               }
           }).n2(new f.a.a.g.o_2<RetryAttempt, g0<?>>() {
               @Override
               public g0<?> apply(RetryAttempt retryAttempt) throws Throwable {
                   // 仅连接或超时类错误按递增延迟重试，其余错误直接抛出
                   if ((retryAttempt.throwable instanceof ConnectException
                           || retryAttempt.throwable instanceof SocketTimeoutException
                           || retryAttempt.throwable instanceof TimeoutException)
                           && retryAttempt.retryCount < maxRetries + 1) {
                       LogUtils.log(getClass().getSimpleName(), "retry:" + retryAttempt.retryCount);
                       // Linear backoff: initial + (n - 1) * increment, with n widened to long
                       // before multiplying. Defaults wait 5, 10, 15, 20 and 25 seconds for
                       // attempts 1 to 5.
                       return g0.j7(RetryWithDelay.this.initialDelayMillis +
                               (retryAttempt.retryCount - 1) * RetryWithDelay.this.delayIncrementMillis,
                               TimeUnit.MILLISECONDS);
                   }

                   // Reached for any other error type, and for attempts numbered above maxRetries.
                   return g0.g2(retryAttempt.throwable);
               }
           });
        
    }

    /**
     * Holds one error together with its attempt number, which starts at 1.
     */
    public class RetryAttempt {

        private Throwable throwable;
        private int retryCount;

        public RetryAttempt(Throwable throwable, int i) {
            this.retryCount = i;
            this.throwable = throwable;
        }
    }

}
