/*
 * Receives camera preview frames and either recognizes a bank card live, or in take-picture mode
 * saves one frame as a JPEG for ScanCameraActivity. The recognizer and its recognition region are
 * created lazily on the first frame or by screenRotationChange; setLandsapeSize and
 * setPortraitSize derive borders and the crop rectangle bitmapCut from preWidth and preHeight.
 * Live mode runs recognition on every second frame and mirrors the four per-edge flags onto
 * ViewfinderView. On a full read it vibrates, looks up bank info, reports to the activity and
 * stops the preview. The context must be a ScanCameraActivity, because results are delivered by
 * casting it.
 */
package com.kernal.bankcard.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.kernal.bankcard.BankCardRecogUtils;
import com.kernal.bankcard.CommonTools;
import com.kernal.bankcard.CoreSetup;
import com.kernal.bankcard.ScanCameraActivity;
import com.kernal.bankcard.view.ViewfinderView;

import java.io.ByteArrayOutputStream;

public class PreviewCallback implements Camera.PreviewCallback {

    private boolean isTakePicOnclick = false;// 是否拍照识别 false 为实时识别

    private boolean isLandscape;
    private Context context;
    private ViewfinderView viewFinderView;
    private BankCardRecogUtils bankCardRecogUtils;
    /**
     * Once true, the size methods return without recomputing; it is set only when rotateScreenType
     * is not 0, so with 0 the region is rebuilt on every call.
     */
    private boolean isROI = false;

    /**
     * Cycles 1, 2, back to 0, so recognition runs on every second frame.
     */
    private int counter = 0;
    /**
     * Passed to the recognizer: 0 or 2 for landscape, 1 or 3 for portrait.
     */
    private int nRotate = 0;// 默认角度旋转0
    private int counterCut = 0;

    private CommonTools commonTools;


    /**
     * Once set, later frames in take-picture mode are ignored; nothing in this class clears it.
     */
    private boolean isTakingPicture = false;

    /**
     * Landscape stores left, top, width, height; portrait stores top first, then left.
     */
    private int[] bitmapCut = new int[4];// 截上部分图


    /**
     * Replaced by CoreSetup.rotateScreenType in the constructor.
     */
    public int rotateScreenType = 2;

    /**
     * Set to the same 0 to 3 value as nRotate.
     */
    public int screenDirection;

    /**
     * Left, top, right and bottom in preview pixels, as handed to setROI.
     */
    public int[] borders = new int[4];

    private int preWidth;
    private int preHeight;
    private String devcode;

    // 构造函数
    public PreviewCallback(Context context, Point point,
                           boolean isLandscape,
                           ViewfinderView viewFinderView
    ) {
        super();
        this.context = context;
        this.isLandscape = isLandscape;
        this.viewFinderView = viewFinderView;

        preWidth = CoreSetup.preWidth;
        preHeight = CoreSetup.preHeight;
        rotateScreenType = CoreSetup.rotateScreenType;
        devcode = CoreSetup.Devcode;

        commonTools = new CommonTools();
    }


    private void getRecogResult(String[] strResult) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);

        // Spaces are removed before the lookup, so "1234 5678" is looked up as "12345678".
        String lineNum = strResult[1].replace(" ", "");
        String[] bankInfo = bankCardRecogUtils.getBankInfo(CoreSetup.Devcode, lineNum);
        ((ScanCameraActivity) context).getOcrResult(strResult, bankInfo);

    }

    /**
     * Example with 1920x1080: left is 307, right is 1632, top is (int)(292.7)/2 = 146 and bottom
     * is (int)(1867.3)/2 = 933. bitmapCut is then [307, 146, 1285, 393+196 = 589].
     */
    private void setLandsapeSize() {

        if (!isROI) {
            int top, bottom, left, right;
            double heightRatio = 0.41004673;
            left = (int) (0.16 * preWidth);
            // The int cast applies before the division by 2, so the value is truncated first and
            // then halved with integer division.
            top = (int) (preHeight - preWidth * heightRatio) / 2;
            right = (int) (0.85 * preWidth);
            bottom = (int) (preHeight + preWidth * heightRatio) / 2;
            borders[0] = left;
            borders[1] = top;
            borders[2] = right;
            borders[3] = bottom;
            bankCardRecogUtils.setROI(borders, CoreSetup.preWidth, CoreSetup.preHeight);
            bitmapCut[0] = left;
            bitmapCut[1] = top;
            bitmapCut[2] = (right - left) - 40;
            bitmapCut[3] = (bottom - top) / 2 + (bottom - top) / 4;

            if (rotateScreenType != 0) {
                isROI = true;
            }

        }
    }

    /**
     * Example with 1920x1080: top is 54 and bottom is 1026, so the region is 972 high; left is
     * (int)(1920 - 972/1.585)/2 = 653 and right is 1267. bitmapCut is [54, 653, 714, 586].
     */
    private void setPortraitSize() {
        if (!isROI) {
            int top, bottom, left, right;
            top = (int) (preHeight * 0.05);
            bottom = preHeight - top;
            double cardRatio = 1.585;

            left = (int) (preWidth - (bottom - top) / cardRatio) / 2;
            right = preWidth - left;


            borders[0] = left;
            borders[1] = top;
            borders[2] = right;
            borders[3] = bottom;
            bankCardRecogUtils.setROI(borders, preWidth, preHeight);
            bitmapCut[0] = top;
            bitmapCut[1] = left;
            bitmapCut[2] = (right - left) + 100;
            bitmapCut[3] = (bottom - top) / 2 + 100;
            // rotateScreenType不为0时只设置一次识别区域
            if (rotateScreenType != 0) {
                isROI = true;
            }
        }
    }

    private void startOCR(byte[] data,Camera camera){
        Camera.Parameters parameters = camera.getParameters();
        int[] nResultFlag = { 0, 0, 0, 0 };
        // The counter resets at 2, so odd frames skip recognition entirely.
        counter++;
        if (counter == 2) {
            counter = 0;
            int nQuality[] = {0};

            bankCardRecogUtils.SetFilterInvalidCard(1);
            bankCardRecogUtils.SetExpiryDateFlag(1);
            // The recognizer fills nResultFlag with the left, top, right and bottom edge matches.
            // strResult[0] holds the error code, [1] the card number and [2] a further error text.
            String[] strResult = bankCardRecogUtils.getRecogResult(data,
                    parameters.getPreviewSize().width, parameters
                            .getPreviewSize().height, nResultFlag,
                    nQuality,
                    nRotate,
                    bankCardRecogUtils.intiDevCode(devcode),
                    CoreSetup.savePicturePath,
                    CoreSetup.Bank_CardNum,
                    CoreSetup.Cut_Bank);
            int nErrorCode = Integer.valueOf(strResult[0]);

            // 画绿线
            if (nResultFlag[0] == 1) {// 左
                if (null != viewFinderView) {
                    viewFinderView.setLeftLine(1);
                }
            } else {// 没过
                if (null != viewFinderView) {
                    viewFinderView.setLeftLine(0);
                }
            }
            if (nResultFlag[1] == 1) {// 上
                if (null != viewFinderView) {
                    viewFinderView.setTopLine(1);
                }
            } else {// 没过
                if (null != viewFinderView) {
                    viewFinderView.setTopLine(0);
                }
            }
            if (nResultFlag[2] == 1) {// 右
                if (null != viewFinderView) {
                    viewFinderView.setRightLine(1);
                }
            } else {// 没过
                if (null != viewFinderView) {
                    viewFinderView.setRightLine(0);
                }
            }
            if (nResultFlag[3] == 1) {// 下
                if (null != viewFinderView) {
                    viewFinderView.setBottomLine(1);
                }
            } else {// 没过
                if (null != viewFinderView) {
                    viewFinderView.setBottomLine(0);
                }
            }

            // A result is accepted only if all four edges match, strResult[2] is empty,
            // strResult[1] is non-empty and the code is 0; a non-empty strResult[2] is shown in a
            // toast instead.
            if (nResultFlag[0] == 1 && nResultFlag[1] == 1
                    && nResultFlag[2] == 1 && nResultFlag[3] == 1) {// 全过
                if (strResult[2] != null && !"".equals(strResult[2])) {
                    // 未识别出结果，错误码
                    Log.d(PreviewCallback.class.getName(), "未识别出结果:" + strResult[2]);
                    Toast.makeText(context,
                            "错误码:" + strResult[2] + "，请查阅开发手册寻找解决方案",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (strResult[1] != null && !"".equals(strResult[1])) {
                        if (nErrorCode == 0) {
                            getRecogResult(strResult);
                            // The result is delivered first; then the preview stops and the
                            // callback is cleared so no further frames arrive.
                            camera.stopPreview();
                            camera.setPreviewCallback(null);

                        }
                    }
                }
            } else {// 部分或全不过

                // Counts frames without a full edge match, and wraps back to 0 on reaching 5.
                counterCut++;
                if (counterCut == 5) {
                    counterCut = 0;
                }
            }
        }
    }

    // 拍照识别
    private void startTakePic(byte[] data,Camera camera) {
        // Set at the start, so this frame is the only one captured.
        isTakingPicture = true;

        byte[] rawImage = null;
        // The JPEG covers (0,0) to (preWidth,preHeight) of the frame at quality 100; data is read
        // as NV21, the default preview format.
        Rect rect = new Rect(0, 0, preWidth, preHeight);
        // YUV数据转换成jpg
        YuvImage yuvimage = new YuvImage(data, ImageFormat.NV21, camera
                .getParameters().getPreviewSize().width, camera
                .getParameters().getPreviewSize().height, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        yuvimage.compressToJpeg(rect, 100, baos);
        rawImage = baos.toByteArray();

        Bitmap bitmap = BitmapFactory
                .decodeByteArray(rawImage, 0, rawImage.length);

        // The file name comes from CoreSetup.savePictureName; the returned path goes to the
        // activity together with bitmapCut.
        String finalImagePath = commonTools.saveBitmap(context, bitmap, CoreSetup.savePictureName);

        // Only the preview is stopped; the callback stays registered.
        camera.stopPreview();
        Vibrator vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
        // finalImagePath 保存的图片路径，bitmapCut 图片需要裁剪的部分
        ((ScanCameraActivity) context).getPicResult(finalImagePath, bitmapCut);

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        // The engine and the ROI are created on the first frame, from the orientation given to the
        // constructor, unless a turn reported before it (screenRotationChange) set them.
        if (null == bankCardRecogUtils) {
            bankCardRecogUtils = new BankCardRecogUtils(context);

            if (isLandscape) {
                setLandsapeSize();
                nRotate = 0;
                screenDirection = 0;
            } else {
                setPortraitSize();
                nRotate = 1;
                screenDirection = 1;
            }
        }


        // Live mode recognizes frames; take-picture mode captures one frame and then ignores the
        // rest.
        if (!isTakePicOnclick) {
            startOCR(data,camera);
        }else {
            if (isTakePicOnclick && !isTakingPicture) {
                startTakePic(data,camera);
            }
        }

    }


    // 改变viewfinderview，因为屏幕旋转之后需要重新绘制
    public void refreshViewFinderView(ViewfinderView viewFinderView) {
        // May receive null; startOCR checks before each line update.
        this.viewFinderView = viewFinderView;
    }

    /**
     * 0 and 180 select the landscape region with nRotate 0 or 2, while 90 and 270 select portrait
     * with 1 or 3; other values only create the recognizer. When isROI is already true, the region
     * stays as it was and only the rotation changes.
     */
    public void screenRotationChange(int degress) {
        if (null == bankCardRecogUtils) {
            bankCardRecogUtils = new BankCardRecogUtils(context);
        }

        if (degress == 0) {
            nRotate = 0;
            screenDirection = 0;
            setLandsapeSize();

        } else if (degress == 180) {
            nRotate = 2;
            screenDirection = 2;
            setLandsapeSize();


        } else if (degress == 90) {
            screenDirection = 1;
            nRotate = 1;

            setPortraitSize();
        } else if (degress == 270) {
            screenDirection = 3;
            nRotate = 3;
            setPortraitSize();

        }
    }

    public void setTakePicOnclick(boolean takePicOnclick) {
        // true makes the next frame be saved as a picture instead of recognized.
        isTakePicOnclick = takePicOnclick;
    }

    public void unInitCardKernal() {
        // The recognizer is created lazily, so it is null if no frame or rotation arrived.
        if (null != bankCardRecogUtils) {
            bankCardRecogUtils.unInitCardKernal();
        }
    }

}
