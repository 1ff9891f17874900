/*
 * Stand-in for the Tencent IM SDK's V2TIMOfflinePushManager (com.tencent.imsdk.v2, not served):
 * the app tells the service when it goes to the background (with the unread count for the badge)
 * and comes back. There is no push channel here, so both calls only answer.
 */
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushManager {

    public void doForeground(V2TIMCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void doBackground(int unreadCount, V2TIMCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
