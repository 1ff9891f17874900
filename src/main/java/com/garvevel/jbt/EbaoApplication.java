/*
 * Holds app-wide static access points: the instance, its context, the last resumed activity and
 * the device id. It also detects foreground and background switches by counting started and
 * stopped activities through its own lifecycle callbacks. When the app goes to the background, it
 * hands the unread total to the Tencent IM offline push manager and attaches an IM event listener
 * and an unread watcher. When it comes back to the foreground, it reverses this and notifies
 * ImChatManager. A stop caused by a configuration change, such as a rotation, is carried over to
 * the next start, so a recreated activity is not treated as a switch.
 */
package com.garvevel.jbt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garvevel.baselibrary.base.BaseApplication;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;

import app.common.LogUtils;
import app.user.SessionManager;
import app.init.AppInitializer;
import app.init.DeviceInfo;
import app.shared.feature.tools.ImChatManager;

import java.util.List;

/**
 * desc : Application
 */
public class EbaoApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks {

    @NonNull
    public static Context getAppContext() {
        // instance is assigned only in initMainProcess. Until that runs, and in other processes,
        // this call dereferences null.
        return instance.getApplicationContext();
    }

    /**
     * Only onActivityResumed writes this, and nothing here clears it, so it holds the most
     * recently resumed activity.
     */
    @Nullable
    private static Activity resumedActivity;

    @Nullable
    public static Activity getResumedActivity() {
        return resumedActivity;
    }

    @NonNull
    private static EbaoApplication instance;

    @NonNull
    public static EbaoApplication getInstance() {
        return instance;
    }

    @Nullable
    public static String getAndroidId() {
        return DeviceInfo.getAndroidId(getAppContext());
    }

    private static String userId;

    public static void setUserId(@Nullable String userId) {
        EbaoApplication.userId = userId;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void initMainProcess() {
        // Assigned before the callbacks are registered and before AppInitializer.init runs, so
        // getInstance and getAppContext work from this point on.
        instance = this;
        registerActivityLifecycleCallbacks(this);
        AppInitializer.init(this);
    }

    @Override
    public void initOtherProcess(String processName, int pid) {

    }

    @Override
    public void initCommon() {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // A foreground switch means startedCount goes from 0 to 1 without a configuration change.
        // On a rotation, the old activity stops with isChangingConfigurations true, leaving count
        // 0 but the flag set. The new activity's start raises the count to 1, but the flag
        // suppresses the foreground branch.
        if (startedCount == 1 && !changingConfigurations) {
            // 切到前台
            LogUtils.i("Acme-APP", "Application enter foreground");
            V2TIMManager.getOfflinePushManager().doForeground(new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                    LogUtils.e("Acme-IM", "doForeground err = " + code + ", desc = " + desc);
                }

                @Override
                public void onSuccess() {
                    LogUtils.i("Acme-IM", "doForeground success");
                }
            });

            // Detaches the listener and watcher that the background branch attached, so they are
            // active only while the app is in the background.
            TUIKit.removeIMEventListener(imEventListener);
            ConversationManagerKit.getInstance().removeUnreadWatcher(unreadWatcher);

            ImChatManager.getInstance().onForeground();
        }
        // Reset after every start, so only the first start after a configuration-change stop is
        // skipped.
        changingConfigurations = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // The last stopped activity sends the app to the background, unless it stopped for a
        // configuration change.
        if (startedCount == 0 && !activity.isChangingConfigurations()) {
            // 切到后台
            LogUtils.i("Acme-APP", "Application enter background");
            // The current unread total is passed to doBackground along with the switch.
            int unreadTotal = ConversationManagerKit.getInstance().getUnreadTotal();
            V2TIMManager.getOfflinePushManager().doBackground(unreadTotal, new V2TIMCallback() {
                @Override
                public void onError(int code, String desc) {
                    LogUtils.e("Acme-IM", "doBackground err = " + code + ", desc = " + desc);
                }

                @Override
                public void onSuccess() {
                    LogUtils.i("Acme-IM", "doBackground success");
                }
            });

            TUIKit.addIMEventListener(imEventListener);
            ConversationManagerKit.getInstance().addUnreadWatcher(unreadWatcher);

        }
        // Remembered for the next onActivityStarted, which uses it to skip the foreground branch
        // once.
        changingConfigurations = activity.isChangingConfigurations();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /**
     * Number of activities started minus the number stopped. Zero means no activity is visible.
     */
    private int startedCount = 0;
    private boolean changingConfigurations;


    /**
     * Logs connection events and forwards each new message to ImChatManager. It is attached only
     * while the app is in the background.
     */
    private IMEventListener imEventListener = new IMEventListener() {
        @Override
        public void onConnected() {
            super.onConnected();
            LogUtils.i("Acme-IM", "onConnected");
        }

        @Override
        public void onDisconnected(int code, String desc) {
            super.onDisconnected(code, desc);
            LogUtils.i("Acme-IM", "onDisconnected code=" + code + ", desc=" + desc);
        }

        @Override
        public void onForceOffline() {
            super.onForceOffline();
            LogUtils.i("Acme-IM", "onForceOffline");
        }

        @Override
        public void onNewMessage(V2TIMMessage msg) {
            LogUtils.i("Acme-IM", "onNewMessage msg=" + msg.getNickName());

            ImChatManager.getInstance().handleNewMessage(msg);
        }

        @Override
        public void onRefreshConversation(List<V2TIMConversation> conversations) {
            super.onRefreshConversation(conversations);
            LogUtils.i("Acme-IM", "onRefreshConversation start");
            LogUtils.i("Acme-IM", "onRefreshConversation end");
        }

        @Override
        public void onUserSigExpired() {
            super.onUserSigExpired();
            LogUtils.i("Acme-IM", "onUserSigExpired");
            // Passes a null callback, so this class gets no result from the re-login it asks for.
            SessionManager.getInstance().ensureImLogin(null);
        }

        @Override
        public void onWifiNeedAuth(String name) {
            super.onWifiNeedAuth(name);
            LogUtils.i("Acme-IM", "onWifiNeedAuth name=" + name);
        }
    };


    /**
     * Only logs the unread count it receives. It is attached and detached together with
     * imEventListener.
     */
    private ConversationManagerKit.MessageUnreadWatcher unreadWatcher = new ConversationManagerKit.MessageUnreadWatcher() {
        @Override
        public void updateUnread(int count) {
            LogUtils.i("Acme-IM", "updateUnread unread=" + count);
        }
    };

}
