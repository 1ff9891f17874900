/*
 * LiveData that re-emits the ResetPwdResource's cached response whenever an observer becomes
 * active.
 */
package app.network.account;

import androidx.lifecycle.LiveData;

import com.garvevel.jbt.http.model.ApiResult;

public class ResetPwdLiveData extends LiveData<ApiResult<String>> {
    public final ResetPwdResource resource;

    public ResetPwdLiveData(ResetPwdResource resource) {
        this.resource = resource;
    }

    @Override
    public void onActive() {
        super.onActive();
        setValue(ResetPwdResource.getCachedResult(resource));
    }
}
