/*
 * Stand-in for PhotoCropper's CropParams (org.hybridsquad.android.library, not served): the
 * options of one take or pick (crop enabled, compress, JPEG quality) and the file it is written
 * to, a new one in CropHelper's cache folder.
 */
package org.hybridsquad.android.library;

import android.content.Context;
import android.net.Uri;

public class CropParams {

    public boolean enable;
    public boolean compress;
    public int compressQuality = 90;
    public Uri uri;

    final Context context;

    public CropParams(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        if (this.context != null) {
            CropHelper.init(this.context);
        }
        this.uri = CropHelper.generateUri();
    }
}
