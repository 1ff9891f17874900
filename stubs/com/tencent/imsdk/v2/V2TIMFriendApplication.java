/*
 * Stand-in for the Tencent IM SDK's V2TIMFriendApplication (com.tencent.imsdk.v2, not served): a
 * friend request someone sent the user, with its greeting.
 */
package com.tencent.imsdk.v2;

public class V2TIMFriendApplication {

    private final String userID;
    private final String nickname;
    private final String addWording;

    V2TIMFriendApplication(String userID, String nickname, String addWording) {
        this.userID = userID;
        this.nickname = nickname;
        this.addWording = addWording;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAddWording() {
        return addWording;
    }
}
