/*
 * Drives the password-reset steps: agent lookup, sending an SMS, checking the SMS code and
 * resetting the password. Each step's input is a MutableLiveData of request parameters, and each
 * step's result is a switchMap over that input that issues the matching AccountApi call. Setting
 * new parameters starts a new request and drops the result stream of the previous one. As with any
 * switchMap, the function runs only while the result LiveData has an active observer. The reset
 * step also reads the SMS code from the check-SMS parameters, so setCheckSmsParams must be called
 * before setResetPwdParams.
 */
package com.garvevel.jbt.reset.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.arch.core.util.Function;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.garvevel.baselibrary.livedata.AbsentLiveData;
import com.garvevel.jbt.R;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.params.AgentParams;
import com.garvevel.jbt.http.params.CheckSmsParams;
import com.garvevel.jbt.http.params.ResetPwdParams;
import com.garvevel.jbt.http.params.SendSmsParams;
import com.garvevel.jbt.reset.model.AgentResult;

import app.http.data.Resource;
import app.network.account.AccountApi;
import app.init.ResUtils;

public class ResetViewModel extends AndroidViewModel {

    private final MutableLiveData<AgentParams> agentParams = new MutableLiveData<>();
    private final MutableLiveData<SendSmsParams> sendSmsParams = new MutableLiveData<>();
    private final MutableLiveData<CheckSmsParams> checkSmsParams = new MutableLiveData<>();
    private final MutableLiveData<ResetPwdParams> resetPwdParams = new MutableLiveData<>();
    private final LiveData<Resource<ApiResult<AgentResult>>> agentResult;
    private final LiveData<Resource<ApiResult<String>>> sendSmsResult;
    private final LiveData<Resource<ApiResult<String>>> checkSmsResult;
    private final LiveData<Resource<ApiResult<String>>> resetPwdResult;

    public ResetViewModel(@NonNull Application application) {
        super(application);
        // A null parameter object or an empty agent code yields AbsentLiveData instead of a
        // network call, so an empty input never reaches the server.
        agentResult = Transformations.switchMap(agentParams,
                new Function<AgentParams, LiveData<Resource<ApiResult<AgentResult>>>>() {
                    @Override
                    public LiveData<Resource<ApiResult<AgentResult>>> apply(AgentParams input) {
                        if (input == null || TextUtils.isEmpty(input.getAgentCode())) {
                            return AbsentLiveData.create();
                        }
                        return AccountApi.getInstance().checkAgent(input);
                    }
                });
        // Same guard as the agent lookup, keyed on the mobile number.
        sendSmsResult = Transformations.switchMap(sendSmsParams,
                new Function<SendSmsParams, LiveData<Resource<ApiResult<String>>>>() {
                    @Override
                    public LiveData<Resource<ApiResult<String>>> apply(SendSmsParams input) {
                        if (input == null || TextUtils.isEmpty(input.getMobile())) {
                            return AbsentLiveData.create();
                        }
                        return AccountApi.getInstance().sendSms(input);
                    }
                });
        // Here the guard is on the entered SMS code.
        checkSmsResult = Transformations.switchMap(checkSmsParams,
                new Function<CheckSmsParams, LiveData<Resource<ApiResult<String>>>>() {
                    @Override
                    public LiveData<Resource<ApiResult<String>>> apply(CheckSmsParams input) {
                        if (input == null || TextUtils.isEmpty(input.getSmsCode())) {
                            return AbsentLiveData.create();
                        }
                        return AccountApi.getInstance().checkSmsCode(input);
                    }
                });
        resetPwdResult = Transformations.switchMap(resetPwdParams,
                new Function<ResetPwdParams, LiveData<Resource<ApiResult<String>>>>() {
                    @Override
                    public LiveData<Resource<ApiResult<String>>> apply(ResetPwdParams input) {
                        // The SMS code comes from checkSmsParams rather than from the reset
                        // parameters. It is read twice: once for the empty check and once to pass
                        // to resetPassword together with the new parameters.
                        if (input == null
                                || TextUtils.isEmpty(checkSmsParams.getValue().getSmsCode())) {
                            return AbsentLiveData.create();
                        }
                        return AccountApi.getInstance().resetPassword(
                                checkSmsParams.getValue().getSmsCode(),
                                input
                        );
                    }
                }
        );
    }

    /**
     * Picks the screen title from a numeric type: 1 or 2 map to action_reset_password, and any
     * other value, for example 0, maps to action_forgot_password.
     */
    public static String getActionTitle(int type) {
        final int titleRes;
        if (type == 1 || type == 2) {
            titleRes = R.string.action_reset_password;
        } else {
            titleRes = R.string.action_forgot_password;
        }
        return ResUtils.getString(titleRes);
    }

    public LiveData<Resource<ApiResult<AgentResult>>> getAgentResult() {
        return agentResult;
    }

    public LiveData<Resource<ApiResult<String>>> getResetPwdResult() {
        return resetPwdResult;
    }

    /**
     * Returns the parameter LiveData itself, as read-only, rather than a request result.
     */
    public LiveData<SendSmsParams> getSendSmsParams() {
        return sendSmsParams;
    }

    public LiveData<Resource<ApiResult<String>>> getCheckSmsResult() {
        return checkSmsResult;
    }

    public LiveData<Resource<ApiResult<String>>> getSendSmsResult() {
        return sendSmsResult;
    }

    /**
     * These setters use setValue, so they must be called on the main thread; each call, even with
     * equal parameters, reruns the matching switchMap function while it is observed.
     */
    public void setResetPwdParams(ResetPwdParams resetPwdParams) {
        this.resetPwdParams.setValue(resetPwdParams);
    }

    public void setAgentParams(AgentParams agentParams) {
        this.agentParams.setValue(agentParams);
    }

    public void setCheckSmsParams(CheckSmsParams checkSmsParams) {
        this.checkSmsParams.setValue(checkSmsParams);
    }

    public void setSendSmsParams(SendSmsParams sendSmsParams) {
        this.sendSmsParams.setValue(sendSmsParams);
    }
}
