/*
 * Singleton entry point for account and order requests, in two styles. Methods returning LiveData
 * build a fresh NetworkBoundResource subclass for each call and hand back its result stream, so
 * calls share no cached state. Methods returning Disposable subscribe an RxJava stream from
 * remoteApi and register the disposable in the inherited registry under a request key. init must
 * run before any request, because every method reads apiService, remoteApi or executor, which stay
 * null until then. The resource classes in this package reach the service and executor through the
 * static accessors rather than the private fields.
 */
package app.network.account;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;

import com.garvevel.baselibrary.livedata.AbsentLiveData;
import com.garvevel.jbt.env.Environment;
import com.garvevel.jbt.http.model.ApiResponse;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.params.AgentParams;
import com.garvevel.jbt.http.params.AppInfo;
import com.garvevel.jbt.http.params.CheckSmsParams;
import com.garvevel.jbt.http.params.IMParams;
import com.garvevel.jbt.http.params.LoginParams;
import com.garvevel.jbt.http.params.ResetPwdParams;
import com.garvevel.jbt.http.params.SendSmsParams;
import com.garvevel.jbt.im.entity.IMInfo;
import com.garvevel.jbt.network.bean.OrderInfo;
import com.garvevel.jbt.network.bean.OrderParam;
import com.garvevel.jbt.network.bean.OrderStatusParam;
import com.garvevel.jbt.reset.model.AgentResult;
import com.garvevel.jbt.user.model.PlatInfo;
import com.garvevel.jbt.user.model.User;

import app.client.base.common.StreamUtils;
import app.client.main.http.api.ApiService;
import app.client.main.http.api.RemoteApi;
import app.http.data.NetworkBoundResource;
import app.http.data.Resource;
import app.http.data.SchedulerTransformers;
import app.http.observer.ApiResultObserver;
import app.init.AppExecutors;
import app.user.SessionManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subscribers.DisposableSubscriber;

import org.reactivestreams.Publisher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * The register(key, disposable) calls below come from DisposableRegistry; keys are either a
 * request path or a download URL.
 */
public class AccountApi extends DisposableRegistry {
    /**
     * Used by the LiveData-based calls and by the resource classes through getApiService;
     * remoteApi serves the RxJava-based calls.
     */
    private ApiService apiService;
    private RemoteApi remoteApi;
    private AppExecutors executor;

    /**
     * Private, so the one instance is the one InstanceHolder creates.
     */
    private AccountApi() {

    }

    /**
     * Static accessor so the resource classes can reach the private apiService without a getter on
     * the instance.
     */
    public static ApiService getApiService(AccountApi accountApi) {
        return accountApi.apiService;
    }

    public static AppExecutors getExecutor(AccountApi accountApi) {
        return accountApi.executor;
    }

    /**
     * get instance
     *
     * @return instance
     */
    public static final AccountApi getInstance() {
        // Delegates to the holder class, whose static field is created once, when InstanceHolder
        // is first initialized, not when AccountApi loads.
        return InstanceHolder.getInstance();
    }

    /**
     * init
     *
     * @param executor  threads
     * @param apiService api
     * @param remoteApi api
     */
    public void init(AppExecutors executor, ApiService apiService, RemoteApi remoteApi) {
        // Not guarded; a second call replaces all three collaborators for every later request.
        this.apiService = apiService;
        this.remoteApi = remoteApi;
        this.executor = executor;
    }

    public LiveData<Resource<Map<String, Environment>>> getEnvironments() {
        // A new resource per call; its cached result lives only as long as that resource object.
        return new EnvironmentResource(this, executor).getResult();
    }

    public LiveData<Resource<ApiResult<User>>> login(LoginParams params) {
        return new LoginResource(this, executor, params).getResult();
    }

    public LiveData<Resource<ApiResult<String>>> sendSms(SendSmsParams params) {
        return new SendSmsResource(this, executor, params).getResult();
    }

    public LiveData<Resource<ApiResult<AgentResult>>> checkAgent(AgentParams params) {
        return new AgentResource(this, executor, params).getResult();
    }

    public LiveData<Resource<ApiResult<String>>> checkSmsCode(CheckSmsParams params) {
        return new CheckSmsResource(this, executor, params).getResult();
    }

    /**
     * smsCode is passed to the service separately from params, not inside them.
     */
    public LiveData<Resource<ApiResult<String>>> resetPassword(String smsCode, ResetPwdParams params) {
        return new ResetPwdResource(this, executor, smsCode, params).getResult();
    }

    public LiveData<Resource<ApiResult<PlatInfo>>> getPlatInfo(String platCode, boolean refresh) {
        // Unlike the other calls, this resource keeps its data in SessionManager, so it outlives
        // the call and is shared by later getPlatInfo calls.
        return new NetworkBoundResource<ApiResult<PlatInfo>, ApiResult<PlatInfo>>(executor) {

            @Override
            public void saveCallResult(@NonNull ApiResult<PlatInfo> item) {
                // Responses without data are dropped, leaving any earlier saved PlatInfo in place.
                if (item != null && item.getData() != null) {
                    SessionManager.savePlatInfo(item.getData());
                }
            }

            @Override
            public boolean shouldFetch(@Nullable ApiResult<PlatInfo> data) {
                // The data argument is ignored; the decision reads SessionManager directly.
                return refresh || SessionManager.getPlatInfo() == null;// 强制刷新，或者本地数据为空都去网络拉取数据
            }

            @NonNull
            @Override
            public LiveData<ApiResponse<ApiResult<PlatInfo>>> createCall() {
                return apiService.getPlatInfo(platCode);
            }

            @NonNull
            @Override
            public LiveData<ApiResult<PlatInfo>> loadFromDb() {
                // Read once when the stream is built; a later save is not seen by this LiveData
                // instance.
                final PlatInfo platInfo = SessionManager.getPlatInfo();
                if (platInfo == null) {
                    return AbsentLiveData.create();
                } else {
                    return new LiveData<ApiResult<PlatInfo>>() {
                        @Override
                        public void onActive() {
                            super.onActive();
                            // Wraps the stored PlatInfo in a new ApiResult and emits it again
                            // every time an observer becomes active.
                            setValue(new ApiResult<>(platInfo));
                        }
                    };
                }
            }
        }.getResult();
    }

    public Disposable checkAppVersion(ApiResultObserver<AppInfo> observer) {
        Disposable disposable = remoteApi.checkAppVersion()
                .compose(SchedulerTransformers.applyIoToMain())
                .subscribeWith(observer);
        // Registered under RemoteApi.UPDATE_URL, the same key for every version check.
        register(RemoteApi.UPDATE_URL, disposable);
        return disposable;
    }

    public Disposable downloadFile(String url, String destinationFileName, File destinationDir, DisposableSubscriber<File> listener) {
        Disposable disposable = remoteApi.download(url)
                .observeOn(Schedulers.io())
                .flatMap(new Function<ResponseBody, Publisher<File>>() {
                    @Override
                    public Publisher<File> apply(ResponseBody responseBody) throws Throwable {
                        // Truncated and rewritten if it already exists, since FileOutputStream
                        // opens without append.
                        File file = new File(destinationDir, destinationFileName);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileOutputStream fos = new FileOutputStream(file);

                        InputStream is = responseBody.byteStream();
                        // StreamUtils.copy reports failure by returning false; the exception
                        // thrown then reaches listener.onError instead of a file.
                        if (!StreamUtils.copy(is, fos)) {
                            throw new Exception();
                        }
                        return Flowable.just(file).subscribeOn(AndroidSchedulers.mainThread());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(listener);
        // Keyed by URL, so two downloads of the same URL use the same key.
        register(url, disposable);
        return disposable;
    }

    public Disposable checkPaid(OrderStatusParam data, ApiResultObserver<Object> observer) {
        Disposable disposable = remoteApi.checkPaid(data)
                .compose(SchedulerTransformers.applyIoToMain())
                .subscribeWith(observer);
        // Keyed by a literal request path rather than a RemoteApi constant.
        register("/ls/services/mobile/checkPaid", disposable);
        return disposable;
    }

    public Disposable getOrderInfo(OrderParam order, ApiResultObserver<OrderInfo> observer) {
        Disposable disposable = remoteApi.getOrderInfo(order)
                .compose(SchedulerTransformers.applyIoToMain())
                .subscribeWith(observer);
        register("/ls/services/mobile/orderInfo", disposable);
        return disposable;
    }

    public Disposable getImToken(IMParams params, ApiResultObserver<IMInfo> observer) {
        Disposable disposable = remoteApi.getImToken(params)
                .compose(SchedulerTransformers.applyIoToMain())
                .subscribeWith(observer);
        register("/bjlife/rest/v1/auth/token", disposable);
        return disposable;
    }

    /**
     * Holder-class idiom: INSTANCE is built during this class's initialization, which the JVM runs
     * once.
     */
    public static class InstanceHolder {
        private static final AccountApi INSTANCE = new AccountApi();

        public static AccountApi getInstance() {
            return INSTANCE;
        }

        private InstanceHolder() {
        }
    }
}
