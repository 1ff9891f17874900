/*
 * Wraps one BankCardAPI engine behind two gates: authCode, fixed at construction, and initCode,
 * the engine's answer to its last initialisation. intiDevCode builds the engine once per developer
 * code and caches that answer. The setting methods act only while isReady holds and otherwise do
 * nothing; the recognition and lookup methods turn a failed gate into an error result or null.
 * unInitCardKernal releases the engine, and a later intiDevCode call builds a new one.
 */
package com.kernal.bankcard;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import kernal.bankcard.android.BankCardAPI;

/**
 * 银行卡识别核心的调用封装
 * <p>
 * The version licence is verified (VersionAuthFileOperate) before the engine is used at all. While
 * that answer, or the engine's initialisation answer, is not 0, every call answers with that code
 * instead of a recognition.
 */
public class BankCardRecogUtils {
    /**
     * 版本授权文件
     */
    private static final String VERSION_AUTH_FILE = Environment.getExternalStorageDirectory() + "/AndroidWT/wtversion.lsc";
    /**
     * 授权用途：银行卡识别
     */
    private static final String CARD_TYPE = "BankCard";

    /**
     * 版本授权的结果，0 为有效
     */
    private final int authCode;
    /**
     * Null before the first initialisation, while the licence check fails, and after
     * unInitCardKernal.
     */
    private BankCardAPI api;
    /**
     * The code the current engine was initialised with; intiDevCode compares it to skip
     * re-initialisation.
     */
    private String apiDevcode;
    private int initCode;

    public BankCardRecogUtils(Context context) {
        // Verified once; authCode is final, so a failed check stays failed for the life of this
        // instance.
        authCode = new VersionAuthFileOperate().verifyVersionAuthFile(VERSION_AUTH_FILE,
                CoreSetup.Devcode, context.getPackageName(), CARD_TYPE);
        // Initialises with the default code at construction; the answer is kept in initCode, not
        // returned.
        intiDevCode(CoreSetup.Devcode);
    }

    /**
     * 用开发码初始化识别核心（已用同一开发码初始化时不再重复），返回 0 或错误码：授权未通过时为授权的错误码
     */
    public int intiDevCode(String devcode) {
        if (authCode != 0) {
            return authCode;
        }
        // Rebuilds only when there is no engine or the code differs; a second call with the same
        // code returns the cached initCode without touching the engine.
        if (api == null || !TextUtils.equals(devcode, apiDevcode)) {
            // The old engine is released before a new one replaces it.
            unInitCardKernal();
            api = new BankCardAPI();
            apiDevcode = devcode;
            initCode = api.InitCardKernal(devcode);
        }
        return initCode;
    }

    private boolean isReady() {
        return authCode == 0 && api != null && initCode == 0;
    }

    /**
     * 设置识别区域：borders 为 左、上、右、下，width/height 为预览分辨率
     */
    public void setROI(int[] borders, int width, int height) {
        // borders must hold at least four values; the call is silently ignored when the engine is
        // not ready.
        if (isReady()) {
            api.SetROI(borders[0], borders[1], borders[2], borders[3], width, height);
        }
    }

    /**
     * 1 过滤无效卡号
     */
    public void SetFilterInvalidCard(int filter) {
        if (isReady()) {
            api.SetFilterInvalidCard(filter);
        }
    }

    /**
     * 1 同时识别有效期
     */
    public void SetExpiryDateFlag(int flag) {
        if (isReady()) {
            api.SetExpiryDateFlag(flag);
        }
    }

    /**
     * 实时识别一帧 NV21 预览数据。
     * resultFlag 返回四条边（左、上、右、下）是否找到（1 找到），quality 返回图像质量，rotate 0-3 为旋转 0/90/180/270 度，
     * devInit 为 intiDevCode 的返回值。
     * 返回 7 项：[0] 错误码（"0" 成功），[1] 卡号，[2] 核心错误码（"" 无），[3] 有效期，[4] 保留，
     * [5] 卡号截图路径，[6] 裁切图路径。
     */
    public String[] getRecogResult(byte[] data, int width, int height, int[] resultFlag, int[] quality,
                                   int rotate, int devInit, String savePicturePath, String cardNumName, String cutName) {
        if (devInit != 0 || !isReady()) {
            // Precedence is the caller's devInit, then the licence code, then the init code:
            // devInit 0, authCode 0 and initCode 5 give ["5", "", "5", "", "", "", ""].
            int code = devInit != 0 ? devInit : authCode != 0 ? authCode : initCode;
            String text = String.valueOf(code);
            // Slots 0 and 2 both carry the code and the rest are empty strings, keeping the
            // seven-slot shape of a real result.
            return new String[]{text, "", text, "", "", "", ""};
        }
        return api.RecognizeNV21(data, width, height, rotate, resultFlag, quality,
                savePicturePath, cardNumName, cutName);
    }

    /**
     * 识别一张图片的像素数据（Bitmap 的原始像素，rowBytes 为每行字节数），lineWarp 为核心的输出缓冲。
     * 返回 [0] 错误码（"0" 成功），[1] 成功时为卡号，失败时为说明。
     */
    public String[] getRecogResult(byte[] pixels, int width, int height, int rowBytes, int[] lineWarp, String devcode) {
        // Unlike the NV21 path, this one first (re)initialises with the given code, so it rebuilds
        // an engine released by unInitCardKernal.
        int code = intiDevCode(devcode);
        if (code != 0) {
            return new String[]{String.valueOf(code), "识别核心授权失败，错误码:" + code};
        }
        return api.RecognizeImage(pixels, width, height, rowBytes, lineWarp);
    }

    /**
     * 按卡号（不含空格）查询：[0] 银行名称，[1] 卡名称，[2] 银行代码，[3] 卡类型；授权或初始化未通过时为 null
     */
    public String[] getBankInfo(String devcode, String cardNumber) {
        // Also (re)initialises first; a null return signals failure, so callers must check it
        // before indexing.
        if (intiDevCode(devcode) != 0) {
            return null;
        }
        return api.GetBankInfo(cardNumber);
    }

    /**
     * 释放识别核心
     */
    public void unInitCardKernal() {
        // Does nothing when no engine is held; clearing api makes isReady false until intiDevCode
        // runs again.
        if (api != null) {
            api.UninitCardKernal();
            api = null;
        }
    }
}
