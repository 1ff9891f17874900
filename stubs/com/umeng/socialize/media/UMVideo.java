/*
 * Stand-in for Umeng share's UMVideo (com.umeng.socialize, not served): a shared video by its url.
 */
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {

    public UMVideo(String url) {
        super(url);
    }
}
