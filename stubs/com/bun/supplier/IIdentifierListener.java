/*
 * Stand-in for the MSA OAID SDK's IIdentifierListener: receives the device identifiers.
 */
package com.bun.supplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
