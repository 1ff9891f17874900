/*
 * Holds one static hook, bindListener, that takes a scan result listener.
 */
package app.scanner;

public final class ScanListeners {

    public static void bindListener(CaptureBuilder.ScanResultListener listener){

    }

}
