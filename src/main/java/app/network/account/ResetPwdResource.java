/*
 * Password reset request that always fetches, passing the SMS code separately from the reset
 * parameters. The response is stored without checks and replayed by loadFromDb through
 * ResetPwdLiveData, with an absent stream returned while nothing is stored.
 */
package app.network.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.garvevel.baselibrary.livedata.AbsentLiveData;
import com.garvevel.jbt.http.model.ApiResponse;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.params.ResetPwdParams;

import app.http.data.NetworkBoundResource;
import app.init.AppExecutors;

public class ResetPwdResource extends NetworkBoundResource<ApiResult<String>, ApiResult<String>> {
    private ApiResult<String> result;
    public final AccountApi accountApi;
    /**
     * Given to the service as its own argument next to params in createCall.
     */
    public final String smsCode;
    public final ResetPwdParams params;

    public ResetPwdResource(AccountApi accountApi, AppExecutors executor, String smsCode, ResetPwdParams params) {
        super(executor);
        this.accountApi = accountApi;
        this.smsCode = smsCode;
        this.params = params;
    }

    public static ApiResult<String> getCachedResult(ResetPwdResource resource) {
        return resource.result;
    }

    @Override
    public void saveCallResult(@NonNull ApiResult<String> item) {
        this.result = item;
    }

    @Override
    public boolean shouldFetch(@Nullable ApiResult<String> data) {
        // Always true, so each load sends a new reset request.
        return true;
    }

    @NonNull
    @Override
    public LiveData<ApiResponse<ApiResult<String>>> createCall() {
        return AccountApi.getApiService(accountApi)
                .resetPassword(smsCode, params);
    }

    @NonNull
    @Override
    public LiveData<ApiResult<String>> loadFromDb() {
        if (result == null) {
            return AbsentLiveData.create();
        } else {
            return new ResetPwdLiveData(this);
        }
    }
}
