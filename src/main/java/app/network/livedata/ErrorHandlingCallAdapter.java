/*
 * Adapts Retrofit calls into ErrorHandlingCall instances and holds the rules that turn failures
 * into user-facing messages. ErrorHandlingCallback reaches the private checks through the static
 * bridges and calls the HTTP-exception converter directly. A server error body is parsed into
 * ApiResult, and when its return code is listed in Api.RC_MAP, the first error's code is looked up
 * as a string resource name.
 */
package app.network.livedata;

import android.net.ParseException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import app.common.LogUtils;
import app.init.ResUtils;
import app.user.SessionManager;
import com.garvevel.jbt.R;
import com.garvevel.jbt.http.model.Api;
import com.garvevel.jbt.http.model.ApiResponse;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.model.Error;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.NotSerializableException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import retrofit2.Call;
import retrofit2.Response;

import org.json.JSONException;

import retrofit2.HttpException;

public class ErrorHandlingCallAdapter<AR> extends LiveDataCallAdapter<AR> {

    public ErrorHandlingCallAdapter(Type responseType) {
        super(responseType);
    }

    // Entry points for the callback, which lives outside this class.
    public static String parseErrorMessage(ErrorHandlingCallAdapter adapter, Response response, String defaultMessage) {
        return adapter.extractErrorMessage(response, defaultMessage);
    }

    public static boolean isNetworkError(ErrorHandlingCallAdapter adapter, Throwable t) {
        return adapter.isConnectionError(t);
    }

    public static boolean isDataError(ErrorHandlingCallAdapter adapter, Throwable t) {
        return adapter.isParseError(t);
    }

    /**
     * Only the first error in the list is used. A null or empty list, a null first entry or an
     * empty code gives null, which extractErrorMessage treats as no message.
     */
    @Nullable
    private String getErrorMessage(@Nullable List<Error> errors) {
        if (!CollectionUtils.isNotEmpty(errors)) {
            return null;
        }

        Error oneError = errors.get(0);
        if (oneError == null || TextUtils.isEmpty(oneError.getCode())) {
            return null;
        }

        // One literal code maps to the ERROR_USERNAME_OR_PASSWORD resource; every other code is
        // used directly as the resource name.
        if (TextUtils.equals("用户名或密码错误", oneError.getCode())) {
            return ResUtils.getStringByName("ERROR_USERNAME_OR_PASSWORD");
        }

        return ResUtils.getStringByName(oneError.getCode());
    }

    private boolean isParseError(Throwable t) {
        return t instanceof JsonParseException
                || t instanceof JSONException
                || t instanceof JsonSyntaxException
                || t instanceof JsonSerializer
                || t instanceof NotSerializableException
                || t instanceof ParseException;
    }

    /**
     * InterruptedIOException also covers socket timeouts, since SocketTimeoutException extends it,
     * so timeouts count as connection errors.
     */
    private boolean isConnectionError(Throwable t) {
        return t instanceof InterruptedIOException
                || t instanceof ConnectException
                || t instanceof UnknownHostException;
    }

    private ApiResult parseApiResult(@NonNull Response<?> response) throws IOException {
        // string() reads the whole error body, and a response body can be read only once, so this
        // is its single reader.
        String text = response.errorBody().string();
        Type type = new TypeToken<ApiResult>() {}.getType();


        Gson gson = new Gson();
        return gson.fromJson(text, type);
    }

    @Nullable
    private String extractErrorMessage(@NonNull Response<?> response, @Nullable String defaultMessage) {
        // With the return inside finally, the result is either the mapped message or
        // defaultMessage. A return code missing from RC_MAP, an empty resource lookup, an
        // IOException or any other exception from parsing all end with defaultMessage.
        String message = null;
        try {
            ApiResult resp = parseApiResult(response);
            if (Api.RC_MAP.containsKey(resp.getReturnCode())) {
                //优先从网络返回错误码映射中提取错误信息
                message = getErrorMessage(resp.getErrors());
            }
        } catch (IOException e) {
            LogUtils.logException(e);
        } finally {
            if (!TextUtils.isEmpty(message)) {
                return message;
            } else {
                return defaultMessage;
            }
        }
    }

    @Override
    public LiveData<ApiResponse<AR>> adapt(Call<AR> call) {
        return new ErrorHandlingCall(this, call);
    }

    /**
     * Picks the message by HTTP status: 401 and 403 also log the session out, 406 reads the
     * server's error body with the internal-error prompt as fallback, 502 gives the network
     * prompt, and any other status gives the internal-error prompt. The original exception becomes
     * the cause of the returned Throwable.
     */
    public Throwable convertHttpException(HttpException e) {
        String errorMessage;
        switch (e.code()) {
            case 401:
            case 403:
                errorMessage = ResUtils.getString(R.string.prompt_forbidden);
                SessionManager.getInstance().logout();
                break;
            case 406:
                errorMessage = extractErrorMessage(e.response(), ResUtils.getString(R.string.prompt_server_internal_error));
                break;
            case 502:
                errorMessage = ResUtils.getString(R.string.prompt_network_error);
                break;
            default:
                errorMessage = ResUtils.getString(R.string.prompt_server_internal_error);
        }
        return new Throwable(errorMessage, e);
    }
}
