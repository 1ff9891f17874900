/*
 * Stand-in for the MSA OAID SDK's IdSupplier: the identifiers a supported device reports.
 */
package com.bun.supplier;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
