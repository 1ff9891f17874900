/*
 * Holds one code and description pair from a reply's error list, readable only through its
 * getters.
 */
package com.garvevel.jbt.http.model;

import java.io.Serializable;

public class Error implements Serializable {
    private static final long serialVersionUID = -7620159402825560882L;
    private String code;//错误编码
    private String description;//错误描述

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
