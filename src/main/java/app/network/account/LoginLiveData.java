/*
 * LiveData that puts the LoginResource's cached response back each time an observer becomes
 * active.
 */
package app.network.account;

import androidx.lifecycle.LiveData;

import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.user.model.User;

public class LoginLiveData extends LiveData<ApiResult<User>> {
    public final LoginResource resource;

    public LoginLiveData(LoginResource resource) {
        this.resource = resource;
    }

    @Override
    public void onActive() {
        super.onActive();
        setValue(LoginResource.getCachedResult(resource));
    }
}
