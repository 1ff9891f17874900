/*
 * Holds the fields of a send-SMS request: template data, recipient, optional scheduled date,
 * channel and template id. Either constructor fills all five fields, and setters allow later
 * changes.
 */
package com.garvevel.jbt.http.params;

public class SendSmsParams {
    private String data;//发送内容 模板短信通知内容,格式如：{"a":"xxxx","b":"xxxx"}
    private String mobile;//收件人手机号码
    private String sendDate;//定时日期 当允许为空时，立即发送，否则定时发送
    private String smsSources;//渠道(1-呼叫中心,b2b,b2c,pad)
    private String templateName;//模板编号 预存短信内容模版ID（内容请在运营后台维护）

    /**
     * Delegates to the five-argument constructor with empty strings, not null, for data and
     * sendDate, so both getters return "" rather than null until set.
     */
    public SendSmsParams(String mobile, String smsSources, String templateName) {
        this("", mobile, "", smsSources, templateName);
    }

    public String getData() {
        return data;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getSmsSources() {
        return smsSources;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public void setSmsSources(String smsSources) {
        this.smsSources = smsSources;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public SendSmsParams(String data, String mobile, String sendDate, String smsSources, String templateName) {
        this.data = data;
        this.mobile = mobile;
        this.sendDate = sendDate;
        this.smsSources = smsSources;
        this.templateName = templateName;
    }
}
