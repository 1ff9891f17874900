/*
 * Stand-in for TUIKit's ITitleBarLayout (com.tencent.qcloud.tim.uikit, not served): where a title
 * goes in a title bar.
 */
package com.tencent.qcloud.tim.uikit.base;

public interface ITitleBarLayout {

    enum POSITION {
        LEFT,
        MIDDLE,
        RIGHT
    }
}
