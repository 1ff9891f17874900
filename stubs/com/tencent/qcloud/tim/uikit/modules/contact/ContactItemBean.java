/*
 * Stand-in for TUIKit's ContactItemBean (com.tencent.qcloud.tim.uikit, not served): a row of a contact
 * list, a user or a group, with its remark and nickname.
 */
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.text.TextUtils;

import java.io.Serializable;

public class ContactItemBean implements Serializable {

    private String id;
    private String remark;
    private String nickname;

    public ContactItemBean() {
    }

    public ContactItemBean(String nickname) {
        this.nickname = nickname;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * What a list shows: the remark, else the nickname, else the id.
     */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(remark)) {
            return remark;
        }
        return TextUtils.isEmpty(nickname) ? id : nickname;
    }
}
