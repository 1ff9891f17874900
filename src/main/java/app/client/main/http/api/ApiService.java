package app.client.main.http.api;

import androidx.lifecycle.LiveData;

import com.garvevel.jbt.http.model.ApiResponse;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.params.AgentParams;
import com.garvevel.jbt.http.params.CheckSmsParams;
import com.garvevel.jbt.http.params.LoginParams;
import com.garvevel.jbt.http.params.ResetPwdParams;
import com.garvevel.jbt.http.params.VerificationCodeParams;
import com.garvevel.jbt.reset.model.AgentResult;
import com.garvevel.jbt.user.model.PlatInfo;
import com.garvevel.jbt.user.model.User;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Account calls of the API host, adapted to LiveData by LiveDataCallAdapterFactory.
 */
public interface ApiService {

    @GET("/acme/rest/v1/platform/{platformId}")
    LiveData<ApiResponse<ApiResult<PlatInfo>>> getPlatInfo(@Path("platformId") String platCode);

    @POST("/acme/rest/v1/auth/signin")
    LiveData<ApiResponse<ApiResult<User>>> login(@Body LoginParams params);

    @POST("/acme/rest/v1/sms/send")
    LiveData<ApiResponse<ApiResult<String>>> sendSms(@Body VerificationCodeParams params);

    @POST("/acme/rest/v1/agent/check")
    LiveData<ApiResponse<ApiResult<AgentResult>>> checkAgent(@Body AgentParams params);

    @POST("/acme/rest/v1/sms/check")
    LiveData<ApiResponse<ApiResult<String>>> checkSmsCode(@Body CheckSmsParams params);

    @POST("/acme/rest/v1/password/reset")
    LiveData<ApiResponse<ApiResult<String>>> resetPassword(@Query("smsCode") String smsCode, @Body ResetPwdParams params);
}
