package app.network.livedata;

import androidx.lifecycle.LiveData;

import com.garvevel.jbt.http.model.ApiResponse;

import java.lang.reflect.Type;

import m.d_2;
import m.e_2;

/**
 * Wraps each call in a LiveDataCall that starts the request when the first observer becomes
 * active.
 */
public class LiveDataCallAdapter<R> implements e_2<R, LiveData<ApiResponse<R>>> {
    private final Type responseType;

    public LiveDataCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public Type a() {
        return responseType;
    }

    @Override
    public LiveData<ApiResponse<R>> b(d_2<R> call) {
        return new LiveDataCall(this, call);
    }
}
