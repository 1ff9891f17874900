/*
 * Request body with a single token field, set only through the constructor.
 */
package com.garvevel.jbt.http.params;

/**
 * Send-SMS request: the SMS parameters as one AES-encrypted token.
 */
public class VerificationCodeParams {
    private String token;

    public VerificationCodeParams(String token) {
        this.token = token;
    }
}
