/*
 * Stand-in for the Tencent IM SDK's V2TIMCreateGroupMemberInfo (com.tencent.imsdk.v2, not served):
 * a member to put in a group being created.
 */
package com.tencent.imsdk.v2;

public class V2TIMCreateGroupMemberInfo {

    String userID;

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
