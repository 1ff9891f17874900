/*
 * Holds one selectable set of API hosts (a name plus default, ZBHZ and N22 hosts), and its static
 * getters read the hosts currently saved in the company key-value store. Each static getter falls
 * back to a built-in value when the stored string is missing or empty, so callers never receive an
 * empty host.
 */
package com.garvevel.jbt.env;

import android.text.TextUtils;

import app.init.KvStore;

import com.garvevel.jbt.model.NoProguard;

public class Environment implements NoProguard {
    /**
     * These four constants are store keys, not host values; ENV_SELECTED holds the spinner
     * position of the chosen environment as an int.
     */
    public static final String ENV_SELECTED = "ENV_SELECTED";
    public static final String DEFAULT_API_HOST = "DEFAULT_API_HOST";
    public static final String N22_API_HOST = "N22_API_HOST";
    public static final String ZBHZ_API_HOST = "ZBHZ_API_HOST";

    private String name;
    private String defaultHost;
    private String zbhzHost;
    private String n22Host;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDefaultHost() {
        return defaultHost;
    }

    public void setDefaultHost(String defaultHost) {
        this.defaultHost = defaultHost;
    }

    public String getZBHZHost() {
        return zbhzHost;
    }

    public void setZBHZHost(String zbhzHost) {
        this.zbhzHost = zbhzHost;
    }

    public String getN22Host() {
        return n22Host;
    }

    public void setN22Host(String n22Host) {
        this.n22Host = n22Host;
    }

    public static String getDefaultApiHost() {
        String host = KvStore.getCompanyStore().getString(DEFAULT_API_HOST, "");
        // A missing key and an empty stored string are treated alike; both give the built-in
        // gateway host.
        return TextUtils.isEmpty(host) ? "https://gateway.example" : host;
    }

    public static String getN22ApiHost() {
        String host = KvStore.getCompanyStore().getString(N22_API_HOST, "");
        return TextUtils.isEmpty(host) ? "https://platform.example" : host;
    }

    public static String getZBHZApiHost() {
        String host = KvStore.getCompanyStore().getString(ZBHZ_API_HOST, "");
        // Unlike the other two fallbacks, the ZBHZ fallback is a relative path rather than a full
        // URL.
        return TextUtils.isEmpty(host) ? "/prod/index.html#/" : host;
    }
}
