/*
 * Wraps a Retrofit call as LiveData that starts the request when it first gains an active observer
 * and holds the ApiResponse that ErrorHandlingCallback posts back. The adapter field lets that
 * callback reach the error-translation logic.
 */
package app.network.livedata;

import androidx.lifecycle.LiveData;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;

public class ErrorHandlingCall extends LiveData {

    public final Call call;

    public final ErrorHandlingCallAdapter adapter;

    public AtomicBoolean started = new AtomicBoolean(false);

    public ErrorHandlingCall(ErrorHandlingCallAdapter adapter, Call call) {
        this.adapter = adapter;
        this.call = call;
    }

    // Lets the callback post values, since postValue is protected.
    public static void postSuccess(ErrorHandlingCall errorHandlingCall, Object value) {
        errorHandlingCall.postValue(value);
    }

    public static void postError(ErrorHandlingCall errorHandlingCall, Object value) {
        errorHandlingCall.postValue(value);
    }

    public static void postFailure(ErrorHandlingCall errorHandlingCall, Object value) {
        errorHandlingCall.postValue(value);
    }

    @Override
    public void onActive() {
        super.onActive();
        // compareAndSet lets only the first activation enqueue, since a Retrofit call runs once;
        // later observers get the value already posted.
        if (started.compareAndSet(false, true)) {
            call.enqueue(new ErrorHandlingCallback(this));
        }
    }
}
