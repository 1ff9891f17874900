/*
 * Stand-in for the MSA OAID SDK's MdidSdkHelper (distributed off-Maven, native, device vendor
 * services). No vendor identifier service exists on this host, so InitSdk answers as the SDK does
 * on an unsupported device: code 1008612, and the listener is not called.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {
    /** The SDK's INIT_ERROR_DEVICE_NOSUPPORT. */
    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
