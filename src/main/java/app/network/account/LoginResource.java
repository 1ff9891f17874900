/*
 * Login request that always goes to the network. saveCallResult keeps the response, then requires
 * a user with a non-null account; if that holds, the user is handed to SessionManager, otherwise
 * it throws with a localized message. loadFromDb replays the kept response through LoginLiveData.
 */
package app.network.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.garvevel.baselibrary.livedata.AbsentLiveData;
import com.garvevel.jbt.R;
import com.garvevel.jbt.http.model.ApiResponse;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.params.LoginParams;
import com.garvevel.jbt.user.model.User;

import app.http.data.NetworkBoundResource;
import app.init.AppExecutors;
import app.init.ResUtils;
import app.user.SessionManager;

public class LoginResource extends NetworkBoundResource<ApiResult<User>, ApiResult<User>> {
    private ApiResult<User> result;
    public final AccountApi accountApi;
    public final LoginParams params;

    public LoginResource(AccountApi accountApi, AppExecutors executor, LoginParams params) {
        super(executor);
        this.accountApi = accountApi;
        this.params = params;
    }

    public static ApiResult<User> getCachedResult(LoginResource resource) {
        return resource.result;
    }

    @Override
    public void saveCallResult(@NonNull ApiResult<User> item) throws Exception {
        // Assigned before validation, so a response rejected below is still what loadFromDb
        // replays.
        this.result = item;
        User user = item.getData();
        // A missing user or a user with null account fails here, and saveUser is skipped.
        if (user == null || user.account == null) {
            throw new Exception(ResUtils.getString(R.string.login_prompt_data_invalid));
        }
        // Reached only for a user with an account; this is where the login becomes the session
        // user.
        SessionManager.getInstance().saveUser(user);
    }

    @Override
    public boolean shouldFetch(@Nullable ApiResult<User> data) {
        return true;
    }

    @NonNull
    @Override
    public LiveData<ApiResponse<ApiResult<User>>> createCall() {
        return AccountApi.getApiService(accountApi)
                .login(params);
    }

    @NonNull
    @Override
    public LiveData<ApiResult<User>> loadFromDb() {
        if (result == null) {
            return AbsentLiveData.create();
        } else {
            return new LoginLiveData(this);
        }
    }
}
