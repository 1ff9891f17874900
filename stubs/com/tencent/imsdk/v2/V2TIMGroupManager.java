/*
 * Stand-in for the Tencent IM SDK's V2TIMGroupManager (com.tencent.imsdk.v2, not served): creates
 * groups and lists the user's groups and their members, kept by V2TIMManager.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupManager {

    private final V2TIMManager manager;

    V2TIMGroupManager(V2TIMManager manager) {
        this.manager = manager;
    }

    /**
     * The user owns the new group and is in it with the given members; its id is made here.
     */
    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList,
                            V2TIMValueCallback<String> callback) {
        if (!manager.isLoggedIn()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
            return;
        }
        int number = manager.groups.size() + 1;
        while (manager.groups.containsKey("@TGS#" + number)) {
            number++;
        }
        info.groupID = "@TGS#" + number;
        info.joined = true;
        if (memberList != null) {
            for (V2TIMCreateGroupMemberInfo member : memberList) {
                info.memberIDs.add(member.userID);
            }
        }
        manager.groups.put(info.groupID, info);
        callback.onSuccess(info.groupID);
    }

    public void getJoinedGroupList(V2TIMValueCallback<List<V2TIMGroupInfo>> callback) {
        if (!manager.isLoggedIn()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
            return;
        }
        List<V2TIMGroupInfo> list = new ArrayList<>();
        for (V2TIMGroupInfo group : manager.groups.values()) {
            if (group.joined) {
                list.add(group);
            }
        }
        callback.onSuccess(list);
    }

    /**
     * The members of a group the user is in, the user left out.
     */
    public void getGroupMemberList(String groupID, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        V2TIMGroupInfo group = manager.groups.get(groupID);
        if (!manager.isLoggedIn()) {
            V2TIMManager.fail(callback, V2TIMManager.ERR_NOT_LOGGED_IN, V2TIMManager.NOT_LOGGED_IN);
        } else if (group == null || !group.joined) {
            V2TIMManager.fail(callback, 10007, "not a member of " + groupID);
        } else {
            List<V2TIMUserFullInfo> list = new ArrayList<>();
            for (String userID : group.memberIDs) {
                // This stub leaves the user out of the list, while the Tencent IM SDK's member
                // list includes the user.
                if (!userID.equals(manager.getLoginUser())) {
                    list.add(manager.userInfo(userID));
                }
            }
            callback.onSuccess(list);
        }
    }
}
