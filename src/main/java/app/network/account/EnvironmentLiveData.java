/*
 * LiveData that sets the environment map cached on its EnvironmentResource each time an observer
 * becomes active.
 */
package app.network.account;

import androidx.lifecycle.LiveData;

import com.garvevel.jbt.env.Environment;

import java.util.Map;

public class EnvironmentLiveData extends LiveData<Map<String, Environment>> {
    public final EnvironmentResource resource;

    public EnvironmentLiveData(EnvironmentResource resource) {
        this.resource = resource;
    }

    @Override
    public void onActive() {
        super.onActive();
        setValue(EnvironmentResource.getCachedResult(resource));
    }
}
