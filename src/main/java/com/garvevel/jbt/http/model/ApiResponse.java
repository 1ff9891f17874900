/*
 * Immutable holder for a Retrofit outcome: one constructor takes a thrown error, the other a
 * received response.
 */
package com.garvevel.jbt.http.model;

import androidx.annotation.Nullable;

import retrofit2.Response;

/**
 * One answer of a LiveData call: the HTTP code with the body on success, or an error message.
 * A thrown failure counts as code 500.
 */
public class ApiResponse<T> {
    public final int code;
    @Nullable
    public final T body;
    @Nullable
    public final String errorMessage;

    public ApiResponse(Throwable error) {
        code = Api.INTERNAL_SERVER_ERROR;
        body = null;
        // Null when the throwable has no message.
        errorMessage = error.getMessage();
    }

    public ApiResponse(Response<T> response) {
        code = response.code();
        body = response.isSuccessful() ? response.body() : null;
        errorMessage = response.isSuccessful() ? null : response.message();
    }

    public boolean isSuccessful() {
        // E.g. 204 counts as success, while 404 or the error constructor's code does not.
        return code >= 200 && code < 300;
    }
}
