/*
 * Process-wide settings kept in mutable static fields: a change made by one screen is seen by
 * every later reader, and savePicturePath is worked out once, when the class loads.
 */
package com.kernal.bankcard;

import android.os.Environment;

/**
 * 识别参数设置
 * <p>
 * Static settings read by the scan screen, the camera, the preview callback and the import.
 */
public class CoreSetup {
    /**
     * 屏幕方向：0 自动旋转，1 竖屏，2 横屏
     */
    public static int rotateScreenType = 0;

    /**
     * 预览分辨率，横屏在前（宽 x 高）
     */
    public static int preWidth = 1920;
    /**
     * 1920 x 1080 is the 16:9 shape of a full HD frame.
     */
    public static int preHeight = 1080;

    /**
     * 开发码：识别核心的授权码。None is issued to this build, so the engine's licence check refuses.
     */
    public static String Devcode = "";

    /**
     * 图片保存目录；实时识别的卡号截图与裁切图，拍照模式的整图都存在这里
     */
    public static String savePicturePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/AndroidWT/BankCard/";

    /**
     * 卡号截图文件名
     */
    public static String Bank_CardNum = "bankCardNum.jpg";

    /**
     * 裁切后的银行卡图文件名
     */
    public static String Cut_Bank = "cutBank.jpg";

    /**
     * 拍照模式保存的图片文件名
     */
    public static String savePictureName = "bankCard.jpg";
}
