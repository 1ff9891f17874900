/*
 * Stand-in for the Tencent IM SDK's V2TIMFriendInfo (com.tencent.imsdk.v2, not served): a friend or
 * blacklisted user, with the remark the user gave them.
 */
package com.tencent.imsdk.v2;

public class V2TIMFriendInfo {

    private final V2TIMUserFullInfo profile;
    private final String friendRemark;

    V2TIMFriendInfo(V2TIMUserFullInfo profile, String friendRemark) {
        this.profile = profile;
        this.friendRemark = friendRemark;
    }

    public String getUserID() {
        return profile.getUserID();
    }

    public String getFriendRemark() {
        return friendRemark;
    }

    public V2TIMUserFullInfo getUserProfile() {
        return profile;
    }
}
