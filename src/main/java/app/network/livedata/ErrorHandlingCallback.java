/*
 * Receives the outcome of an ErrorHandlingCall's request and posts one ApiResponse back to it per
 * callback. Each failure becomes a Throwable whose message is a user-facing string resource and
 * whose cause, on the failure path, is the original error.
 */
package app.network.livedata;

import com.garvevel.jbt.R;
import com.garvevel.jbt.http.model.ApiResponse;

import app.init.ResUtils;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import retrofit2.HttpException;

public class ErrorHandlingCallback implements Callback {
    public final ErrorHandlingCall errorHandlingCall;

    public ErrorHandlingCallback(ErrorHandlingCall errorHandlingCall) {
        this.errorHandlingCall = errorHandlingCall;
    }


    @Override
    public void onFailure(Call call, Throwable t) {
        Throwable error = null;
        // HttpException is checked first, so status-based handling wins. Connection errors come
        // next, then parse errors, and anything else falls back to the internal-error prompt.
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

        ErrorHandlingCall.postFailure(errorHandlingCall, new ApiResponse<>(error));
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Only code() from 200 to 299 posts the response itself. Anything else becomes an error
        // ApiResponse.
        if (response.code() >= 200 && response.code() < 300) {
            ErrorHandlingCall.postSuccess(errorHandlingCall, new ApiResponse<>(response));
        } else {
            // Whatever the status, the message comes from the error body's code through
            // parseErrorMessage, defaulting to the internal-error prompt; the posted Throwable
            // carries no cause.
            String message = ErrorHandlingCallAdapter.parseErrorMessage(errorHandlingCall.adapter, response, ResUtils.getString(R.string.prompt_server_internal_error));
            ErrorHandlingCall.postError(errorHandlingCall, new ApiResponse<>(new Throwable(message)));
        }
    }
}
