/*
 * Stand-in for TUIKit's TUIKitConfigs (com.tencent.qcloud.tim.uikit, not served): the kit's settings,
 * handed to TUIKit.init. The stand-in has none to set.
 */
package com.tencent.qcloud.tim.uikit.config;

public class TUIKitConfigs {

    private static final TUIKitConfigs CONFIGS = new TUIKitConfigs();

    public static TUIKitConfigs getConfigs() {
        return CONFIGS;
    }
}
