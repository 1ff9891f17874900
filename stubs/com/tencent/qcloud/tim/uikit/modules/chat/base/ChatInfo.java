/*
 * Stand-in for TUIKit's ChatInfo (com.tencent.qcloud.tim.uikit, not served): which chat to show, a
 * one-to-one chat (V2TIM_C2C, the default) or a group (V2TIM_GROUP), its id and its name.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.base;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupAtInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChatInfo implements Serializable {

    private int type = V2TIMConversation.V2TIM_C2C;
    private String id;
    private String chatName;
    private final List<V2TIMGroupAtInfo> atInfoList = new ArrayList<>();

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public List<V2TIMGroupAtInfo> getAtInfoList() {
        return atInfoList;
    }
}
