/*
 * Stand-in for the Tencent IM SDK's V2TIMSDKListener (com.tencent.imsdk.v2, not served): the
 * service's account events. Only the expiry of the UserSig is reported here.
 */
package com.tencent.imsdk.v2;

public abstract class V2TIMSDKListener {

    public void onUserSigExpired() {
    }
}
