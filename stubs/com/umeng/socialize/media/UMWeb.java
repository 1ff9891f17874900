/*
 * Stand-in for Umeng share's UMWeb (com.umeng.socialize, not served): a shared web page by its url.
 */
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {

    public UMWeb(String url) {
        super(url);
    }
}
