/*
 * Stand-in for Umeng share's UMusic (com.umeng.socialize, not served): shared music by its url,
 * with the page it opens.
 */
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {

    private String targetUrl;

    public UMusic(String url) {
        super(url);
    }

    /**
     * This is stored only: a share here sends the music url, not this page.
     */
    public void setmTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
