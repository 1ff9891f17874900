/*
 * Reduces raw degree readings to four quadrant codes and posts a message only when the code
 * changes, so the handler hears once per turn and not once per sensor reading.
 */
package com.kernal.bankcard.controller;

import android.content.Context;
import android.os.Handler;
import android.view.OrientationEventListener;

/**
 * 监听手机方向，方向所在的象限改变时向 handler 发送消息：
 * 0 横屏，1 竖屏，2 反向横屏，3 反向竖屏
 */
public class MyOrientoinListener extends OrientationEventListener {
    private final Handler handler;
    /**
     * -1 matches no code, so the first known reading always posts a message.
     */
    private int lastWhat = -1;

    public MyOrientoinListener(Context context, Handler handler) {
        super(context);
        this.handler = handler;
    }

    /**
     * orientation is how far the device is turned clockwise from its natural (portrait) position:
     * near 0 it is upright, near 90 its top points right (reverse landscape), near 180 it is
     * upside down, near 270 its top points left (landscape).
     */
    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            // The device is lying flat or the reading is unknown, so the last code is kept.
            return;
        }
        int what;
        if (orientation >= 45 && orientation < 135) {
            what = 2;
        } else if (orientation >= 135 && orientation < 225) {
            what = 3;
        } else if (orientation >= 225 && orientation < 315) {
            what = 0;
        } else {
            // This branch covers 315 to 359 and 0 to 44, the band that wraps past 0; for example,
            // 350 and 20 both give 1.
            what = 1;
        }
        if (what != lastWhat) {
            lastWhat = what;
            handler.sendEmptyMessage(what);
        }
    }
}
