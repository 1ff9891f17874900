/*
 * Stand-in for Umeng share's UMImage (com.umeng.socialize, not served): a shared image by its url.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {

    /**
     * This stub has only the url constructor, while Umeng's UMImage also takes a File, a Bitmap or
     * a resource id.
     */
    public UMImage(Context context, String url) {
        super(url);
    }
}
