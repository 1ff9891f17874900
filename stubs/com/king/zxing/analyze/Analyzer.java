/*
 * Stand-in for zxing-lite's Analyzer (com.github.jenly1314:zxing-lite, whose CameraX base is not
 * served): decodes one camera frame, given as its luminance plane (one byte a pixel, row by row).
 */
package com.king.zxing.analyze;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.Result;

public interface Analyzer {

    /** The decoded code, or null when the frame holds none. */
    @Nullable
    Result analyze(@NonNull byte[] data, int width, int height);
}
