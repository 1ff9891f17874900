/*
 * Read-only holder of the IM user id and token; this class itself offers no way to set them.
 */
package com.garvevel.jbt.im.entity;

/**
 * IM login data from the server: the IM user id and its signature.
 */
public class IMInfo {
    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
