/*
 * Stand-in for PhotoCropper's CropHandler (org.hybridsquad.android.library, not served): the
 * receiver of CropHelper.handleResult, which hands it the cropped picture, its compressed copy,
 * the crop intent to start, a cancel or a failure.
 */
package org.hybridsquad.android.library;

import android.content.Intent;
import android.net.Uri;

public interface CropHandler {

    void onPhotoCropped(Uri uri);

    void onCompressed(Uri uri);

    void onCancel();

    void onFailed(String message);

    void handleIntent(Intent intent, int requestCode);

    CropParams getCropParams();
}
