/*
 * LiveData that replays whatever result its AgentResource holds, setting it again each time an
 * observer becomes active.
 */
package app.network.account;

import androidx.lifecycle.LiveData;

import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.reset.model.AgentResult;

public class AgentLiveData extends LiveData<ApiResult<AgentResult>> {
    public final AgentResource resource;

    public AgentLiveData(AgentResource resource) {
        this.resource = resource;
    }

    @Override
    public void onActive() {
        super.onActive();
        setValue(AgentResource.getCachedResult(resource));
    }
}
