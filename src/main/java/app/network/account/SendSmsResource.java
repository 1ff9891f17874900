/*
 * Sends a request for an SMS code, always going to the network. Instead of sending SendSmsParams
 * directly, createCall serializes them to JSON, encrypts that text with AESHelper and sends only
 * the resulting token inside VerificationCodeParams. The response is kept unchecked and replayed
 * by loadFromDb through SendSmsLiveData.
 */
package app.network.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.garvevel.baselibrary.livedata.AbsentLiveData;
import com.garvevel.baselibrary.utils.AESHelper;
import com.garvevel.jbt.http.model.ApiResponse;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.params.SendSmsParams;
import com.garvevel.jbt.http.params.VerificationCodeParams;

import app.common.JsonUtils;
import app.http.data.NetworkBoundResource;
import app.init.AppExecutors;

public class SendSmsResource extends NetworkBoundResource<ApiResult<String>, ApiResult<String>> {
    private ApiResult<String> result;
    public final AccountApi accountApi;
    public final SendSmsParams params;

    public SendSmsResource(AccountApi accountApi, AppExecutors executor, SendSmsParams params) {
        super(executor);
        this.accountApi = accountApi;
        this.params = params;
    }

    public static ApiResult<String> getCachedResult(SendSmsResource resource) {
        return resource.result;
    }

    @Override
    public void saveCallResult(@NonNull ApiResult<String> item) {
        // Stored without checking data, unlike the agent and login resources.
        this.result = item;
    }

    @Override
    public boolean shouldFetch(@Nullable ApiResult<String> data) {
        // Always true, so each load requests a new code.
        return true;
    }

    @NonNull
    @Override
    public LiveData<ApiResponse<ApiResult<String>>> createCall() {
        // the request parameters are sent AES-encrypted as a single token
        String encryptToken = AESHelper.encrypt(JsonUtils.toJson(this.params), "AES_KEY_16_BYTES", "1234567890abcdef");
        // The service receives this wrapper, built only from the encrypted token, rather than
        // params itself.
        VerificationCodeParams codeParams = new VerificationCodeParams(encryptToken);
        return AccountApi.getApiService(accountApi)
                .sendSms(codeParams);
    }

    @NonNull
    @Override
    public LiveData<ApiResult<String>> loadFromDb() {
        // Null until the first response is saved on this object, and then an absent stream is
        // returned.
        if (result == null) {
            return AbsentLiveData.create();
        } else {
            return new SendSmsLiveData(this);
        }
    }
}
