package app.network.livedata;

import com.garvevel.jbt.R;
import com.garvevel.jbt.http.model.ApiResponse;

import app.init.ResUtils;
import m.d_2;
import m.f_2;
import m.r;

import retrofit2.HttpException;

public class ErrorHandlingCallback implements f_2 {
    public final ErrorHandlingCall errorHandlingCall;

    public ErrorHandlingCallback(ErrorHandlingCall errorHandlingCall) {
        this.errorHandlingCall = errorHandlingCall;
    }


    @Override
    public void a(d_2 call, Throwable t) {
        // Every throwable becomes a Throwable with a user-facing message and the original as
        // cause. Anything not recognised gets the server error prompt.
        Throwable error = null;
        if (t instanceof HttpException) {
            HttpException ex = (HttpException) t;
            error = errorHandlingCall.adapter.convertHttpException(ex);
        } else if (ErrorHandlingCallAdapter.isNetworkError(errorHandlingCall.adapter, t)) {
            error = new Throwable(ResUtils.getString(R.string.prompt_network_error), t);
        } else if (ErrorHandlingCallAdapter.isDataError(errorHandlingCall.adapter, t)) {
            error = new Throwable(ResUtils.getString(R.string.prompt_data_error), t);
        } else {
            error = new Throwable(ResUtils.getString(R.string.prompt_server_internal_error), t);
        }

        errorHandlingCall.postFailure(errorHandlingCall, new ApiResponse<>(error));
    }

    @Override
    public void b(d_2 call, r response) {
        // Only b() from 200 to 299 posts the response itself. Anything else becomes an error
        // ApiResponse.
        if (response.b() >= 200 && response.b() < 300) {
            errorHandlingCall.postSuccess(errorHandlingCall, new ApiResponse<>(response));
        } else {
            // Uses the mapped message from the body when there is one, else the server error
            // prompt.
            String message = ErrorHandlingCallAdapter.parseErrorMessage(errorHandlingCall.adapter, response, ResUtils.getString(R.string.prompt_server_internal_error));
            errorHandlingCall.postError(errorHandlingCall, new ApiResponse<>(new Throwable(message)));
        }
    }
}
