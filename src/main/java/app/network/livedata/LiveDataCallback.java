package app.network.livedata;

import com.garvevel.jbt.http.model.ApiResponse;

import m.d_2;
import m.f_2;
import m.r;

/**
 * Both methods post an ApiResponse, one wrapping a Throwable and one wrapping the response, so
 * nothing is thrown to observers.
 */
public class LiveDataCallback implements f_2 {
    public final LiveDataCall liveDataCall;

    public LiveDataCallback(LiveDataCall liveDataCall) {
        this.liveDataCall = liveDataCall;
    }


    @Override
    public void a(d_2 call, Throwable t) {
        LiveDataCall.postFailure(liveDataCall, new ApiResponse<>(t));
    }

    @Override
    public void b(d_2 call, r response) {
        LiveDataCall.postSuccess(liveDataCall, new ApiResponse<>(response));
    }
}
