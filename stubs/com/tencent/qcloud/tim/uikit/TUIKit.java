/*
 * Stand-in for TUIKit (com.tencent.qcloud.tim.uikit, Tencent's IM UI kit, not served): sets the kit
 * up, logs in and out through the SDK stand-in (V2TIMManager), and passes the SDK's incoming
 * messages and UserSig expiry on to the app's IMEventListeners.
 */
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSDKListener;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

import java.util.ArrayList;
import java.util.List;

public class TUIKit {

    private static final List<IMEventListener> listeners = new ArrayList<>();
    private static Context appContext;

    private static final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            for (IMEventListener listener : new ArrayList<>(listeners)) {
                listener.onNewMessage(msg);
            }
        }
    };

    private static final V2TIMSDKListener sdkListener = new V2TIMSDKListener() {
        @Override
        public void onUserSigExpired() {
            for (IMEventListener listener : new ArrayList<>(listeners)) {
                listener.onUserSigExpired();
            }
        }
    };

    public static void init(Context context, int sdkAppID, TUIKitConfigs configs) {
        // sdkAppID and configs are ignored here, unlike TUIKit, which initialises the IM SDK with
        // them.
        appContext = context.getApplicationContext();
        listeners.clear();
        attach();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static void login(String userID, String userSig, final IUIKitCallBack callBack) {
        V2TIMManager.getInstance().login(userID, userSig, callback(callBack));
    }

    public static void logout(final IUIKitCallBack callBack) {
        V2TIMManager.getInstance().logout(callback(callBack));
    }

    public static void addIMEventListener(IMEventListener listener) {
        attach();
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeIMEventListener(IMEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Registers the kit with the SDK; adding twice is ignored, and a reset SDK gets it again.
     */
    private static void attach() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
        V2TIMManager.getInstance().addIMSDKListener(sdkListener);
    }

    private static V2TIMCallback callback(final IUIKitCallBack callBack) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callBack != null) {
                    callBack.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                if (callBack != null) {
                    callBack.onError("TUIKit", code, desc);
                }
            }
        };
    }
}
