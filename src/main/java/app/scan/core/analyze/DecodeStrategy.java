/*
 * Implements the zxing helper's Analyzer for camera luminance frames. analyze crops the frame to
 * the scan area, then tries up to three decodes (plain, inverted, rotated) and stops at the first
 * hit. One MultiFormatReader receives the config's hints once, in the constructor. It is reused
 * for every frame and reset after each one.
 */
package app.scan.core.analyze;

import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.king.zxing.analyze.Analyzer;

import java.util.Map;

import app.scanner.DecodeConfig;

/**
 * 解码策略：按 DecodeConfig 在识别区域内解码一帧的亮度数据
 * <p>
 * The frame is tried as it is, then colour-inverted and then turned upright (rotated 90°), each
 * when the config allows it; multiDecode looks for several codes in the area and keeps the first.
 */
public class DecodeStrategy implements Analyzer {

    private final DecodeConfig decodeConfig;
    private final Map<DecodeHintType, Object> hints;
    private final MultiFormatReader reader = new MultiFormatReader();

    public DecodeStrategy(DecodeConfig decodeConfig) {
        // A null config falls back to a default DecodeConfig, so the rest of the class never
        // checks for null.
        this.decodeConfig = decodeConfig != null ? decodeConfig : new DecodeConfig();
        this.hints = this.decodeConfig.getHints();
        reader.setHints(hints);
    }

    @Nullable
    @Override
    public Result analyze(@NonNull byte[] data, int width, int height) {
        Rect area = analyzeArea(width, height);
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    area.left, area.top, area.width(), area.height(), false);
            boolean multi = decodeConfig.isMultiDecode();
            Result result = decode(source, multi);
            if (result == null && decodeConfig.isSupportLuminanceInvert()) {
                // Multi-decode on the inverted try needs both the general flag and its own flag.
                result = decode(source.invert(), multi && decodeConfig.isSupportLuminanceInvertMultiDecode());
            }
            if (result == null && decodeConfig.isSupportVerticalCode()) {
                byte[] rotated = rotate(data, width, height);
                PlanarYUVLuminanceSource vertical = new PlanarYUVLuminanceSource(rotated, height, width,
                        height - area.bottom, area.left, area.height(), area.width(), false);
                result = decode(vertical, multi && decodeConfig.isSupportVerticalCodeMultiDecode());
            }
            return result;
        } finally {
            // Reset in finally clears the reader's state after every frame, whether it decoded,
            // failed or threw.
            reader.reset();
        }
    }

    /**
     * The whole frame for a full-area scan, else the given rect, else a centred square of
     * areaRectRatio of the short side moved by the offsets; always kept inside the frame.
     */
    private Rect analyzeArea(int width, int height) {
        Rect frame = new Rect(0, 0, width, height);
        if (decodeConfig.isFullAreaScan()) {
            return frame;
        }
        Rect given = decodeConfig.getAnalyzeAreaRect();
        if (given != null) {
            Rect area = new Rect(given);
            // intersect shrinks the copy to its overlap with the frame; a rect lying wholly
            // outside falls back to the whole frame.
            return area.intersect(frame) ? area : frame;
        }
        int size = (int) (Math.min(width, height) * decodeConfig.getAreaRectRatio());
        // A ratio above 1 still gives at most the short side, and a tiny ratio gives at least 1
        // pixel.
        size = Math.max(1, Math.min(size, Math.min(width, height)));
        int left = (width - size) / 2 + decodeConfig.getAreaRectHorizontalOffset();
        int top = (height - size) / 2 + decodeConfig.getAreaRectVerticalOffset();
        // Offsets can push the square off the frame, so it is clamped back. For example, 640x480
        // with ratio 0.8 gives size 384 and left 128; a horizontal offset of 200 gives 328, which
        // is clamped to 256.
        left = Math.max(0, Math.min(left, width - size));
        top = Math.max(0, Math.min(top, height - size));
        return new Rect(left, top, left + size, top + size);
    }

    @Nullable
    private Result decode(LuminanceSource source, boolean multiDecode) {
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        try {
            if (multiDecode) {
                // The multiple reader returns every code it finds; index 0 is kept, so with
                // several codes in view the reader's order decides the winner.
                Result[] results = new GenericMultipleBarcodeReader(reader).decodeMultiple(bitmap, hints);
                return results.length > 0 ? results[0] : null;
            }
            // decodeWithState reuses the hints set in the constructor instead of setting them up
            // again per frame.
            return reader.decodeWithState(bitmap);
        } catch (ReaderException e) {
            return null;
        }
    }

    /** The frame turned 90° clockwise: width and height swap. */
    private static byte[] rotate(byte[] data, int width, int height) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Pixel (x, y) lands at row x, column height-1-y of the turned frame, whose rows
                // are height bytes long.
                rotated[x * height + (height - 1 - y)] = data[y * width + x];
            }
        }
        return rotated;
    }
}
