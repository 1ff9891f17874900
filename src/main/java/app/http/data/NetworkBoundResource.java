/*
 * Drives a cache-then-network load into one MediatorLiveData of Resource values, which callers
 * read through getResult(). Subclasses supply loadFromDb, shouldFetch, createCall and
 * saveCallResult. The first database emission decides whether to fetch. While a fetch runs, cached
 * data is republished as LOADING. A successful response is saved on the disk IO executor and the
 * database is re-read as SUCCESS. A failed response or failed save republishes the cached data as
 * ERROR. Every publish goes through setValue, which drops a value equal to the current one.
 */
package app.http.data;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.garvevel.jbt.http.model.ApiResponse;

import app.init.AppExecutors;

import java.util.Objects;

// RequestType：网络请求 ApiResponse 中的数据类型
// ResultType：数据库查询的返回值类型
public abstract class NetworkBoundResource<ResultType, RequestType> {

    private final AppExecutors appExecutors;
    /**
     * Single output stream. MediatorLiveData observes its sources only while this has an active
     * observer.
     */
    private final MediatorLiveData<Resource<ResultType>> result = new MediatorLiveData<>();

    @MainThread
    public NetworkBoundResource(AppExecutors appExecutors) {
        this.appExecutors = appExecutors;
        // Emits LOADING with no data before any source reports, so observers see a state at once.
        // LiveData.setValue must run on the main thread.
        this.result.setValue(Resource.loading(null));

        // 先添加本地数据库源，再根据 shouldFetch() 决定是否从网络获取
        LiveData<ResultType> dbSource = loadFromDb();
        this.result.addSource(dbSource, data -> onDbSourceChanged(dbSource, data));
    }


    /**
     * 分两种情况：
     * 1. 当 shouldFetch() 为 true 时，调用 createCall() 从网络获取数据
     * 2. 否则直接使用 loadFromDb() 取回的数据，并存储到 LiveData 中
     */
    private void onDbSourceChanged(LiveData<ResultType> dbSource, ResultType data) {
        // Removing the source first makes this a one-shot decision on the first database value.
        // Re-adding the same LiveData with a different observer while it is still attached would
        // make MediatorLiveData throw IllegalArgumentException.
        result.removeSource(dbSource);
        if (shouldFetch(data)) {
            fetchFromNetwork(dbSource);
        } else {
            // No fetch is needed, so this database value and every later one is published as
            // SUCCESS.
            result.addSource(dbSource, this::setCachedSuccess);
        }
    }

    @MainThread
    private void setCachedSuccess(ResultType newData) {
        setValue(Resource.success(newData));
    }

    @MainThread
    private void setValue(Resource<ResultType> newValue) {
        // Relies on Resource.equals. For example, a second SUCCESS whose data equals the current
        // data is dropped, and observers are not notified again.
        if (!Objects.equals(result.getValue(), newValue)) {
            result.setValue(newValue);
        }
    }

    /**
     * 调用 createCall() 从网络拿数据，根据返回的响应分情况处理：
     * - 如果请求成功，在 IO 线程中通过 processResponse() 和 saveCallResult() 保存数据，再在主线程中重新调用 loadFromDb() 获取数据
     * - 如果保存数据失败，调用 onFetchFailed()，并以错误状态存储到 LiveData 中
     * - 如果请求失败，调用 onFetchFailed()，并以响应的错误信息存储到 LiveData 中
     */
    private void fetchFromNetwork(LiveData<ResultType> dbSource) {
        LiveData<ApiResponse<RequestType>> apiResponse = createCall();
        // we re-attach dbSource as a new source,
        // it will dispatch its latest value quickly
        result.addSource(dbSource, newData -> setLoadingResource(newData));
        // Only the first response is handled, because handleResponse detaches apiResponse straight
        // away.
        result.addSource(apiResponse, response -> handleResponse(apiResponse, dbSource, response));
    }

    private void setLoadingResource(ResultType data) {
        setValue(Resource.loading(data));
    }

    private void handleResponse(LiveData<ApiResponse<RequestType>> apiResponse, LiveData<ResultType> dbSource, ApiResponse<RequestType> response) {
        result.removeSource(apiResponse);
        // Detaching dbSource stops the LOADING republishing before the outcome is published.
        result.removeSource(dbSource);

        if (response.isSuccessful()) {
            // saveCallResult may do blocking storage work, so it runs on the disk IO executor
            // rather than the main thread.
            appExecutors.getDiskIoExecutor().execute(() -> saveAndReload(response, dbSource));
        } else {
            onFetchFailed();
            // Republishes the cached data with the response's error message, so observers keep the
            // old data in ERROR state.
            result.addSource(dbSource, newData -> setErrorFromResponse(response, newData));
        }

    }

    private void saveAndReload(ApiResponse<RequestType> response, LiveData<ResultType> dbSource) {
        try {
            // noinspection ConstantConditions
            saveCallResult(processResponse(response));

            // MediatorLiveData.addSource must be called on the main thread, so the reload is
            // posted back there.
            appExecutors.getMainThreadExecutor().execute(() -> {
                bindLocalSource();
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from processResponse or saveCallResult becomes ERROR on the main
            // thread, carrying the exception message.
            appExecutors.getMainThreadExecutor().execute(() -> handleFetchFailure(dbSource, e));
        }
    }

    private void bindLocalSource() {
        // Uses a fresh loadFromDb() query rather than the earlier dbSource. It stays attached, so
        // later database changes keep arriving as SUCCESS.
        result.addSource(loadFromDb(), newData -> setSuccessResource(newData));
    }

    private void setSuccessResource(ResultType newData) {
        setValue(Resource.success(newData));
    }

    private void handleFetchFailure(LiveData<ResultType> dbSource, Exception e) {
        onFetchFailed();
        result.addSource(dbSource, newData -> setErrorResource(e, newData));
    }

    private void setErrorResource(Exception e, ResultType newData) {
        setValue(Resource.error(e.getMessage(), newData));
    }

    private void setErrorFromResponse(ApiResponse<RequestType> response, ResultType newData) {
        setValue(Resource.error(response.errorMessage, newData));
    }


    public LiveData<Resource<ResultType>> getResult() {
        return result;
    }

    @WorkerThread
    public RequestType processResponse(ApiResponse<RequestType> response) {
        // By default the body passes through unchanged to saveCallResult.
        return response.body;
    }

    /**
     * Empty hook, run on the main thread after a failed response or a failed save, before the
     * ERROR value is published.
     */
    public void onFetchFailed() {
    }

    @WorkerThread
    public abstract void saveCallResult(@NonNull RequestType item) throws Exception;

    @MainThread
    public abstract boolean shouldFetch(@Nullable ResultType data);

    @MainThread
    @NonNull
    public abstract LiveData<ApiResponse<RequestType>> createCall();

    @MainThread
    @NonNull
    public abstract LiveData<ResultType> loadFromDb();
}
