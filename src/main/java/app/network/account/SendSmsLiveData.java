/*
 * LiveData that sets the SendSmsResource's stored response again each time an observer becomes
 * active.
 */
package app.network.account;

import androidx.lifecycle.LiveData;

import com.garvevel.jbt.http.model.ApiResult;

public class SendSmsLiveData extends LiveData<ApiResult<String>> {
    public final SendSmsResource resource;

    public SendSmsLiveData(SendSmsResource resource) {
        this.resource = resource;
    }

    @Override
    public void onActive() {
        super.onActive();
        setValue(SendSmsResource.getCachedResult(resource));
    }
}
