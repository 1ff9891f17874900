/*
 * Agent check request that always goes to the network through the service passed to
 * AccountApi.init. A response counts only if it carries a non-empty agent list; otherwise
 * saveCallResult throws with a localized message and nothing is cached. An accepted response is
 * kept in result and replayed by loadFromDb through AgentLiveData.
 */
package app.network.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.garvevel.baselibrary.livedata.AbsentLiveData;
import com.garvevel.jbt.R;
import com.garvevel.jbt.http.model.ApiResponse;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.params.AgentParams;
import com.garvevel.jbt.reset.model.AgentResult;

import app.http.data.NetworkBoundResource;
import app.init.AppExecutors;
import app.init.ResUtils;

import org.apache.commons.collections4.CollectionUtils;

public class AgentResource extends NetworkBoundResource<ApiResult<AgentResult>, ApiResult<AgentResult>> {
    private ApiResult<AgentResult> result;
    public final AccountApi accountApi;
    public final AgentParams params;

    public AgentResource(AccountApi accountApi, AppExecutors executor, AgentParams params) {
        super(executor);
        this.accountApi = accountApi;
        this.params = params;
    }

    public static ApiResult<AgentResult> getCachedResult(AgentResource resource) {
        return resource.result;
    }

    @Override
    public void saveCallResult(@NonNull ApiResult<AgentResult> item) throws Exception {
        // A null item, missing data, or a null or empty agent list all take this path; result
        // keeps its earlier value, or null.
        if (item == null || item.getData() == null || CollectionUtils.isEmpty(item.getData().getAgents())) {
            throw new Exception(ResUtils.getString(R.string.reset_check_agent_fail));
        }
        this.result = item;
    }

    @Override
    public boolean shouldFetch(@Nullable ApiResult<AgentResult> data) {
        // Always true, so a stored result is never used in place of a new request.
        return true;
    }

    @NonNull
    @Override
    public LiveData<ApiResponse<ApiResult<AgentResult>>> createCall() {
        return AccountApi.getApiService(accountApi)
                .checkAgent(params);
    }

    @NonNull
    @Override
    public LiveData<ApiResult<AgentResult>> loadFromDb() {
        // Until a response has been accepted there is nothing to replay, so an absent stream is
        // returned.
        if (result == null) {
            return AbsentLiveData.create();
        } else {
            return new AgentLiveData(this);
        }
    }
}
