/*
 * Holds three identifier strings and a support flag, set once in the constructor and read only
 * through getters. It implements the NoProguard marker interface.
 */
package com.garvevel.jbt.model;

public class SupplierIds implements NoProguard {

    private String aaid;
    private String oaid;
    private String vaid;
    private boolean isSupported;


    public SupplierIds(String aaid, String oaid, String vaid, boolean isSupported) {
        this.aaid = aaid;
        this.oaid = oaid;
        this.vaid = vaid;
        this.isSupported = isSupported;
    }

    public String getAaid() {
        return aaid;
    }

    public String getOaid() {
        return oaid;
    }

    public String getVaid() {
        return vaid;
    }

    public boolean isSupported() {
        return isSupported;
    }
}
