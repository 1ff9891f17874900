/*
 * Supplies the environment map from the bundled env.json asset and never uses the network:
 * shouldFetch is false and createCall yields an absent stream. When no map is cached, loadFromDb
 * starts a disk-IO task that reads the asset, parses it through Gson with EnvironmentTypeToken and
 * posts the map, or null on any failure, to a new MutableLiveData. Once result is set, loadFromDb
 * serves it through EnvironmentLiveData instead.
 */
package app.network.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.garvevel.baselibrary.livedata.AbsentLiveData;
import com.garvevel.jbt.env.Environment;
import com.garvevel.jbt.http.model.ApiResponse;
import com.google.gson.reflect.TypeToken;

import app.common.JsonUtils;
import app.common.LogUtils;
import app.http.data.NetworkBoundResource;
import app.init.AppExecutors;
import app.init.ResUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class EnvironmentResource extends NetworkBoundResource<Map<String, Environment>, Map<String, Environment>> {
    private Map<String, Environment> result;
    public final AccountApi accountApi;

    public EnvironmentResource(AccountApi accountApi, AppExecutors executor) {
        super(executor);
        this.accountApi = accountApi;
    }

    public static Map<String, Environment> getCachedResult(EnvironmentResource resource) {
        return resource.result;
    }

    private void loadEnvironmentsFromAssets(final MutableLiveData<Map<String, Environment>> liveData) {
        // Opened from the app's assets through ResUtils, so the file must ship inside the APK.
        String name = "env.json";
        InputStream inputStream = null;
        ByteArrayOutputStream os = null;
        try {
            inputStream = ResUtils.getResources().getAssets().open(name);
            os = new ByteArrayOutputStream();
            int b;
            // Copies one byte at a time until read returns -1 at end of stream.
            while ((b = inputStream.read()) != -1) {
                os.write(b);
            }
            // ByteArrayOutputStream.toString decodes with the platform default charset.
            String result = os.toString();
            // The subclass fixes the generic type, so getType returns Map<String, Environment>
            // rather than a raw Map.
            TypeToken<Map<String, Environment>> token = new EnvironmentTypeToken(this);
            Map<String, Environment> environments = JsonUtils.fromJson(result, token.getType());
            // postValue is needed because this runs on the disk-IO thread, not the main thread.
            liveData.postValue(environments);
        } catch (Exception e) {
            LogUtils.logError(e);
            // A missing asset or bad JSON still posts a value, null, so observers are not left
            // waiting.
            liveData.postValue(null);
        } finally {
            try {
                // Closed in the finally block so streams opened before a failure are still
                // released; a close error is only logged.
                if (os != null) os.close();
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                LogUtils.logError(e);
            }
        }
    }

    @Override
    public void saveCallResult(@NonNull Map<String, Environment> item) {
        this.result = item;
    }

    @Override
    public boolean shouldFetch(@Nullable Map<String, Environment> data) {
        // False for every input, so createCall and saveCallResult serve no request here.
        return false;
    }

    @NonNull
    @Override
    public LiveData<ApiResponse<Map<String, Environment>>> createCall() {
        return AbsentLiveData.create();
    }

    @NonNull
    @Override
    public LiveData<Map<String, Environment>> loadFromDb() {
        if (result == null) {
            MutableLiveData<Map<String, Environment>> liveData = new MutableLiveData<>();
            // Takes the executor from the singleton, not from this.accountApi, so init must have
            // run on AccountApi.getInstance().
            AccountApi.getExecutor(AccountApi.getInstance()).getDiskIoExecutor().execute(() -> loadEnvironmentsFromAssets(liveData));
            return liveData;
        } else {
            return new EnvironmentLiveData(this);
        }
    }
}
