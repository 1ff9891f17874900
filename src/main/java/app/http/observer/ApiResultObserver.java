/*
 * Turns an RxJava stream of ApiResult values into two subclass callbacks: onSuccess for results
 * that report ok, and onFailure with a Throwable whose message is a user-facing prompt. Business
 * failures are mapped through Api.RC_MAP and the first error's code. Transport errors are mapped
 * by exception type. HTTP errors are mapped by status code, and 401 and 403 also log the session
 * out. For 406 the error body is parsed as an ApiResult so the same code-to-message lookup can be
 * reused.
 */
package app.http.observer;

import android.net.ParseException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvevel.jbt.R;
import com.garvevel.jbt.http.model.Api;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.model.Error;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import app.user.SessionManager;
import app.init.ResUtils;
import app.common.LogUtils;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.NotSerializableException;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

import retrofit2.Response;

import org.json.JSONException;

import retrofit2.HttpException;

public abstract class ApiResultObserver<T> extends DisposableObserver<ApiResult<T>> {

    public abstract void onFailure(Throwable thr);

    public abstract void onSuccess(ApiResult<T> apiResult);


    @Override
    public void onNext(@io.reactivex.rxjava3.annotations.NonNull ApiResult<T> apiResult) {
        if (apiResult.isOk()) {
            onSuccess(apiResult);
        } else {
            String msg;
            String returnCode = apiResult.getReturnCode();
            // Only return codes known to RC_MAP get a specific message from the error list.
            // Unknown codes fall back to the generic server error prompt.
            boolean contains = Api.RC_MAP.containsKey(returnCode);
            if (contains) {
                msg = extractErrorMessage(apiResult.getErrors());
            } else {
                msg = ResUtils.getString(R.string.prompt_server_internal_error);
            }
            // The message is null when the error list or its first code is empty, so onFailure
            // then gets a Throwable with a null message.
            onFailure(new Throwable(msg));
        }
    }

    /**
     * 根据错误列表中首个错误的 code 取对应的提示文本
     */
    @Nullable
    private String extractErrorMessage(@Nullable List<Error> errors) {
        // Returns null when the list is empty. Only the first error in the list is ever
        // looked at.
        if (!CollectionUtils.isNotEmpty(errors)) {
            return null;
        }
        Error first = errors.get(0);
        if (first == null || TextUtils.isEmpty(first.getCode())) {
            return null;
        }
        String code = first.getCode();
        // The error code is used as a string resource name. The one literal code compared here
        // maps to the ERROR_USERNAME_OR_PASSWORD resource instead.
        return TextUtils.equals("用户名或密码错误", code) ? ResUtils.getStringByName("ERROR_USERNAME_OR_PASSWORD") : ResUtils.getStringByName(code);
    }

    private boolean isNetworkError(Throwable thr) {
        return thr instanceof InterruptedIOException || thr instanceof ConnectException || thr instanceof UnknownHostException;
    }

    private boolean isDataError(Throwable thr) {
        return thr instanceof JsonParseException
                || thr instanceof JSONException
                || thr instanceof JsonSyntaxException
                || thr instanceof JsonSerializer
                || thr instanceof NotSerializableException
                || thr instanceof ParseException;
    }


    @Override
    public void onError(Throwable thr) {
        Throwable failure;
        // HTTP status errors are checked first. Everything else is classified by exception type,
        // in the order network, data, other.
        if (thr instanceof HttpException) {
            failure = wrapHttpException((HttpException) thr);
        } else {
            // 1. 网络错误
            if (isNetworkError(thr)) {
                // Each branch keeps the original throwable as the cause and replaces only the
                // message.
                failure = new Throwable(ResUtils.getString(R.string.prompt_network_error), thr);
            }
            // 2. 数据错误
            else if (isDataError(thr)) {
                failure = new Throwable(ResUtils.getString(R.string.prompt_data_error), thr);
            }
            // 3. 其它所有错误
            else {
                failure = new Throwable(ResUtils.getString(R.string.prompt_server_internal_error), thr);
            }
        }
        onFailure(failure);
    }

    public Throwable wrapHttpException(HttpException exception) {
        int code = exception.code();
        String msg;
        switch (code) {
            case 401:
            case 403:
                msg = ResUtils.getString(R.string.prompt_forbidden);
                // Besides choosing the prompt, an auth failure ends the current session through
                // SessionManager.
                SessionManager.getInstance().logout();
                break;
            case 406:
                // For 406, a non-empty message taken from the server's error body replaces the
                // generic prompt.
                msg = resolveErrorMessage(exception.response(), ResUtils.getString(R.string.prompt_server_internal_error));
                break;
            case 502:
                msg = ResUtils.getString(R.string.prompt_network_error);
                break;
            default:
                msg = ResUtils.getString(R.string.prompt_server_internal_error);
                break;
        }
        return new Throwable(msg, exception);
    }


    @Override
    public void onComplete() {

    }

    @Nullable
    private String resolveErrorMessage(@NonNull Response<?> response, @Nullable String defaultMessage) {
        String errorMessage = null;
        try {
            // A null error body or unparsable JSON throws here and lands in the Throwable catch,
            // which leaves the default message.
            ApiResult apiResult = parseApiResult(response);
            final String returnCode = apiResult.getReturnCode();
            if (Api.RC_MAP.containsKey(returnCode)) {
                errorMessage = extractErrorMessage(apiResult.getErrors());
            }
        } catch (IOException e) {
            LogUtils.logError(e);
        } catch (Throwable e) {
            // 解析失败时使用默认提示
        } finally {
            // Runs on every path, so the default is replaced only when a non-empty message was
            // extracted.
            if (!TextUtils.isEmpty(errorMessage)) {
                defaultMessage = errorMessage;
            }
        }
        return defaultMessage;
    }

    private ApiResult parseApiResult(@NonNull Response<?> response) throws IOException {
        // string() reads the whole error body and consumes it, so it cannot be read a second time.
        String json = response.errorBody().string();
        // Parses into the raw ApiResult type, so the generic payload type is not bound; only the
        // return code and errors are read.
        Type type = new TypeToken<ApiResult>() {
        }.getType();
        Gson parser = new Gson();
        return parser.fromJson(json, type);
    }
}
