/*
 * Stand-in for XUpdate's entry point (com.xuexiang.xupdate, not served): newBuild starts the
 * builder of one update check.
 */
package com.xuexiang.xupdate;

import android.content.Context;

public class XUpdate {

    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }
}
