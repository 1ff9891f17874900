/*
 * Holds the fields read from an identity card and builds them from JSON keyed by the Chinese field
 * labels. The string overload parses the text and delegates to the JSONObject overload. The
 * JSONObject overload reads each key with optString and an empty default, so a missing key becomes
 * "" rather than null. The two overloads therefore differ on bad input: text that does not parse
 * gives a card whose fields are all null, never a null card or an exception.
 */
package com.garvevel.ocr.id;

import org.json.JSONObject;

/**
 * 身份证实体类
 */
public class CNIdentityCard {
    private String address;
    private String birthday;
    private String cardNumber;
    private String expiredDate;
    private String gender;
    private String issuingAuthority;
    private String issuingDate;
    private String minority;
    private String name;
    private String remark;
    private String sourceType;
    private String validPeriod;

    /**
     * For example, {"姓名":"x"} gives name "x" and every other field "", while text that is not JSON
     * is caught and gives a fresh card with every field null.
     */
    public static CNIdentityCard fromJson(String jsonStr) {
        CNIdentityCard idCard = null;
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            idCard = CNIdentityCard.fromJson(jsonObj);
        } catch (Exception e) {
            e.printStackTrace();
            idCard = new CNIdentityCard();
        }
        return idCard;
    }

    public String getAddress() {
        return address;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public String getGender() {
        return gender;
    }

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public String getIssuingDate() {
        return issuingDate;
    }

    public String getMinority() {
        return minority;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getValidPeriod() {
        return validPeriod;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIssuingAuthority(String issuingAuthority) {
        this.issuingAuthority = issuingAuthority;
    }

    public void setIssuingDate(String issuingDate) {
        this.issuingDate = issuingDate;
    }

    public void setMinority(String minority) {
        this.minority = minority;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setValidPeriod(String validPeriod) {
        this.validPeriod = validPeriod;
    }

    /**
     * A null object throws inside the try, is caught, and returns the fresh card with every field
     * still null.
     */
    public static CNIdentityCard fromJson(JSONObject jsonObj) {
        CNIdentityCard idCard = new CNIdentityCard();

        try {
            idCard.setRemark(jsonObj.optString("保留", ""));
            idCard.setName(jsonObj.optString("姓名", ""));
            idCard.setGender(jsonObj.optString("性别", ""));
            idCard.setMinority(jsonObj.optString("民族", ""));
            idCard.setBirthday(jsonObj.optString("出生", ""));
            idCard.setAddress(jsonObj.optString("住址", ""));
            idCard.setCardNumber(jsonObj.optString("公民身份号码", ""));
            idCard.setIssuingAuthority(jsonObj.optString("签发机关", ""));
            idCard.setIssuingDate(jsonObj.optString("签发日期", ""));
            // The two validity labels map to separate fields: 有效期至 fills expiredDate, and 有效期限
            // fills validPeriod.
            idCard.setExpiredDate(jsonObj.optString("有效期至", ""));
            idCard.setSourceType(jsonObj.optString("图像来源属性", ""));
            idCard.setValidPeriod(jsonObj.optString("有效期限", ""));
            return idCard;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return idCard;
    }


}
