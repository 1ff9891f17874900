/*
 * Stand-in for the Tencent IM SDK's V2TIMUserFullInfo (com.tencent.imsdk.v2, not served): a user's
 * id and nickname as the service knows them.
 */
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {

    private final String userID;
    private final String nickName;

    V2TIMUserFullInfo(String userID, String nickName) {
        this.userID = userID;
        this.nickName = nickName;
    }

    public String getUserID() {
        return userID;
    }

    public String getNickName() {
        return nickName;
    }
}
