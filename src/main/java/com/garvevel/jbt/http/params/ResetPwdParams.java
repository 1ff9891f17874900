/*
 * Holds the fields of a password reset request, built through the nested Builder, whose setters
 * each return the builder so calls can be chained.
 */
package com.garvevel.jbt.http.params;

public class ResetPwdParams {
    private String agentCode;
    private String mobile;
    private String openId;
    private boolean passwordFlg;
    private String newRawPassword;

    public static final class Builder {
        private String agentCode;
        private String mobile;
        private String openId;
        private boolean passwordFlg;
        private String newRawPassword;

        public Builder() {
        }

        public Builder agentCode(String val) {
            agentCode = val;
            return this;
        }

        /**
         * Copies all five builder fields into a new instance, so unset strings stay null and
         * passwordFlg stays false. The builder can be reused, and each call gives a separate
         * object.
         */
        public ResetPwdParams build() {
            ResetPwdParams params = new ResetPwdParams();
            params.agentCode = agentCode;
            params.passwordFlg = passwordFlg;
            params.openId = openId;
            params.mobile = mobile;
            params.newRawPassword = newRawPassword;
            return params;
        }

        public Builder mobile(String val) {
            mobile = val;
            return this;
        }

        public Builder newRawPassword(String val) {
            newRawPassword = val;
            return this;
        }

        public Builder openId(String val) {
            openId = val;
            return this;
        }

        public Builder passwordFlg(boolean val) {
            passwordFlg = val;
            return this;
        }
    }
}
