/*
 * Stand-in for the Tencent IM SDK's V2TIMGroupAtInfo (com.tencent.imsdk.v2, not served): an "@"
 * of the user (1) or of everyone (2) in a group conversation.
 */
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMGroupAtInfo implements Serializable {

    public static final int AT_TYPE_AT_ME = 1;
    public static final int AT_TYPE_AT_ALL = 2;

    private final int atType;

    public V2TIMGroupAtInfo(int atType) {
        this.atType = atType;
    }

    public int getAtType() {
        return atType;
    }
}
