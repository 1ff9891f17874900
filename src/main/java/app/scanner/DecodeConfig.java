/*
 * Holds the settings for decoding scanned frames: ZXing decode hints, whether several codes are
 * decoded at once, inverted-luminance and vertical-code options for single and multi decoding, and
 * the frame area to analyse. Every setter returns this so calls can be chained, and the getters
 * hand the values to the decoding code. Setters store what they are given as is, with no checks or
 * copies.
 */
package app.scanner;

import android.graphics.Rect;

import androidx.annotation.FloatRange;

import com.google.zxing.DecodeHintType;

import java.util.Map;

/**
 * 解码的配置设置
 */
public class DecodeConfig {

    /**
     * 设置的解码参数
     */
    private Map<DecodeHintType, Object> hints;

    /**
     * 是否识别多个二维码
     */
    private boolean multiDecode;

    /**
     * 是否开启反色识别
     */
    private boolean supportLuminanceInvert;

    /**
     * 识别多个二维码时，是否开启反色识别
     */
    private boolean supportLuminanceInvertMultiDecode;
    /**
     * 是否支持竖向二维码识别
     */
    private boolean supportVerticalCode;

    /**
     * 识别多个二维码时，是否支持竖向二维码识别
     */
    private boolean supportVerticalCodeMultiDecode;
    /**
     * 解码的矩形区域,只有在该区域内才会进行解码
     */
    private Rect analyzeAreaRect;

    /**
     * 是否是全屏扫码
     */
    private boolean fullAreaScan;
    /**
     * 默认的识别区域宽度比例(0.5-1.0],大于 0.5
     */
    private float areaRectRatio = DEFAULT_AREA_RATIO;
    /**
     * 识别区域垂直偏移量(默认为 0)
     */
    private int areaRectVerticalOffset;
    /**
     * 识别区域水平偏移量(默认为 0)
     */
    private int areaRectHorizontalOffset;

    /**
     * Starts with multi-decode on and full-area scan off; the remaining flags are false, both
     * offsets are 0 and analyzeAreaRect is null until set.
     */
    public DecodeConfig() {
        // getHints on a fresh instance returns this same default map object, so any change made to
        // it reaches every other config still using the default.
        hints = DecodeHints.DEFAULT_HINTS;
        multiDecode = true;
        fullAreaScan = false;
        areaRectRatio = DEFAULT_AREA_RATIO;
    }


    /**
     * Null unless setAnalyzeAreaRect was called.
     */
    public Rect getAnalyzeAreaRect() {
        return analyzeAreaRect;
    }

    /**
     * Offsets are stored as given, including negative values.
     */
    public int getAreaRectHorizontalOffset() {
        return areaRectHorizontalOffset;
    }

    public float getAreaRectRatio() {
        return areaRectRatio;
    }

    public int getAreaRectVerticalOffset() {
        return areaRectVerticalOffset;
    }

    public Map<DecodeHintType, Object> getHints() {
        return hints;
    }

    public boolean isFullAreaScan() {
        return fullAreaScan;
    }

    public boolean isMultiDecode() {
        return multiDecode;
    }

    public boolean isSupportLuminanceInvert() {
        return supportLuminanceInvert;
    }

    /**
     * The MultiDecode variants are separate flags from the single-code ones, so setting one leaves
     * the other unchanged.
     */
    public boolean isSupportLuminanceInvertMultiDecode() {
        return supportLuminanceInvertMultiDecode;
    }

    public boolean isSupportVerticalCode() {
        return supportVerticalCode;
    }

    public boolean isSupportVerticalCodeMultiDecode() {
        return supportVerticalCodeMultiDecode;
    }

    /**
     * 设置限定的分析区域Rect
     */
    public DecodeConfig setAnalyzeAreaRect(Rect analyzeAreaRect) {
        // Keeps the Rect reference itself, so later changes to that Rect object show through
        // getAnalyzeAreaRect.
        this.analyzeAreaRect = analyzeAreaRect;
        return this;
    }

    /**
     * 设置识别区域水平方向偏移量
     */
    public DecodeConfig setAreaRectHorizontalOffset(int areaRectHorizontalOffset) {
        this.areaRectHorizontalOffset = areaRectHorizontalOffset;
        return this;
    }

    /**
     * 设置取景区域比例
     */
    public DecodeConfig setAreaRectRatio(@FloatRange(from = 0.5, to = 1.0) float areaRectRatio) {
        // @FloatRange is only a lint hint, so this stores any float, e.g. 0.3 or 1.5, unchanged.
        this.areaRectRatio = areaRectRatio;
        return this;
    }

    /**
     * 设置识别区域垂直方向偏移量
     */
    public DecodeConfig setAreaRectVerticalOffset(int areaRectVerticalOffset) {
        this.areaRectVerticalOffset = areaRectVerticalOffset;
        return this;
    }

    /**
     * 是否是全屏扫码识别
     */
    public DecodeConfig setFullAreaScan(boolean fullAreaScan) {
        this.fullAreaScan = fullAreaScan;
        return this;
    }

    /**
     * 设置解码参数
     */
    public DecodeConfig setHints(Map<DecodeHintType, Object> hints) {
        // Replaces the map by reference; passing null makes getHints return null.
        this.hints = hints;
        return this;
    }

    /**
     * 设置是否识别多个二维码功能
     */
    public DecodeConfig setMultiDecode(boolean multiDecode) {
        this.multiDecode = multiDecode;
        return this;
    }


    /**
     * 设置是否支持反色识别
     */
    public DecodeConfig setSupportLuminanceInvert(boolean supportLuminanceInvert) {
        this.supportLuminanceInvert = supportLuminanceInvert;
        return this;
    }

    /**
     * 设置识别多个二维码时，是否支持反色识别
     */
    public DecodeConfig setSupportLuminanceInvertMultiDecode(boolean supportLuminanceInvertMultiDecode) {
        this.supportLuminanceInvertMultiDecode = supportLuminanceInvertMultiDecode;
        return this;
    }


    /**
     * 是否支持竖向二维码识别
     */
    public DecodeConfig setSupportVerticalCode(boolean supportVerticalCode) {
        this.supportVerticalCode = supportVerticalCode;
        return this;
    }


    /**
     * 识别多个二维码时，是否支持竖向二维码识别
     */

    public DecodeConfig setSupportVerticalCodeMultiDecode(boolean supportVerticalCodeMultiDecode) {
        this.supportVerticalCodeMultiDecode = supportVerticalCodeMultiDecode;
        return this;
    }


    /**
     * Lists all eleven fields, which helps when logging the active configuration.
     */
    @Override
    public String toString() {
        return "DecodeConfig{" +
                "hints=" + hints +
                ", isMultiDecode=" + multiDecode +
                ", isSupportLuminanceInvert=" + supportLuminanceInvert +
                ", isSupportLuminanceInvertMultiDecode=" + supportLuminanceInvertMultiDecode +
                ", isSupportVerticalCode=" + supportVerticalCode +
                ", isSupportVerticalCodeMultiDecode=" + supportVerticalCodeMultiDecode +
                ", analyzeAreaRect=" + analyzeAreaRect +
                ", isFullAreaScan=" + fullAreaScan +
                ", areaRectRatio=" + areaRectRatio +
                ", areaRectVerticalOffset=" + areaRectVerticalOffset +
                ", areaRectHorizontalOffset=" + areaRectHorizontalOffset +
                '}';
    }

    /**
     * A compile-time constant, so the field initializer and the constructor above can use it
     * despite its later position.
     */
    public static final float DEFAULT_AREA_RATIO = 0.8f;
}
