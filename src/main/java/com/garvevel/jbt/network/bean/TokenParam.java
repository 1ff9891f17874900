/*
 * Wraps a single token string, set once by the constructor.
 */
package com.garvevel.jbt.network.bean;

public class TokenParam {

    public String token;

    public TokenParam(String token) {
        this.token = token;
    }
}
