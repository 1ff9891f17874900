/*
 * Stand-in for the Tencent IM SDK's V2TIMManager (com.tencent.imsdk.v2, native, not served): a plain
 * chat and sign-in service kept in memory. It holds the login state and, read from a small data
 * file (the system property "im.data", else stubs/data/im.json under the working folder), the known
 * users and the user's friends, friend requests, blacklist, groups and conversations. What the app
 * changes (friends added, groups created, messages sent) stays in memory.
 * For a host or test: receiveMessage delivers an incoming message to the listeners, expireUserSig
 * ends a UserSig's validity, reset starts the service afresh from the data file.
 */
package com.tencent.imsdk.v2;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class V2TIMManager {

    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    public static final String GROUP_TYPE_WORK = "Work";
    public static final String GROUP_TYPE_PUBLIC = "Public";
    public static final String GROUP_TYPE_MEETING = "Meeting";

    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_USER_SIG_EXPIRED = 6206;
    static final String NOT_LOGGED_IN = "not logged in";

    private static V2TIMManager instance;

    final Map<String, V2TIMUserFullInfo> users = new LinkedHashMap<>();
    /** Friend's user id to the remark the user gave them. */
    final Map<String, String> friends = new LinkedHashMap<>();
    final List<String> blackList = new ArrayList<>();
    final List<V2TIMFriendApplication> friendApplications = new ArrayList<>();
    /** Every group the service knows, joined or not. */
    final Map<String, V2TIMGroupInfo> groups = new LinkedHashMap<>();
    /** Messages in time order, by conversation key (see key). */
    final Map<String, List<V2TIMMessage>> conversations = new HashMap<>();
    final Map<String, Integer> unread = new HashMap<>();
    final List<V2TIMAdvancedMsgListener> msgListeners = new ArrayList<>();
    private final List<V2TIMSDKListener> sdkListeners = new ArrayList<>();
    private final Set<String> expiredSigs = new HashSet<>();
    private final V2TIMOfflinePushManager offlinePushManager = new V2TIMOfflinePushManager();
    private final V2TIMFriendshipManager friendshipManager = new V2TIMFriendshipManager(this);
    private final V2TIMGroupManager groupManager = new V2TIMGroupManager(this);
    private final V2TIMMessageManager messageManager = new V2TIMMessageManager(this);
    private int loginStatus = V2TIM_STATUS_LOGOUT;
    private String loginUser;
    private String userSig;

    private V2TIMManager() {
    }

    public static synchronized V2TIMManager getInstance() {
        if (instance == null) {
            instance = new V2TIMManager();
            instance.load(new File(System.getProperty("im.data", "stubs/data/im.json")));
        }
        return instance;
    }

    /**
     * For a host or test: forgets the login, the listeners and every change; the next use reads
     * the data file again.
     */
    public static synchronized void reset() {
        instance = null;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return getInstance().offlinePushManager;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return getInstance().friendshipManager;
    }

    public static V2TIMGroupManager getGroupManager() {
        return getInstance().groupManager;
    }

    public static V2TIMMessageManager getMessageManager() {
        return getInstance().messageManager;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public String getLoginUser() {
        return loginUser;
    }

    /**
     * Any non-empty UserSig is accepted unless it has expired (6206).
     */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        // No initSDK call is needed before login in this stub; the Tencent IM SDK fails a login
        // made before initSDK.
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            fail(callback, ERR_INVALID_PARAMETERS, "userID or userSig is empty");
            return;
        }
        if (expiredSigs.contains(userSig)) {
            fail(callback, ERR_USER_SIG_EXPIRED, "userSig is expired");
            return;
        }
        this.loginUser = userID;
        this.userSig = userSig;
        this.loginStatus = V2TIM_STATUS_LOGINED;
        // This stub runs the callback at once on the calling thread, before login returns, while
        // the Tencent IM SDK calls back later.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout(V2TIMCallback callback) {
        loginUser = null;
        userSig = null;
        loginStatus = V2TIM_STATUS_LOGOUT;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void addIMSDKListener(V2TIMSDKListener listener) {
        if (!sdkListeners.contains(listener)) {
            sdkListeners.add(listener);
        }
    }

    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        if (!isLoggedIn()) {
            fail(callback, ERR_NOT_LOGGED_IN, NOT_LOGGED_IN);
            return;
        }
        List<V2TIMUserFullInfo> list = new ArrayList<>();
        for (String userID : userIDList) {
            list.add(userInfo(userID));
        }
        callback.onSuccess(list);
    }

    /**
     * Joins a known group that takes requests; a group that asks for approval grants it at once.
     */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        V2TIMGroupInfo group = groups.get(groupID);
        if (!isLoggedIn()) {
            fail(callback, ERR_NOT_LOGGED_IN, NOT_LOGGED_IN);
        } else if (group == null) {
            fail(callback, 10010, "no such group: " + groupID);
        } else if (group.joined) {
            fail(callback, 10013, "already a member of " + groupID);
        } else if (group.groupAddOpt == V2TIMGroupInfo.V2TIM_GROUP_ADD_FORBID) {
            fail(callback, 10007, groupID + " takes no join requests");
        } else {
            // In this stub only the add option decides, not the group type; in the Tencent IM SDK
            // a Work group takes new members only by invitation.
            group.joined = true;
            callback.onSuccess();
        }
    }

    /**
     * For a host or test: the service delivers a text message from sender, in the group groupID
     * when it is not empty, else in the one-to-one chat with sender. It counts as unread and goes
     * to every message listener. Returns the message, or null when nobody is logged in.
     */
    public static V2TIMMessage receiveMessage(String sender, String groupID, String text) {
        V2TIMManager manager = getInstance();
        if (!manager.isLoggedIn()) {
            return null;
        }
        V2TIMMessage msg = new V2TIMMessage(text);
        msg.sender = sender;
        msg.nickName = manager.userInfo(sender).getNickName();
        if (TextUtils.isEmpty(groupID)) {
            msg.userID = sender;
        } else {
            msg.groupID = groupID;
        }
        String key = key(msg.userID, msg.groupID);
        manager.conversation(key).add(msg);
        manager.unread.put(key, manager.unreadCount(key) + 1);
        for (V2TIMAdvancedMsgListener listener : new ArrayList<>(manager.msgListeners)) {
            listener.onRecvNewMessage(msg);
        }
        return msg;
    }

    /**
     * For a host or test: userSig is no longer valid. A session signed with it ends, and the SDK
     * listeners hear onUserSigExpired; logging in with it again fails with 6206.
     */
    public static void expireUserSig(String userSig) {
        V2TIMManager manager = getInstance();
        manager.expiredSigs.add(userSig);
        if (manager.isLoggedIn() && userSig.equals(manager.userSig)) {
            manager.loginUser = null;
            manager.userSig = null;
            manager.loginStatus = V2TIM_STATUS_LOGOUT;
            for (V2TIMSDKListener listener : new ArrayList<>(manager.sdkListeners)) {
                listener.onUserSigExpired();
            }
        }
    }

    boolean isLoggedIn() {
        return loginStatus == V2TIM_STATUS_LOGINED;
    }

    V2TIMUserFullInfo userInfo(String userID) {
        V2TIMUserFullInfo info = users.get(userID);
        // In this stub an unknown user id gets a profile whose nickname is the id itself, while
        // the Tencent IM SDK fetches profiles from its server.
        return info != null ? info : new V2TIMUserFullInfo(userID, userID);
    }

    List<V2TIMMessage> conversation(String key) {
        List<V2TIMMessage> list = conversations.get(key);
        if (list == null) {
            list = new ArrayList<>();
            conversations.put(key, list);
        }
        return list;
    }

    int unreadCount(String key) {
        Integer count = unread.get(key);
        return count == null ? 0 : count;
    }

    static String key(String userID, String groupID) {
        return TextUtils.isEmpty(groupID) ? "c2c_" + userID : "group_" + groupID;
    }

    static void fail(V2TIMCallback callback, int code, String desc) {
        if (callback != null) {
            callback.onError(code, desc);
        }
    }

    static void fail(V2TIMValueCallback<?> callback, int code, String desc) {
        if (callback != null) {
            callback.onError(code, desc);
        }
    }

    private void load(File file) {
        if (!file.isFile()) {
            return;
        }
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (JSONObject user : items(data, "users")) {
                String userID = user.getString("userID");
                users.put(userID, new V2TIMUserFullInfo(userID, user.optString("nickName", userID)));
            }
            for (JSONObject friend : items(data, "friends")) {
                friends.put(friend.getString("userID"), friend.optString("remark"));
            }
            JSONArray black = data.optJSONArray("blackList");
            for (int i = 0; black != null && i < black.length(); i++) {
                blackList.add(black.getString(i));
            }
            for (JSONObject request : items(data, "friendApplications")) {
                String userID = request.getString("userID");
                friendApplications.add(new V2TIMFriendApplication(userID, userInfo(userID).getNickName(),
                        request.optString("addWording")));
            }
            for (JSONObject item : items(data, "groups")) {
                V2TIMGroupInfo group = new V2TIMGroupInfo();
                group.groupID = item.getString("groupID");
                group.setGroupName(item.optString("groupName", group.groupID));
                group.setGroupType(item.optString("groupType", GROUP_TYPE_PUBLIC));
                group.groupAddOpt = item.optInt("addOpt", V2TIMGroupInfo.V2TIM_GROUP_ADD_ANY);
                group.joined = item.optBoolean("joined");
                JSONArray members = item.optJSONArray("members");
                for (int i = 0; members != null && i < members.length(); i++) {
                    group.memberIDs.add(members.getString(i));
                }
                groups.put(group.groupID, group);
            }
            for (JSONObject item : items(data, "conversations")) {
                boolean isGroup = item.optInt("type", V2TIMConversation.V2TIM_C2C) == V2TIMConversation.V2TIM_GROUP;
                String id = item.getString("id");
                String key = isGroup ? key(null, id) : key(id, null);
                for (JSONObject m : items(item, "messages")) {
                    V2TIMMessage msg = new V2TIMMessage(m.getString("text"));
                    // The user's own messages get their sender at read time, once the user is known.
                    msg.self = m.optBoolean("self");
                    msg.sender = msg.self ? null : m.optString("sender", id);
                    msg.nickName = msg.self ? null : userInfo(msg.sender).getNickName();
                    msg.userID = isGroup ? null : id;
                    msg.groupID = isGroup ? id : null;
                    conversation(key).add(msg);
                }
                if (item.optInt("unread") > 0) {
                    unread.put(key, item.optInt("unread"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Unreadable IM data file " + file, e);
        }
    }

    private static List<JSONObject> items(JSONObject object, String name) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = object.optJSONArray(name);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }
}
