/*
 * Pairs a token string with a User in two public fields.
 */
package com.garvevel.jbt.network.bean;

import com.garvevel.jbt.user.model.User;

/**
 * @Description: Token携带用户信息
 */
public class TokenWithUser {

    public String token;

    public User user;

}
