/*
 * Retrofit call adapter that reports responseType so Retrofit picks the matching body converter,
 * and wraps each call in a LiveDataCall without starting it.
 */
package app.network.livedata;

import androidx.lifecycle.LiveData;

import com.garvevel.jbt.http.model.ApiResponse;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

public class LiveDataCallAdapter<R> implements CallAdapter<R, LiveData<ApiResponse<R>>> {
    private final Type responseType;

    public LiveDataCallAdapter(Type responseType) {
        this.responseType = responseType;
    }

    @Override
    public Type responseType() {
        return responseType;
    }

    @Override
    public LiveData<ApiResponse<R>> adapt(Call<R> call) {
        return new LiveDataCall(this, call);
    }
}
