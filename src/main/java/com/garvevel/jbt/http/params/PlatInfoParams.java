/*
 * Carries a platform id fixed at "b2a", which has no setter, and a dirty flag that the no-argument
 * constructor sets to false.
 */
package com.garvevel.jbt.http.params;

public class PlatInfoParams {
    /**
     * 平台编码
     */
    private String platformId = "b2a";
    private boolean isDirty = false;

    public PlatInfoParams() {
        this(false);
    }

    public String getPlatformId() {
        return platformId;
    }

    public boolean isDirty() {
        return isDirty;
    }

    public PlatInfoParams(boolean isDirty) {

        this.isDirty = isDirty;
    }
}
