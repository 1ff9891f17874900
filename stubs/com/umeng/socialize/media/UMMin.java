/*
 * Stand-in for Umeng share's UMMin (com.umeng.socialize, not served): a shared WeChat mini program
 * (its id as userName, its page as path), with a web page for older clients.
 */
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {

    private String path;
    private String userName;

    public UMMin(String webpageUrl) {
        super(webpageUrl);
    }

    /**
     * This is stored only: a share here sends the web page url, not a mini program card.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
