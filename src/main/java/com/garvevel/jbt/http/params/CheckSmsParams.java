/*
 * Bundles a phone number, the SMS code the user entered and the source channel for a code-check
 * request. All three come from the constructor and each has a setter, so any of them can be
 * changed before the object is sent.
 */
package com.garvevel.jbt.http.params;

public class CheckSmsParams {
    private String phoneNo;
    private String smsCode;
    private String smsSources; //渠道(1-呼叫中心,b2b,b2c,pad)

    public CheckSmsParams(String phoneNo, String smsCode, String smsSources) {
        this.phoneNo = phoneNo;
        this.smsCode = smsCode;
        this.smsSources = smsSources;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public String getSmsSources() {
        return smsSources;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setSmsSources(String smsSources) {
        this.smsSources = smsSources;
    }
}
