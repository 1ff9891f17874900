/*
 * LiveData wrapper that enqueues its Retrofit call through LiveDataCallback the first time it
 * becomes active and holds the resulting ApiResponse. Unlike ErrorHandlingCall it posts raw
 * results with no error translation, and started keeps a reactivation from enqueuing the same call
 * twice.
 */
package app.network.livedata;

import androidx.lifecycle.LiveData;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;

public class LiveDataCall  extends LiveData {
    public final Call call;

    public final LiveDataCallAdapter adapter;

    public AtomicBoolean started = new AtomicBoolean(false);

    public LiveDataCall(LiveDataCallAdapter adapter, Call call) {
        this.adapter = adapter;
        this.call = call;
    }

    // Lets the callback post values, since postValue is protected.
    public static void postSuccess(LiveDataCall liveDataCall, Object value) {
        liveDataCall.postValue(value);
    }

    public static void postFailure(LiveDataCall liveDataCall, Object value) {
        liveDataCall.postValue(value);
    }

    @Override
    public void onActive() {
        super.onActive();
        if (started.compareAndSet(false, true)) {
            call.enqueue(new LiveDataCallback(this));
        }
    }
}
