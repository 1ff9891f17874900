/*
 * Hands back TUIKitConfigs.getConfigs() unchanged; build sets no options of its own.
 */
package app.im.config;

import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

/**
 * Builds the settings TUIKit is initialised with.
 */
public class TUIConfigBuilder {

    public TUIKitConfigs build() {
        return TUIKitConfigs.getConfigs();
    }
}
