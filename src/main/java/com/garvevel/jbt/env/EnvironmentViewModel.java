/*
 * Backs the environment screen. It exposes the environment list from AccountApi, reads and writes
 * the selected index and hosts in the company store, and logs out of the chat kit before
 * relaunching the splash screen. Both saveHosts and clearSelection remove the session keys and
 * rebuild the API clients, so the next start runs against the chosen hosts without the old login.
 * logout relaunches the splash screen whether the chat logout succeeds or fails.
 */
package com.garvevel.jbt.env;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import app.common.LogUtils;
import app.http.data.Resource;
import app.init.AppInitializer;
import app.init.KvStore;
import app.network.account.AccountApi;
import app.user.SessionManager;

import com.garvevel.jbt.splash.SplashActivity;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;

import java.util.Map;

public class EnvironmentViewModel extends AndroidViewModel {
    private LiveData<Resource<Map<String, Environment>>> environmentsLiveData;

    public EnvironmentViewModel(@NonNull Application application) {
        super(application);
        // The request is made once per view model instance, so a configuration change reuses the
        // same LiveData instead of loading again.
        environmentsLiveData = AccountApi.getInstance().getEnvironments();
    }

    public LiveData<Resource<Map<String, Environment>>> getEnvironments() {
        return environmentsLiveData;
    }

    public int getSelectedIndex() {
        return KvStore.getCompanyStore().getInt(Environment.ENV_SELECTED, 0);
    }

    public void logout() {
        TUIKit.logout(new IUIKitCallBack() {
            @Override
            public void onError(String module, int errCode, String errMsg) {
                LogUtils.error("logout fail: " + errCode + "=" + errMsg);
                SplashActivity.launchSplash(getApplication(), true);
            }

            @Override
            public void onSuccess(Object data) {
                SplashActivity.launchSplash(getApplication(), true);
            }
        });
    }

    public void clearSelection() {
        // The saved selection and hosts go together with the session keys, so the next read gives
        // index 0 and the built-in hosts.
        KvStore.getCompanyStore().removeValuesForKeys(new String[]{Environment.ENV_SELECTED, Environment.DEFAULT_API_HOST,
                Environment.ZBHZ_API_HOST, Environment.N22_API_HOST, SessionManager.authorizationKey, SessionManager.returnAccountKey});
        AppInitializer.initApiClients(getApplication());
    }

    public void saveHosts(String defaultHost, String zbhzHost, String n22Host, int selectIndex) {
        // The session keys are removed before the new values are written, and the API clients are
        // rebuilt only after all three hosts and the index are stored.
        KvStore.getCompanyStore().removeValuesForKeys(new String[]{SessionManager.authorizationKey, SessionManager.returnAccountKey});
        KvStore.getCompanyStore().putString(Environment.DEFAULT_API_HOST, defaultHost);
        KvStore.getCompanyStore().putString(Environment.ZBHZ_API_HOST, zbhzHost);
        KvStore.getCompanyStore().putString(Environment.N22_API_HOST, n22Host);
        saveSelectedIndex(selectIndex);
        AppInitializer.initApiClients(getApplication());
    }

    /**
     * This is a position in the loaded list, not an environment name, so it points to the same
     * entry only while the list keeps its order.
     */
    public void saveSelectedIndex(int selectIndex) {
        KvStore.getCompanyStore().putInt(Environment.ENV_SELECTED, selectIndex);
    }
}
