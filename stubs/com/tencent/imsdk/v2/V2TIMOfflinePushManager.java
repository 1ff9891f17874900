/*
 * Stand-in for the Tencent IM SDK's V2TIMOfflinePushManager (com.tencent.imsdk.v2, not served):
 * the app tells the service when it goes to the background (with the unread count for the badge)
 * and comes back. There is no push channel here: both calls answer, and the badge count is kept
 * for a host or test to read.
 */
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushManager {

    private int badgeCount = -1;

    public void doForeground(V2TIMCallback callback) {
        badgeCount = -1;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void doBackground(int unreadCount, V2TIMCallback callback) {
        badgeCount = unreadCount;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * For a host or test: the unread count given on going to the background, -1 in the foreground.
     */
    public int getBadgeCount() {
        return badgeCount;
    }
}
