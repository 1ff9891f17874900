/*
 * Turns login and platform-info requests into observable results. fetchPlatInfo and login push
 * params into a MutableLiveData, and Transformations.switchMap maps each one to the matching
 * AccountApi call. Because of switchMap, only the latest request's source reaches observers. A
 * null param maps to AbsentLiveData. LoginActivity observes both results and asks for platform
 * info first only when no key is cached. cacheUser separately stores a user in
 * SessionManager.cachedAccount.
 */
package com.garvevel.jbt.login;

import android.util.Base64;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.garvevel.baselibrary.livedata.AbsentLiveData;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.params.LoginParams;
import com.garvevel.jbt.http.params.PlatInfoParams;
import com.garvevel.jbt.network.bean.TokenWithUser;
import com.garvevel.jbt.user.model.PlatInfo;
import com.garvevel.jbt.user.model.User;
import com.google.gson.Gson;

import app.http.data.Resource;
import app.network.account.AccountApi;
import app.user.SessionManager;

public class LoginViewModel extends ViewModel {

    private LiveData<Resource<ApiResult<PlatInfo>>> platInfoResult;

    private LiveData<Resource<ApiResult<User>>> loginResult;

    private MutableLiveData<LoginParams> loginParams = new MutableLiveData<>();

    private MutableLiveData<PlatInfoParams> platInfoParams = new MutableLiveData<>();

    public LoginViewModel() {
        // switchMap calls apply only while the result has active observers. A params value set
        // earlier is mapped when the first observer becomes active.
        platInfoResult = Transformations.switchMap(platInfoParams, new Function<PlatInfoParams, LiveData<Resource<ApiResult<PlatInfo>>>>() {
            @Override
            public LiveData<Resource<ApiResult<PlatInfo>>> apply(PlatInfoParams params) {
                if (params == null) {
                    return AbsentLiveData.create();
                } else {
                    return AccountApi.getInstance().getPlatInfo(params.getPlatformId(), params.isDirty());
                }
            }
        });

        loginResult = Transformations.switchMap(loginParams, new Function<LoginParams, LiveData<Resource<ApiResult<User>>>>() {
            @Override
            public LiveData<Resource<ApiResult<User>>> apply(LoginParams params) {
                if (params == null) {
                    return AbsentLiveData.create();
                } else {
                    return AccountApi.getInstance().login(params);
                }
            }
        });
    }

    public void cacheUser(TokenWithUser tokenWithUser) {
        User user = tokenWithUser.user;
        // Stores the user as Gson JSON encoded to Base64 with Base64.DEFAULT, which wraps lines in
        // the output.
        SessionManager.cachedAccount = Base64.encodeToString(new Gson().toJson(user).getBytes(), Base64.DEFAULT);
    }

    public LiveData<Resource<ApiResult<PlatInfo>>> getPlatInfoResult() {
        return platInfoResult;
    }

    public LiveData<Resource<ApiResult<User>>> getLoginResult() {
        return loginResult;
    }

    public void login(LoginParams params) {
        // setValue must be called on the main thread. Setting the same params again still triggers
        // a new request, because switchMap reacts to every emitted value.
        loginParams.setValue(params);
    }

    public void fetchPlatInfo(PlatInfoParams params) {
        // Feeds platInfoResult, which LoginActivity observes before passing the key on to doLogin.
        platInfoParams.setValue(params);
    }
}
