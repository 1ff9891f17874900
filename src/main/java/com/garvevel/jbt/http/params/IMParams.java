/*
 * Request body holding one token string, set once in the constructor.
 */
package com.garvevel.jbt.http.params;

/**
 * IM token request: the signed-in user's token.
 */
public class IMParams {
    private String token;

    public IMParams(String token) {
        this.token = token;
    }
}
