/*
 * Runs ID-card recognition through a bound recognition service, from a content Uri or a file path.
 * Each recognize method stores the image source, save paths and card type IDs in fields, then
 * binds the service. serviceConnection reads those fields once connected, builds the parameter
 * message and calls the binder. It then reports through the callback, frees the bitmap and
 * unbinds. The fields are the only way data reaches the connection callback, so they must be set
 * before binding.
 */
package app.idcard.recog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import app.common.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;

import kernal.idcard.android.RecogParameterMessage;
import kernal.idcard.android.RecogService;
import kernal.idcard.android.ResultMessage;
import kernal.idcard.camera.CardOcrRecogConfigure;
import kernal.idcard.camera.IBaseReturnMessage;

public class IdCardRecognizer {
    /**
     * Volatile so a callback swapped in through setCallback from another thread is seen when
     * results arrive.
     */
    private volatile IBaseReturnMessage callback;
    public RecogService.recogBinder binder;


    /**
     * Both are overwritten from the configuration on each recognize call, so these initial values
     * only show through the static getters before the first call.
     */
    private int mainId = 0x02;
    private int subId = 0x00;

    private String imagePath = "";
    /**
     * Crop and head paths are assigned only when the matching save flag is on; otherwise they keep
     * an earlier call's value, which is empty at first.
     */
    private String cropPath = "";
    private String headPicPath = "";
    private String fullPicPath = "";
    private int processMode;
    /**
     * Set only by the Uri route or setBitmap, and recycled and nulled after every recognition
     * attempt.
     */
    private Bitmap bitmap;
    private Context context;

    public IdCardRecognizer(Context context, IBaseReturnMessage callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setCallback(IBaseReturnMessage callback) {
        this.callback = callback;
    }

    /**
     * Decodes the image behind uri into bitmap, optionally copies the original to the full-picture
     * path, then binds the service; the result comes later through the callback, not from this
     * method. Throws FileNotFoundException if the Uri cannot be opened.
     */
    public void recognizeFromUri(Uri uri, Context context) throws FileNotFoundException {

        ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
        bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
        // A path left by an earlier recognition would be recognised instead of this bitmap.
        imagePath = "";

        if (CardOcrRecogConfigure.getInstance().isSaveCut) {
            cropPath = CardOcrRecogConfigure.getInstance().savePath.getCropPicPath();
        }

        if (CardOcrRecogConfigure.getInstance().isSaveHeadPic) {
            headPicPath = CardOcrRecogConfigure.getInstance().savePath.getHeadPicPath();
        }

        if (CardOcrRecogConfigure.getInstance().isSaveFullPic) {
            fullPicPath = CardOcrRecogConfigure.getInstance().savePath.getFullPicPath();
            FileUtils.copyUriToFile(context, uri, new File(fullPicPath));
        }


        mainId = CardOcrRecogConfigure.getInstance().nMainId;
        subId = CardOcrRecogConfigure.getInstance().nSubID;

        // These are static fields on the service class, shared by every recognizer, so they are
        // set just before binding.
        RecogService.nMainID = CardOcrRecogConfigure.getInstance().nMainId;
        RecogService.isRecogByPath = true;

        Intent intent = new Intent(context, RecogService.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);     //绑定识别服务
    }


    /**
     * Like recognizeFromUri but without decoding or copying, since the service reads the file
     * itself. A null or empty path sends the connection callback to the bitmap branch instead.
     */
    public void recognizeFromPath(String imagePath) {


        this.imagePath = imagePath;

        if (CardOcrRecogConfigure.getInstance().isSaveCut) {
            cropPath = CardOcrRecogConfigure.getInstance().savePath.getCropPicPath();
        }

        if (CardOcrRecogConfigure.getInstance().isSaveHeadPic) {
            headPicPath = CardOcrRecogConfigure.getInstance().savePath.getHeadPicPath();
        }


        mainId = CardOcrRecogConfigure.getInstance().nMainId;
        subId = CardOcrRecogConfigure.getInstance().nSubID;

        RecogService.nMainID = CardOcrRecogConfigure.getInstance().nMainId;
        RecogService.isRecogByPath = true;
        Intent intent = new Intent(context, RecogService.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);     //绑定识别服务
    }


    /**
     * One shared connection object, so the unbindService call in finally releases the same binding
     * the recognize method created.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {

            binder = (RecogService.recogBinder) service;
            if (binder != null) {

                RecogParameterMessage parameterMessage = new RecogParameterMessage();
                parameterMessage.nTypeLoadImageToMemory = 0;
                parameterMessage.nMainID = mainId;

                parameterMessage.nSubID[0] = subId;
                parameterMessage.GetSubID = true;
                parameterMessage.GetVersionInfo = true;             //  是否获取识别库的型号和版本号
                parameterMessage.logo = "";            //logo更换标记
                parameterMessage.userdata = "";
                parameterMessage.sn = "";                //软加密序列号
                parameterMessage.authfile = "";      //授权文件的完整路径
                parameterMessage.isCut = true;          //是否进行边缘裁切
                parameterMessage.triggertype = 0;                 //触发方式
                parameterMessage.devcode = DeviceCodes.DEVICE_CODE;     //设备指纹
                parameterMessage.isSetIDCardRejectType = CardOcrRecogConfigure.getInstance().isSetIDCardRejectType;
                parameterMessage.nProcessType = 0x07;    //识别图像处理方式
                parameterMessage.nSetType = 1;

                //优先使用识别文件名，否则使用内存中的图像
                if (imagePath == null || imagePath.equals("")) {
                    if (bitmap != null) {
                        parameterMessage.bitmap = bitmap;
                        // On the bitmap route the reported image path becomes fullPicPath: the
                        // copied original if isSaveFullPic was on, otherwise that field's earlier
                        // value, empty at first.
                        imagePath = fullPicPath;
                    }
                } else {
                    parameterMessage.lpFileName = imagePath;  //识别图像地址
                }

                parameterMessage.lpHeadFileName = headPicPath;       //保存头像路径
                parameterMessage.isSaveCut = CardOcrRecogConfigure.getInstance().isSaveCut;
                parameterMessage.cutSavePath = cropPath;   //裁切图像保存路径(含名称)

                // Type 2 enables classification limited to ID cards. Type 3000 is sent as 1034
                // while the mainId field keeps 3000, so getMainId still returns 3000.
                if (mainId == 2) {
                    parameterMessage.isAutoClassify = true;         //是否使用自动分类
                    parameterMessage.isOnlyClassIDCard = true;      //是否只使用分类识别身份证功能
                } else if (mainId == 3000) {
                    parameterMessage.nMainID = 1034;
                }

                try {

                    // onServiceConnected runs on the main thread for this bindService call, so the
                    // recognition call blocks that thread until the binder returns.
                    ResultMessage result = binder.getRecogResult(parameterMessage);
                    // Success needs all four codes to pass: authority 0, init 0, image load 0 and
                    // a positive recognition code. For example, 0,0,0,2 succeeds, while 0,0,0,-6
                    // reports the formatter's message.
                    if (result.ReturnAuthority == 0 && result.ReturnInitIDCard == 0) {
                        if (result.ReturnLoadImageToMemory == 0 && result.ReturnRecogIDCard > 0) {
                            if (callback != null) {
                                //识别成功
                                String[] filePaths = {imagePath, cropPath, headPicPath};
                                // Success reports the image, crop and head paths in that order;
                                // the error branches report only the image path.
                                callback.scanOCRIdCardSuccess(result, filePaths);
                            }
                        } else {

                            if (callback != null) {
                                String errorString = RecogResultFormatter.getErrorMessage(context, result);
                                String[] filePaths = {imagePath};
                                callback.scanOCRIdCardError(errorString, filePaths);
                            }

                        }
                    } else {
                        if (callback != null) {
                            String errorString = RecogResultFormatter.getErrorMessage(context, result);
                            String[] filePaths = {imagePath};
                            callback.scanOCRIdCardError(errorString, filePaths);
                        }

                    }
                } catch (Exception e) {
                    // Exceptions from the call are only printed, so the callback hears nothing in
                    // that case.
                    e.printStackTrace();
                } finally {
                    if (null != bitmap && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                    if (binder != null) {
                        context.unbindService(serviceConnection);
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            binder = null;
        }
    };


    /**
     * These static accessors expose private state. setImagePath and setBitmap return the value
     * they store, and setting either before the service connects changes what gets recognised.
     */
    public static int getMainId(IdCardRecognizer recognizer) {
        return recognizer.mainId;
    }

    public static int getSubId(IdCardRecognizer recognizer) {
        return recognizer.subId;
    }

    public static String getImagePath(IdCardRecognizer recognizer) {
        return recognizer.imagePath;
    }

    public static String setImagePath(IdCardRecognizer recognizer, String imagePath) {
        recognizer.imagePath = imagePath;
        return imagePath;
    }

    public static Bitmap getBitmap(IdCardRecognizer recognizer) {
        return recognizer.bitmap;
    }

    public static Bitmap setBitmap(IdCardRecognizer recognizer, Bitmap bitmap) {
        recognizer.bitmap = bitmap;
        return bitmap;
    }

    public static String getFullPicPath(IdCardRecognizer recognizer) {
        return recognizer.fullPicPath;
    }

    public static String getHeadPicPath(IdCardRecognizer recognizer) {
        return recognizer.headPicPath;
    }

    public static String getCropPicPath(IdCardRecognizer recognizer) {
        return recognizer.cropPath;
    }

    public static IBaseReturnMessage getCallback(IdCardRecognizer recognizer) {
        return recognizer.callback;
    }

    public static Context getContext(IdCardRecognizer recognizer) {
        return recognizer.context;
    }
}
