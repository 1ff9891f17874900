/*
 * Stand-in for the Tencent IM SDK's V2TIMFriendAddApplication (com.tencent.imsdk.v2, not served):
 * the user's request to add someone as a friend, with a greeting.
 */
package com.tencent.imsdk.v2;

public class V2TIMFriendAddApplication {

    final String userID;
    String addWording;

    public V2TIMFriendAddApplication(String userID) {
        this.userID = userID;
    }

    public void setAddWording(String addWording) {
        this.addWording = addWording;
    }
}
