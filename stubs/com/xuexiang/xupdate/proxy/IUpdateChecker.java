/*
 * Stand-in for XUpdate's IUpdateChecker (com.xuexiang.xupdate, not served): runs the version check
 * of an UpdateManager and tells when there is no newer version.
 */
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.UpdateManager;

import java.util.Map;

public interface IUpdateChecker {

    void checkVersion(String url, Map<String, Object> params, UpdateManager updateManager);

    void noNewVersion(Throwable throwable);
}
