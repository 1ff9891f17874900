/*
 * Stand-in for the Tencent IM SDK's V2TIMConversation (com.tencent.imsdk.v2, not served): only its
 * conversation types are used (1 one-to-one, 2 group).
 */
package com.tencent.imsdk.v2;

public class V2TIMConversation {

    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;
}
