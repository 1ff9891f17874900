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

import f.a.a.c.q;
import f.a.a.d.d_2;
import f.a.a.g.o_2;

import l.f.c_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

import okhttp3.ResponseBody;

public class AccountApi extends DisposableRegistry {
    private ApiService apiService;
    private RemoteApi remoteApi;
    private AppExecutors executor;

    private AccountApi() {

    }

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
        this.apiService = apiService;
        this.remoteApi = remoteApi;
        this.executor = executor;
    }

    public LiveData<Resource<Map<String, Environment>>> getEnvironments() {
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

    public LiveData<Resource<ApiResult<String>>> resetPassword(String agent, ResetPwdParams params) {
        return new ResetPwdResource(this, executor, agent, params).getResult();
    }

    public LiveData<Resource<ApiResult<PlatInfo>>> getPlatInfo(String platCode, boolean refresh) {
        return new NetworkBoundResource<ApiResult<PlatInfo>, ApiResult<PlatInfo>>(executor) {

            @Override
            public void saveCallResult(@NonNull ApiResult<PlatInfo> item) {
                if (item != null && item.getData() != null) {
                    SessionManager.savePlatInfo(item.getData());
                }
            }

            @Override
            public boolean shouldFetch(@Nullable ApiResult<PlatInfo> data) {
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
                final PlatInfo platInfo = SessionManager.getPlatInfo();
                if (platInfo == null) {
                    return AbsentLiveData.create();
                } else {
                    return new LiveData<ApiResult<PlatInfo>>() {
                        @Override
                        public void onActive() {
                            super.onActive();
                            setValue(new ApiResult<>(platInfo));
                        }
                    };
                }
            }
        }.getResult();
    }

    public d_2 checkAppVersion(ApiResultObserver<AppInfo> observer) {
        d_2 disposable = remoteApi.checkAppVersion()
                .n0(SchedulerTransformers.applyIoToMain())
                .e6(observer);
        register("/bjlife/rest/v1/versionManagement/android", disposable);
        return disposable;
    }

    public d_2 downloadFile(String url, String destinationFileName, File destinationDir, f.a.a.p.b<File> listener) {
        d_2 disposable = remoteApi.download(url)
                .z4(f.a.a.n.b.e())
                .t2(new o_2<ResponseBody, c_2<File>>() {
                    @Override
                    public c_2<File> apply(ResponseBody responseBody) throws Throwable {
                        File file = new File(destinationDir, destinationFileName);
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileOutputStream fos = new FileOutputStream(file);

                        InputStream is = responseBody.byteStream();
                        if (!StreamUtils.copy(is, fos)) {
                            throw new Exception();
                        }
                        return q.H3(file).I6(f.a.a.a.e.b.d());
                    }
                }).z4(f.a.a.a.e.b.d())
                .K6(listener);
        register(url, disposable);
        return disposable;
    }

    public d_2 checkPaid(OrderStatusParam data, ApiResultObserver<Object> observer) {
        d_2 disposable = remoteApi.checkPaid(data)
                .n0(SchedulerTransformers.applyIoToMain())
                .e6(observer);
        register("/ls/services/mobile/checkPaid", disposable);
        return disposable;
    }

    public d_2 getOrderInfo(OrderParam order, ApiResultObserver<OrderInfo> observer) {
        d_2 disposable = remoteApi.getOrderInfo(order)
                .n0(SchedulerTransformers.applyIoToMain())
                .e6(observer);
        register("/ls/services/mobile/orderInfo", disposable);
        return disposable;
    }

    public d_2 getImToken(IMParams params, ApiResultObserver<IMInfo> observer) {
        d_2 disposable = remoteApi.getImToken(params)
                .n0(SchedulerTransformers.applyIoToMain())
                .e6(observer);
        register("/bjlife/rest/v1/auth/token", disposable);
        return disposable;
    }

    public static class InstanceHolder {
        private static final AccountApi INSTANCE = new AccountApi();

        public static AccountApi getInstance() {
            return INSTANCE;
        }

        private InstanceHolder() {
        }
    }
}
