package com.garvevel.jbt.model;

/**
 * @Description: 过滤混淆的规则
 */
public interface NoProguard {
}
