/*
 * Stand-in for TUIKit's MessageInfo (com.tencent.qcloud.tim.uikit, not served): a message as the chat
 * shows it, around the SDK's V2TIMMessage.
 */
package com.tencent.qcloud.tim.uikit.modules.message;

import com.tencent.imsdk.v2.V2TIMMessage;

public class MessageInfo {

    private final V2TIMMessage timMessage;

    public MessageInfo(V2TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public V2TIMMessage getTimMessage() {
        return timMessage;
    }

    public String getFromUser() {
        return timMessage.getSender();
    }

    public boolean isSelf() {
        return timMessage.isSelf();
    }

    /**
     * The message's text.
     */
    public Object getExtra() {
        // This stub reads only a text element, while TUIKit returns an extra set when the message
        // was built, which is a summary for any message type.
        return timMessage.getTextElem().getText();
    }
}
