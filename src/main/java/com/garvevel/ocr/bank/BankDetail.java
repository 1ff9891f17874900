/*
 * Card recognition result filled only through setters; the class has no getters. Every field stays
 * null until its setter is called.
 */
package com.garvevel.ocr.bank;

/**
 * 银行卡信息：卡号、有效期，以及按卡号查到的银行名称、卡名称、银行代码和卡类型。
 * <p>
 * The page reads it as JSON (Gson takes the fields).
 */
public class BankDetail {
    private String cardNumber;
    private String cardDate;
    private String bankName;
    private String cardName;
    private String bankCode;
    private String cardType;

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCardDate(String cardDate) {
        this.cardDate = cardDate;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
