/*
 * Stand-in for the Tencent IM SDK's V2TIMMessage (com.tencent.imsdk.v2, not served): a text
 * message, sent by the user or received, in a one-to-one chat (userID, the other side) or a group
 * (groupID).
 */
package com.tencent.imsdk.v2;

public class V2TIMMessage {

    String sender;
    String nickName;
    String userID;
    String groupID;
    boolean self;
    private final V2TIMTextElem textElem;

    V2TIMMessage(String text) {
        this.textElem = new V2TIMTextElem(text);
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserID() {
        return userID;
    }

    public String getGroupID() {
        return groupID;
    }

    public boolean isSelf() {
        return self;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }
}
