/**
 * Stand-in for the Kernal ID-card SDK's SavePath: where a recognition saves the full picture, the
 * cropped card and the head picture (a new file path on each call).
 */
package kernal.idcard.camera;

public interface SavePath {
    String getFullPicPath();

    String getCropPicPath();

    String getHeadPicPath();
}
