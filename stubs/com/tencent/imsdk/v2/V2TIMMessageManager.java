/*
 * Stand-in for the Tencent IM SDK's V2TIMMessageManager (com.tencent.imsdk.v2, not served): sends
 * text messages into a conversation, reads a conversation's messages and unread counts, and holds
 * the listeners that V2TIMManager.receiveMessage tells of incoming messages.
 */
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class V2TIMMessageManager {

    private final V2TIMManager manager;

    V2TIMMessageManager(V2TIMManager manager) {
        this.manager = manager;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!manager.msgListeners.contains(listener)) {
            manager.msgListeners.add(listener);
        }
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        manager.msgListeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(text);
    }

    /**
     * Sends to the group groupID when it is not empty, else to the user receiver.
     */
    public void sendMessage(V2TIMMessage message, String receiver, String groupID,
                            V2TIMValueCallback<V2TIMMessage> callback) {
        if (!manager.isLoggedIn()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
            return;
        }
        if (TextUtils.isEmpty(receiver) && TextUtils.isEmpty(groupID)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no receiver");
            return;
        }
        message.self = true;
        message.sender = manager.getLoginUser();
        message.nickName = manager.userInfo(message.sender).getNickName();
        message.userID = TextUtils.isEmpty(groupID) ? receiver : null;
        message.groupID = TextUtils.isEmpty(groupID) ? null : groupID;
        // The callback runs before sendMessage returns, unlike the SDK, which reports the send
        // result later, once the server answers.
        manager.conversation(V2TIMManager.key(message.userID, message.groupID)).add(message);
        callback.onSuccess(message);
    }

    /**
     * All of the conversation's messages, oldest first.
     */
    public void getC2CHistoryMessageList(String userID, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(V2TIMManager.key(userID, null), callback);
    }

    public void getGroupHistoryMessageList(String groupID, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        history(V2TIMManager.key(null, groupID), callback);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        markAsRead(V2TIMManager.key(userID, null), callback);
    }

    public void markGroupMessageAsRead(String groupID, V2TIMCallback callback) {
        markAsRead(V2TIMManager.key(null, groupID), callback);
    }

    public void deleteMessageFromLocalStorage(V2TIMMessage message, V2TIMCallback callback) {
        for (List<V2TIMMessage> messages : manager.conversations.values()) {
            messages.remove(message);
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public int getTotalUnreadMessageCount() {
        int total = 0;
        for (Integer count : manager.unread.values()) {
            total += count;
        }
        return total;
    }

    private void history(String key, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        if (!manager.isLoggedIn()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
            return;
        }
        List<V2TIMMessage> list = new ArrayList<>(manager.conversation(key));
        for (V2TIMMessage message : list) {
            if (message.self && message.sender == null) {
                message.sender = manager.getLoginUser();
                message.nickName = manager.userInfo(message.sender).getNickName();
            }
        }
        callback.onSuccess(list);
    }

    private void markAsRead(String key, V2TIMCallback callback) {
        if (!manager.isLoggedIn()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
            return;
        }
        manager.unread.remove(key);
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
