/*
 * Carries a scan outcome: a success flag and the parsed CNIdentityCard, set through the
 * two-argument constructor or the setters; the no-argument constructor leaves them false and null.
 */
package com.garvevel.ocr.id;

public class ScanIDResponse {
    private boolean success;
    private CNIdentityCard msg;

    public ScanIDResponse() {
    }

    public CNIdentityCard getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMsg(CNIdentityCard msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ScanIDResponse(boolean success, CNIdentityCard msg) {
        this.success = success;
        this.msg = msg;
    }
}
