package com.garvevel.jbt.model;

/**
 * Holds the three ids and the support flag. All are set once in the constructor and have no
 * setters.
 */
public class SupplierIds implements NoProguard {

    private String aa;
    private String oa;
    private String va;
    private boolean isSupported;


    public SupplierIds(String aa, String oa, String va, boolean isSupported) {
        this.aa = aa;
        this.oa = oa;
        this.va = va;
        this.isSupported = isSupported;
    }

    public String getAa() {
        return aa;
    }

    public String getOa() {
        return oa;
    }

    public String getVa() {
        return va;
    }

    public boolean isSupported() {
        return isSupported;
    }
}
