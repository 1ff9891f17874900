/*
 * Posts every outcome unchanged: a failure as an ApiResponse holding the Throwable, and any
 * response, 2xx or not, as an ApiResponse holding it.
 */
package app.network.livedata;

import com.garvevel.jbt.http.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveDataCallback implements Callback {
    public final LiveDataCall liveDataCall;

    public LiveDataCallback(LiveDataCall liveDataCall) {
        this.liveDataCall = liveDataCall;
    }


    @Override
    public void onFailure(Call call, Throwable t) {
        LiveDataCall.postFailure(liveDataCall, new ApiResponse<>(t));
    }

    @Override
    public void onResponse(Call call, Response response) {
        LiveDataCall.postSuccess(liveDataCall, new ApiResponse<>(response));
    }
}
