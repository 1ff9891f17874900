/*
 * Stand-in for the Tencent IM SDK's V2TIMGroupInfo (com.tencent.imsdk.v2, not served): a group's
 * id, name, type ("Work", "Public", "Meeting") and how others may join it; the stand-in also keeps
 * its members and whether the user is one of them.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

public class V2TIMGroupInfo {

    public static final int V2TIM_GROUP_ADD_FORBID = 0;
    public static final int V2TIM_GROUP_ADD_AUTH = 1;
    public static final int V2TIM_GROUP_ADD_ANY = 2;

    String groupID;
    private String groupName;
    private String groupType;
    int groupAddOpt = V2TIM_GROUP_ADD_ANY;
    boolean joined;
    final List<String> memberIDs = new ArrayList<>();

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setGroupAddOpt(int groupAddOpt) {
        this.groupAddOpt = groupAddOpt;
    }
}
