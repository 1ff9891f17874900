/*
 * Holds the splash screen's platform-info request and the persisted privacy agreement flag. Each
 * PlatInfoParams set through requestPlatInfo is mapped by switchMap to a fresh
 * AccountApi.getPlatInfo LiveData, replacing the previous one, and getPlatInfoResult exposes that
 * stream. A null params value yields an absent LiveData instead of a network call.
 */
package com.garvevel.jbt.splash;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.garvevel.baselibrary.livedata.AbsentLiveData;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.params.PlatInfoParams;
import com.garvevel.jbt.user.model.PlatInfo;

import app.http.data.Resource;
import app.network.account.AccountApi;
import app.init.KvStore;

public class SplashViewModel extends ViewModel {

    private static final String KEY_IS_AGREE = "is_agree";
    private MutableLiveData<PlatInfoParams> paramsLiveData;
    private LiveData<Resource<ApiResult<PlatInfo>>> platInfoResult;

    public SplashViewModel() {
        super();
        paramsLiveData = new MutableLiveData<>();
        // switchMap drops the source for the previous params, so only the latest request's result
        // reaches observers.
        platInfoResult = Transformations.switchMap(paramsLiveData, new Function<PlatInfoParams, LiveData<Resource<ApiResult<PlatInfo>>>>() {
            @Override
            public LiveData<Resource<ApiResult<PlatInfo>>> apply(PlatInfoParams platInfoParams) {
                if (platInfoParams == null) {
                    return AbsentLiveData.create();
                }
                return AccountApi.getInstance().getPlatInfo(platInfoParams.getPlatformId(), platInfoParams.isDirty());
            }
        });
    }

    /**
     * Defaults to false, so a fresh install shows the protocol dialog.
     */
    public static boolean isAgreed() {
        return KvStore.getDefault().getBoolean(KEY_IS_AGREE, false);
    }

    public static void setAgreed(boolean isAgreed) {
        KvStore.getDefault().putBoolean(KEY_IS_AGREE, isAgreed);
    }

    public LiveData<Resource<ApiResult<PlatInfo>>> getPlatInfoResult() {
        return platInfoResult;
    }

    public void requestPlatInfo(PlatInfoParams platInfoParams) {
        paramsLiveData.setValue(platInfoParams);
    }

}
