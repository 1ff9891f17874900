/*
 * LiveData that re-emits the result cached on its CheckSmsResource whenever an observer becomes
 * active.
 */
package app.network.account;

import androidx.lifecycle.LiveData;

import com.garvevel.jbt.http.model.ApiResult;

public class CheckSmsLiveData extends LiveData<ApiResult<String>> {
    public final CheckSmsResource resource;

    public CheckSmsLiveData(CheckSmsResource resource) {
        this.resource = resource;
    }

    @Override
    public void onActive() {
        super.onActive();
        setValue(CheckSmsResource.getCachedResult(resource));
    }
}
