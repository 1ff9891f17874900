/*
 * Stand-in for Umeng share's SHARE_MEDIA (com.umeng.socialize, not served): the platforms a share
 * goes to; convertToEmun finds one by its name.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Umeng's enum has many more platforms than the ones listed here.
     */
    WEIXIN, WEIXIN_CIRCLE, WEIXIN_FAVORITE, WXWORK, QQ, QZONE, SINA, DINGTALK;

    /** The platform whose name is the given text, null for none. */
    public static SHARE_MEDIA convertToEmun(String name) {
        for (SHARE_MEDIA media : values()) {
            if (media.toString().equals(name == null ? null : name.trim())) {
                return media;
            }
        }
        return null;
    }
}
