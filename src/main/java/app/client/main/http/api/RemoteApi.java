package app.client.main.http.api;

import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.params.AppInfo;
import com.garvevel.jbt.http.params.IMParams;
import com.garvevel.jbt.im.entity.IMInfo;
import com.garvevel.jbt.network.bean.OrderInfo;
import com.garvevel.jbt.network.bean.OrderParam;
import com.garvevel.jbt.network.bean.OrderStatusParam;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Calls of the API host adapted to RxJava by RxJava3CallAdapterFactory.
 */
public interface RemoteApi {
    /**
     * Path of the version check on the API host; the update check resolves it against that host.
     */
    String UPDATE_URL = "/bjlife/rest/v1/versionManagement/android";

    @GET(UPDATE_URL)
    Observable<ApiResult<AppInfo>> checkAppVersion();

    @Streaming
    @GET
    Flowable<ResponseBody> download(@Url String url);

    @POST("/ls/services/mobile/checkPaid")
    Observable<ApiResult<Object>> checkPaid(@Body OrderStatusParam params);

    @POST("/ls/services/mobile/orderInfo")
    Observable<ApiResult<OrderInfo>> getOrderInfo(@Body OrderParam params);

    @POST("/bjlife/rest/v1/auth/token")
    Observable<ApiResult<IMInfo>> getImToken(@Body IMParams params);
}
