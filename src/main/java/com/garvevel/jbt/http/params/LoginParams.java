/*
 * Sign-in request body whose credentials and device ID are fixed at construction.
 */
package com.garvevel.jbt.http.params;

/**
 * Sign-in request: the password is the AES ciphertext made with the platform key; randstr and
 * ticket come from the captcha.
 */
public class LoginParams {
    private String username;
    private String password;
    private String deviceId;
    private String randstr;
    private String ticket;

    /**
     * randstr and ticket stay null until their setters run after the captcha.
     */
    public LoginParams(String username, String password, String deviceId) {
        this.username = username;
        this.password = password;
        this.deviceId = deviceId;
    }

    public void setRandstr(String randstr) {
        this.randstr = randstr;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
