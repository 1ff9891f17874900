/*
 * Pairs a success flag with recognised bank card details, as BankCardScan hands to its listener;
 * the no-argument constructor leaves the flag false and the details null.
 */
package com.garvevel.ocr.bank;

public class ScanBankResponse {
    private boolean success;
    private BankDetail msg;

    public ScanBankResponse() {
    }

    public BankDetail getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMsg(BankDetail msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }



    public ScanBankResponse(boolean success, BankDetail msg) {
        this.success = success;
        this.msg = msg;
    }
}
