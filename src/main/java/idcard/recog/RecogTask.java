/*
 * Runs one ID-card recognition pass, either on a camera preview frame held as NV21 bytes or on a
 * picture saved to disk, through the service binder in params. A caller builds the task and sets
 * it up with the chained setters, then run() is invoked on a worker thread. In frame mode run()
 * loads the frame into the engine, checks side lines, an optional light spot and sharpness, and
 * reports the detected frame to scanICamera. Only when every check passes does it call
 * recognize(); otherwise it calls addPreviewCallBack. recognize() builds the parameter message,
 * fetches the result, saves or deletes the full picture according to the configuration, and
 * reports success or error to scanICamera.
 */
package idcard.recog;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import app.idcard.recog.DeviceCodes;
import app.idcard.recog.DisplayUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kernal.idcard.android.Frame;
import kernal.idcard.android.RecogParameterMessage;
import kernal.idcard.android.RecogService;
import kernal.idcard.android.ResultMessage;
import kernal.idcard.camera.CardOcrRecogConfigure;
import kernal.idcard.camera.OcrIdCardRecogParams;

public class RecogTask implements Runnable {
    /**
     * Shared by all tasks: a by-path run uses this as the full picture path when
     * RecogService.isRecogByPath is already set, instead of saving a new picture.
     */
    public static String cachedPicPath = "";
    private Context context;
    private String cropPicPath;
    private int cropType;
    private String fullPicPath;
    private String headPicPath;
    public byte[] imageData;
    private boolean isByPath;
    private int mainId;
    private OcrIdCardRecogParams params;
    private int subId;
    /**
     * Starts at -1, so a frame that was never loaded fails the loadResult == 0 test in run().
     */
    private int loadResult = -1;
    private int sideLineResult = -1;
    /**
     * Starts at -1, so the clearResult == 0 test fails unless CheckPicIsClearEx actually ran and
     * returned 0.
     */
    private int clearResult = -1;
    /**
     * Filled by GetFourSideLines only when cropType is 1; otherwise it reaches UpdateFrame
     * unchanged.
     */
    private Frame frame = new Frame();
    /**
     * Passed to SetROI as four values in index order, so a caller's array must have at least four
     * elements.
     */
    private int[] roi = new int[4];
    /**
     * Volatile, so a value set on another thread is seen by run().
     */
    private volatile boolean checkLightspot = false;
    /**
     * The value -2 means the light spot was not checked. The final test only requires
     * lightspotResult != 0, so -2 passes, while a DetectLightspot result of 0 blocks recognition.
     */
    private int lightspotResult = -2;

    /**
     * Reads mainId, subId and cropType from the CardOcrRecogConfigure singleton once, so later
     * changes to that configuration do not reach this task; setMainId is the only way to change
     * mainId afterwards.
     */
    public RecogTask(Context context, OcrIdCardRecogParams params) {
        this.fullPicPath = "";
        this.headPicPath = "";
        this.cropPicPath = "";
        this.isByPath = false;
        this.context = context;
        this.params = params;
        this.mainId = CardOcrRecogConfigure.getInstance().nMainId;
        this.subId = CardOcrRecogConfigure.getInstance().nSubID;
        this.cropType = CardOcrRecogConfigure.getInstance().nCropType;
    }

    /**
     * Returns quietly for a null, empty or nonexistent path; the result of delete() is ignored.
     */
    private void deleteFile(String filePath) {
        File file;
        if (filePath == null || filePath.equals("") || !(file = new File(filePath)).exists()) {
            return;
        }
        file.delete();
    }

    /**
     * Encodes the whole preWidth by preHeight NV21 frame as a JPEG at quality 100 into memory,
     * then writes it to filePath. imageData must hold a full frame: for example 1280 by 720 needs
     * 1280 * 720 * 3 / 2 = 1,382,400 bytes. An IOException is only printed, so the file may be
     * missing or partial.
     */
    private void saveJpeg(String filePath) {
        YuvImage image = new YuvImage(this.imageData, ImageFormat.NV21, this.params.preWidth, this.params.preHeight, null);
        ByteArrayOutputStream outputSteam = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, this.params.preWidth, this.params.preHeight), 100, outputSteam);
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(filePath);
            outStream.write(outputSteam.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                    outputSteam.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs full recognition with the current paths and mainId and reports the outcome to
     * scanICamera. Exceptions are logged and the preview callback is added again, so scanning goes
     * on. RecogService.isRecogByPath is always cleared afterwards, so the next by-path run saves a
     * fresh picture.
     */
    public void recognize() {
        ResultMessage resultMsg = null;
        RecogParameterMessage parameterMessage = new RecogParameterMessage();
        parameterMessage.nTypeLoadImageToMemory = 0;
        parameterMessage.nMainID = this.mainId;
        parameterMessage.nSubID[0] = this.subId;
        parameterMessage.GetSubID = true;
        parameterMessage.GetVersionInfo = true;
        parameterMessage.logo = "";
        parameterMessage.userdata = "";
        parameterMessage.sn = "";
        parameterMessage.authfile = "";
        parameterMessage.isSaveCut = CardOcrRecogConfigure.getInstance().isSaveCut;
        parameterMessage.triggertype = 0;
        parameterMessage.devcode = DeviceCodes.DEVICE_CODE;
        parameterMessage.isOnlyClassIDCard = true;
        parameterMessage.Scale = 1;
        parameterMessage.isOpenGetThaiFeatureFuction = CardOcrRecogConfigure.getInstance().isOpenGetThaiFeatureFuction;
        parameterMessage.isOpenIDCopyFuction = CardOcrRecogConfigure.getInstance().isOpenIDCopyFuction;
        parameterMessage.isSetIDCardRejectType = CardOcrRecogConfigure.getInstance().isSetIDCardRejectType;
        // Only mainId 2 adds auto classification; the three paths are the same in both branches.
        if (this.mainId == 2) {
            parameterMessage.isAutoClassify = true;
            parameterMessage.lpHeadFileName = this.headPicPath;
            parameterMessage.lpFileName = this.fullPicPath;
            parameterMessage.cutSavePath = this.cropPicPath;
        } else {
            parameterMessage.lpHeadFileName = this.headPicPath;
            parameterMessage.lpFileName = this.fullPicPath;
            parameterMessage.cutSavePath = this.cropPicPath;
        }
        parameterMessage.isCut = false;
        try {
            // A null result would throw a NullPointerException at the next line, which lands in
            // the catch block below.
            resultMsg = this.params.recogBinder.getRecogResult(parameterMessage);
            // Any non-zero setup code, or a recognition code of zero or below, counts as failure;
            // for example ReturnRecogIDCard 0 takes this branch.
            if (resultMsg.ReturnAuthority != 0 || resultMsg.ReturnInitIDCard != 0 || resultMsg.ReturnLoadImageToMemory != 0 || resultMsg.ReturnRecogIDCard <= 0) {
                String[] resultFiles = new String[1];
                resultFiles[0] = "";
                if (!CardOcrRecogConfigure.getInstance().isSaveFullPic) {
                    // A frame run has written nothing yet, so deleteFile usually returns at its
                    // exists check; a by-path run loses its saved picture here.
                    deleteFile(this.fullPicPath);
                    this.params.scanICamera.recogErrorUpdateUi(resultMsg, resultFiles);
                } else {
                    // A frame run writes its JPEG here too, so the path the UI receives exists.
                    if (!this.isByPath) {
                        saveJpeg(this.fullPicPath);
                    }
                    resultFiles[0] = this.fullPicPath;
                    this.params.scanICamera.recogErrorUpdateUi(resultMsg, resultFiles);
                }
            } else {
                // A frame run writes its JPEG here, after recognition passed. A by-path run
                // already wrote its picture in run().
                if (!this.isByPath && CardOcrRecogConfigure.getInstance().isSaveFullPic) {
                    saveJpeg(this.fullPicPath);
                } else if (!CardOcrRecogConfigure.getInstance().isSaveFullPic) {
                    deleteFile(this.fullPicPath);
                }
                // The order is full, crop, head. In frame mode the head path stays empty unless
                // isSaveHeadPic was set.
                String[] resultFiles = {this.fullPicPath, this.cropPicPath, this.headPicPath};
                this.params.scanICamera.recogSucessUpdateUi(resultMsg, resultFiles);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.params.scanICamera.addPreviewCallBack();
        } finally {
            RecogService.isRecogByPath = false;
        }
    }

    /**
     * Stores the array itself, not a copy; in frame mode it is loaded into the engine, and in
     * by-path mode saveJpeg writes it.
     */
    public RecogTask setImageData(byte[] bytes) {
        this.imageData = bytes;
        return this;
    }

    /**
     * Keeps a reference to the caller's array rather than copying it.
     */
    public RecogTask setRoi(int[] roi) {
        this.roi = roi;
        return this;
    }

    public RecogTask setCheckLightspot(boolean check) {
        this.checkLightspot = check;
        return this;
    }

    public RecogTask setByPath(boolean byPath) {
        this.isByPath = byPath;
        return this;
    }

    /**
     * Not chainable. A value of 3000 sends run() into the branch that classifies the card from the
     * side-line result.
     */
    public void setMainId(int mainId) {
        this.mainId = mainId;
    }

    @Override
    public void run() {
        // With no binder, nothing is recognized and the preview callback is simply added again.
        RecogService.recogBinder recogBinder = this.params.recogBinder;
        if (recogBinder != null) {
            if (this.isByPath) {
                // The flag is true only while an earlier by-path picture is pending; otherwise a
                // fresh path is fetched, the flag is set, and the current frame is saved there.
                if (RecogService.isRecogByPath) {
                    this.fullPicPath = cachedPicPath;
                } else {
                    this.fullPicPath = CardOcrRecogConfigure.getInstance().savePath.getFullPicPath();
                    RecogService.isRecogByPath = true;
                    saveJpeg(this.fullPicPath);
                }
                // In by-path mode the crop and head paths are always fetched, whatever
                // isSaveHeadPic says.
                this.cropPicPath = CardOcrRecogConfigure.getInstance().savePath.getCropPicPath();
                this.headPicPath = CardOcrRecogConfigure.getInstance().savePath.getHeadPicPath();
                this.params.scanICamera.stopPreview();
                recognize();
            } else if (this.mainId != 3000) {
                recogBinder.SetROI(this.roi[0], this.roi[1], this.roi[2], this.roi[3]);
                // With cropType 0 the engine rotates by the device orientation; any other crop
                // type uses rotation 0.
                if (this.cropType == 0) {
                    this.params.recogBinder.SetRotateType(this.params.Orientation);
                } else {
                    this.params.recogBinder.SetRotateType(0);
                }
                this.params.recogBinder.SetVideoStreamCropTypeEx(this.cropType);
                // A null or empty frame skips loading, so loadResult keeps its previous value,
                // which is -1 on a new task, and every later check is skipped.
                if (this.imageData != null && this.imageData.length > 0) {
                    this.loadResult = this.params.recogBinder.LoadBufferImageEx(this.imageData, this.params.preWidth, this.params.preHeight, 24, 0);
                }
                if (this.cropType == 1) {
                    this.params.recogBinder.SetPixClearEx(40);
                }
                // The side-confirm method is chosen only when flag is non-zero: ids 5 and 6 use 1;
                // 9 to 13 use 2 with region checks; 2 and 3 use 0 with region and 180-degree
                // checks plus the flag as card type; any other id uses 4.
                if (CardOcrRecogConfigure.getInstance().flag != 0) {
                    if (this.mainId == 5 || this.mainId == 6) {
                        this.params.recogBinder.SetConfirmSideMethod(1);
                    } else if (this.mainId == 13 || this.mainId == 9 || this.mainId == 10 || this.mainId == 11 || this.mainId == 12) {
                        this.params.recogBinder.SetConfirmSideMethod(2);
                        this.params.recogBinder.IsDetectRegionValid(1);
                    } else if (this.mainId == 3 || this.mainId == 2) {
                        this.params.recogBinder.SetConfirmSideMethod(0);
                        this.params.recogBinder.IsDetectRegionValid(1);
                        this.params.recogBinder.IsDetect180Rotate(1);
                        this.params.recogBinder.SetDetectIDCardType(CardOcrRecogConfigure.getInstance().flag);
                    } else {
                        this.params.recogBinder.SetConfirmSideMethod(4);
                    }
                }
                // The checks run in a chain: side lines only after a successful load, then the
                // light spot and sharpness only if the side-line result is zero or above.
                if (this.loadResult == 0) {
                    this.sideLineResult = this.params.recogBinder.ConfirmSideLineEx(0);
                    if (this.sideLineResult >= 0) {
                        // Reset on each pass, so an earlier pass's light-spot result cannot leak
                        // into this one.
                        this.lightspotResult = -2;
                        if (this.checkLightspot) {
                            this.lightspotResult = this.params.recogBinder.DetectLightspot();
                        }
                        this.clearResult = this.params.recogBinder.CheckPicIsClearEx();
                    }
                }
                // Scales the four corners by params.scale, truncating toward zero; for example 333
                // * 0.5 = 166.5 becomes 166.
                if (this.cropType == 1) {
                    this.params.recogBinder.GetFourSideLines(this.frame);
                    this.frame.ltStartX = (int) (this.frame.ltStartX * this.params.scale);
                    this.frame.ltStartY = (int) (this.frame.ltStartY * this.params.scale);
                    this.frame.lbStartX = (int) (this.frame.lbStartX * this.params.scale);
                    this.frame.lbStartY = (int) (this.frame.lbStartY * this.params.scale);
                    this.frame.rtStartX = (int) (this.frame.rtStartX * this.params.scale);
                    this.frame.rtStartY = (int) (this.frame.rtStartY * this.params.scale);
                    this.frame.rbStartX = (int) (this.frame.rbStartX * this.params.scale);
                    this.frame.rbStartY = (int) (this.frame.rbStartY * this.params.scale);
                }
                // Called on every pass, whether or not the checks below succeed.
                this.params.scanICamera.UpdateFrame(this.frame, this.sideLineResult, this.lightspotResult);
                // All four must hold; an unchecked light spot (-2) passes, and only a
                // DetectLightspot result of 0 blocks recognition.
                if (this.loadResult == 0 && this.sideLineResult >= 0 && this.clearResult == 0 && this.lightspotResult != 0) {
                    this.fullPicPath = CardOcrRecogConfigure.getInstance().savePath.getFullPicPath();
                    this.cropPicPath = CardOcrRecogConfigure.getInstance().savePath.getCropPicPath();
                    if (CardOcrRecogConfigure.getInstance().isSaveHeadPic) {
                        this.headPicPath = CardOcrRecogConfigure.getInstance().savePath.getHeadPicPath();
                    }
                    // Clears the shared by-path flag before a frame recognition; recognize()
                    // clears it again in its finally block.
                    RecogService.isRecogByPath = false;
                    recognize();
                } else {
                    this.params.scanICamera.addPreviewCallBack();
                }
            } else {
                // This branch for mainId 3000 sets neither the crop type nor the side-confirm
                // method. Rotation is 1 when the screen orientation reads 0, and 0 otherwise.
                recogBinder.SetROI(this.roi[0], this.roi[1], this.roi[2], this.roi[3]);
                if (DisplayUtil.getScreenOrientation(this.context) == 0) {
                    this.params.recogBinder.SetRotateType(1);
                } else {
                    this.params.recogBinder.SetRotateType(0);
                }
                this.loadResult = this.params.recogBinder.LoadBufferImageEx(this.imageData, this.params.preWidth, this.params.preHeight, 24, 0);
                if (this.loadResult == 0) {
                    this.sideLineResult = this.params.recogBinder.ConfirmSideLineEx(0);
                    // Sharpness is checked only for side-line results 1033, 1034 and 1036; for any
                    // other value clearResult stays unchanged.
                    if (this.sideLineResult == 1034 || this.sideLineResult == 1033 || this.sideLineResult == 1036) {
                        this.clearResult = this.params.recogBinder.CheckPicIsClearEx();
                    }
                }
                // Recognition needs one of those three results and a sharpness result of 0; for
                // example a side-line result of 1034 with clearResult 0 succeeds.
                boolean success = (this.sideLineResult == 1034 || this.sideLineResult == 1033 || this.sideLineResult == 1036) && this.clearResult == 0;
                if (success) {
                    // The detected side line result becomes the main id for recognition
                    this.mainId = this.sideLineResult;
                    this.fullPicPath = CardOcrRecogConfigure.getInstance().savePath.getFullPicPath();
                    this.cropPicPath = CardOcrRecogConfigure.getInstance().savePath.getCropPicPath();
                    recognize();
                } else {
                    this.params.scanICamera.addPreviewCallBack();
                }
            }
        } else {
            this.params.scanICamera.addPreviewCallBack();
        }
    }
}
