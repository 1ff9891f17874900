/*
 * Stand-in for the Tencent IM SDK's V2TIMFriendshipManager (com.tencent.imsdk.v2, not served): the
 * user's friends, blacklist and friend requests, kept by V2TIMManager. Adding a known user makes
 * them a friend at once.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class V2TIMFriendshipManager {

    private final V2TIMManager manager;

    V2TIMFriendshipManager(V2TIMManager manager) {
        this.manager = manager;
    }

    public void getFriendList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        if (!manager.isLoggedIn()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
            return;
        }
        List<V2TIMFriendInfo> list = new ArrayList<>();
        for (Map.Entry<String, String> friend : manager.friends.entrySet()) {
            list.add(new V2TIMFriendInfo(manager.userInfo(friend.getKey()), friend.getValue()));
        }
        callback.onSuccess(list);
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        if (!manager.isLoggedIn()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
            return;
        }
        List<V2TIMFriendInfo> list = new ArrayList<>();
        for (String userID : manager.blackList) {
            list.add(new V2TIMFriendInfo(manager.userInfo(userID), manager.friends.get(userID)));
        }
        callback.onSuccess(list);
    }

    public void addFriend(V2TIMFriendAddApplication application, V2TIMCallback callback) {
        String userID = application.userID;
        if (!manager.isLoggedIn()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
        } else if (!manager.users.containsKey(userID) || userID.equals(manager.getLoginUser())) {
            V2TIMManager.fail(callback, 30001, "no such user: " + userID);
        } else if (manager.friends.containsKey(userID)) {
            V2TIMManager.fail(callback, 30515, userID + " is already a friend");
        } else {
            // In this stub the user becomes a friend at once, whatever the other user's add
            // setting; in the Tencent IM SDK a user who requires approval only gets a friend
            // request.
            manager.friends.put(userID, "");
            callback.onSuccess();
        }
    }

    public void getFriendApplicationList(V2TIMValueCallback<List<V2TIMFriendApplication>> callback) {
        if (!manager.isLoggedIn()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
            return;
        }
        callback.onSuccess(new ArrayList<>(manager.friendApplications));
    }

    public void acceptFriendApplication(V2TIMFriendApplication application, V2TIMCallback callback) {
        if (!manager.isLoggedIn()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
        } else if (!manager.friendApplications.remove(application)) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "no such friend request");
        } else {
            manager.friends.put(application.getUserID(), "");
            callback.onSuccess();
        }
    }
}
