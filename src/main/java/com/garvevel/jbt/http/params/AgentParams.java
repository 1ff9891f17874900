/*
 * Carries an agent code and an optional mobile number as a request parameter object. The
 * one-argument constructor leaves mobile null until setMobile or the two-argument constructor
 * supplies it.
 */
package com.garvevel.jbt.http.params;

public class AgentParams {
    private String mobile;
    private String agentCode;

    public AgentParams(String agentCode) {
        this.agentCode = agentCode;
    }

    public String getAgentCode() {
        return agentCode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setAgentCode(String agentCode) {
        this.agentCode = agentCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public AgentParams(String mobile, String agentCode) {
        this.mobile = mobile;
        this.agentCode = agentCode;
    }
}
