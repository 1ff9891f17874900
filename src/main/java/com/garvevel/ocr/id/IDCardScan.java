/*
 * Offers ID-card OCR through a singleton with two entry points: a live camera scan in
 * CardsCameraActivity, and recognition of a picture picked from the gallery. Each entry point
 * stores the listener and config in shared fields and then launches an activity for a result. The
 * host activity must forward its onActivityResult here, where the request code picks the handler.
 * Both paths end in handleScanResult, which turns the engine's field names and values into a
 * CNIdentityCard, or in handleScanFail, which wraps errors in OcrException. getSupportIDCard
 * separately loads the supported-card list from a bundled asset on a background thread.
 */
package com.garvevel.ocr.id;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.garvevel.ocr.R;
import com.garvevel.ocr.ex.OcrException;
import com.google.gson.reflect.TypeToken;
import com.kernal.passportreader.sdk.CardsCameraActivity;

import app.common.JsonUtils;
import com.ocr.idcard.camera.recog.CardSavePath;
import app.idcard.recog.IdCardRecognizer;
import com.ocr.idcard.camera.recog.RecogManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kernal.idcard.android.RecogService;
import kernal.idcard.android.ResultMessage;
import kernal.idcard.camera.CardOcrRecogConfigure;
import kernal.idcard.camera.IBaseReturnMessage;
import kernal.idcard.camera.SavePath;

import org.json.JSONObject;

public class IDCardScan {
    /**
     * Request codes let onActivityResult tell camera results apart from gallery picks.
     */
    private static final int REQUEST_PREVIEW_SCAN = 0x12D;
    private static final int REQUEST_IMPORT_SCAN = 0x12E;
    /**
     * The listener and config come from the latest previewScan or importScan call, so starting a
     * second scan before the first returns replaces them.
     */
    private IDCardScanListener mScanListener;
    private String mTag = getClass().getSimpleName();
    private IDCardConfig mCurrentConfig;

    private IDCardScan() {
    }

    /**
     * Routes results for the import path: recognition success goes to handleScanResult, and both
     * error callbacks go to handleScanFail with no throwable attached; the auth-success callback
     * does nothing.
     */
    private IdCardRecognizer getImportRecog(Activity activity) {
        return new IdCardRecognizer(activity, new IBaseReturnMessage() {
            @Override
            public void authOCRIdCardSuccess(String message) {

            }

            @Override
            public void authOCRIdCardError(String message) {
                handleScanFail("OCR-00001", message, null);
            }

            @Override
            public void scanOCRIdCardSuccess(ResultMessage resultMessage, String[] picPaths) {
                handleScanResult(resultMessage, picPaths);
            }

            @Override
            public void scanOCRIdCardError(String message, String[] picPaths) {
                handleScanFail("OCR-00001", message, null);
            }
        });
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // The engine is released first on every result, including results then dropped because the
        // activity, listener or data is null.
        RecogManager.getInstance().release();
        if (activity == null || mScanListener == null || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PREVIEW_SCAN:
                handlePreviewScanResult(resultCode, data);
                break;
            case REQUEST_IMPORT_SCAN:
                // For a gallery pick, the intent's data is the chosen image URI.
                handleImportScan(activity, resultCode, data.getData());
                break;
            default:
                break;
        }
    }


    public void previewScan(Activity activity, IDCardScanListener listener) {
        // Uses a config built with all builder defaults.
        previewScan(activity, new IDCardConfig.Builder().build(), listener);
    }

    public void previewScan(Activity activity, IDCardConfig config, IDCardScanListener listener) {
        if (activity == null || config == null) {
            return;
        }
        mScanListener = listener;
        mCurrentConfig = config;
        Context appContext = activity.getApplicationContext();
        // The engine is configured before the camera activity starts; importScan instead defers
        // this step to importPicToRecog.
        setScanConfig(appContext, config);
        Intent intent = new Intent(activity,
                CardsCameraActivity.class);
        activity.startActivityForResult(intent, REQUEST_PREVIEW_SCAN);
    }


    public void importScan(Activity activity, IDCardScanListener listener) {
        importScan(activity, new IDCardConfig.Builder().build(), listener);
    }


    public void importScan(Activity activity, IDCardConfig config, IDCardScanListener listener) {
        if (activity == null || config == null) {
            return;
        }
        mScanListener = listener;
        mCurrentConfig = config;

        // Opens a chooser over the media store's image collection; if launching it throws, for
        // example when no app can handle it, the exception is reported through the listener.
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            activity.startActivityForResult(Intent.createChooser(intent,
                    activity.getString(R.string.choose_picture)), REQUEST_IMPORT_SCAN);
        } catch (Exception e) {
            handleScanFail("OCR-00001", "OCR识别失败", e);
        }

    }

    /**
     * Reads the asset fully into memory on the io scheduler and parses it into a map of card
     * lists. Any read or parse error yields an empty map instead, so the listener always receives
     * a map, on the main thread. A null listener makes the call a no-op apart from the work
     * itself, and the error consumer ignores errors.
     */
    public void getSupportIDCard(Context context, IDSupportListener listener) {
        Context ctx = context.getApplicationContext();
        // Load the supported card list from the bundled assets
        Observable.create(new ObservableOnSubscribe<Map<String, List<IDCardEntity>>>() {

            @Override
            public void subscribe(@NonNull ObservableEmitter<Map<String, List<IDCardEntity>>> emitter) throws Throwable {
                InputStream myInput = null;
                ByteArrayOutputStream myOutput = null;
                Map<String, List<IDCardEntity>> stringListMap = null;
                try {
                    myInput = ctx.getAssets().open("idcardlist.json");
                    myOutput = new ByteArrayOutputStream();
                    int i = -1;
                    // Copies one byte at a time until read returns -1 at end of stream.
                    while ((i = myInput.read()) != -1) {
                        myOutput.write(i);
                    }
                    // Decodes the collected bytes with the platform default charset.
                    String s = myOutput.toString();
                    myOutput.close();
                    myInput.close();

                    // The anonymous TypeToken subclass keeps the full generic type so the parser
                    // can build the nested map rather than raw collections.
                    Type entityType = new TypeToken<Map<String, List<IDCardEntity>>>() {
                    }.getType();

                    stringListMap = JsonUtils.fromJson(s, entityType);

                } catch (Exception e) {
                    e.printStackTrace();
                    stringListMap = new HashMap<>();
                } finally {
                    try {
                        if (myOutput != null) {
                            myOutput.close();
                        }
                        if (myInput != null) {
                            myInput.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Emits exactly one value, either the parsed map or the empty fallback, and does
                // not complete the stream.
                emitter.onNext(stringListMap);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Map<String, List<IDCardEntity>>>() {
                    @Override
                    public void accept(Map<String, List<IDCardEntity>> stringListMap) throws Throwable {
                        if (listener != null) {
                            listener.load(stringListMap);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                    }
                });
    }


    private void handleImportScan(Activity activity, int resultCode, Uri uriData) {
        // Only a RESULT_OK pick that carries a URI goes on to recognition; a cancel or a missing
        // URI is reported as a failure.
        if (resultCode == Activity.RESULT_OK && uriData != null) {
            importPicToRecog(activity, uriData);
        } else {
            handleScanFail("OCR-00001", "OCR识别失败", null);
        }
    }

    private void handlePreviewScanResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The camera activity packs a successful result in "resultbundle"; without it, the
            // failure message comes from the "error" extra.
            Bundle bundle = data.getBundleExtra("resultbundle");
            if (bundle == null) {
                String strError = data.getStringExtra("error");
                String strPicPath = data.getStringExtra("strpicpath");
                handleScanFail("OCR-00001", strError, null);
                return;
            }
            ResultMessage resultMessage = (ResultMessage) bundle.getSerializable("resultMessage");
            // The picture paths are handed on with the result, but handleScanResult builds its
            // response from the result alone.
            String[] strPicPaths = bundle.getStringArray("picpath");
            handleScanResult(resultMessage, strPicPaths);
        } else {
            handleScanFail("OCR-00001", "OCR识别失败", null);
        }
    }

    /**
     * Without a throwable the given message is used as it is; with one, an empty message falls
     * back to the throwable's own message. A null listener drops the failure.
     */
    private void handleScanFail(String errorCode, String matchErrorStr, Throwable t) {
        if (mScanListener == null) {
            return;
        }
        if (t == null) {
            mScanListener.fail(new OcrException(errorCode, matchErrorStr));
        } else {
            String message = TextUtils.isEmpty(matchErrorStr) ? t.getMessage() : matchErrorStr;
            mScanListener.fail(new OcrException(errorCode, message, t));
        }
    }

    private void handleScanResult(ResultMessage result, String[] strPicPaths) {
        if (mScanListener == null) {
            return;
        }

        try {
            // The two arrays are read as parallel, index by index. An empty key is skipped, and a
            // null or empty value is stored as "". A null result or a shorter values array throws,
            // and the catch below turns that into a failure.
            String[] fieldNames = result.GetFieldName;
            String[] recogResults = result.GetRecogResult;

            JSONObject kv = new JSONObject();
            for (int i = 0; i < fieldNames.length; i++) {
                String key = fieldNames[i];
                String value = recogResults[i];

                if (!TextUtils.isEmpty(key)) {
                    kv.put(key, TextUtils.isEmpty(value) ? "" : value);
                }
            }
            // Adds the engine's card-source value under a fixed key as a string, so an int 1 is
            // stored as "1".
            kv.put("图像来源属性", String.valueOf(result.ReturnRecogIDCard));
            CNIdentityCard cnIdentityCard = CNIdentityCard.fromJson(kv);
            ScanIDResponse scanIDResponse = new ScanIDResponse(true, cnIdentityCard);
            mScanListener.success(scanIDResponse);
        } catch (Exception e) {
            handleScanFail("OCR-00001", "OCR识别失败", e);
        }
    }

    private void importPicToRecog(Activity activity, Uri data) {
        // Applies mCurrentConfig here because importScan stores the config without configuring the
        // engine.
        setScanConfig(activity.getApplicationContext(), mCurrentConfig);
        IdCardRecognizer recognizer = getImportRecog(activity);
        // Recognition runs on the io scheduler. Results arrive through the recognizer callbacks
        // from getImportRecog, not through this stream, which never emits a value. Only a
        // FileNotFoundException reaches the error consumer; the onComplete in finally is ignored
        // by RxJava once onError has been called.
        Observable.create(new ObservableOnSubscribe<Void>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Void> emitter) throws Throwable {
                try {
                    recognizer.recognizeFromUri(data, activity);
                } catch (FileNotFoundException e) {
                    emitter.onError(e);
                } finally {
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Void>() {
                    @Override
                    public void accept(Void unused) throws Throwable {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // The throwable is wrapped in an OcrException, which then becomes the
                        // cause of the OcrException the listener receives.
                        handleScanFail("OCR-00001", "OCR识别失败", new OcrException("OCR-00001", throwable));
                    }
                });
    }


    /**
     * Pushes the config into the engine's configuration singleton. The single isSaveCut flag
     * controls saving of the cut, full and head pictures alike.
     */
    private void setScanConfig(Context appContext, IDCardConfig config) {
        SavePath savePath = getSavePath(appContext);
        CardOcrRecogConfigure.getInstance().initLanguage(appContext)
                .setnMainId(config.getMainID())
                .setnSubID(config.getSubID())
                .setFlag(config.getFlag())
                .setnCropType(config.getCropType())
                .setOpenIDCopyFuction(true)
                .setSetIDCardRejectType(true)
                .setOpenGetThaiFeatureFuction(false)
                .setThaiCodeJpgPath(false)
                .setSaveCut(config.isSaveCut())
                .setSaveFullPic(config.isSaveCut())
                .setSaveHeadPic(config.isSaveCut())
                .setSavePath(savePath);

        // Assigns a process-wide static field on RecogService, so it affects every later
        // recognition, not just this config.
        RecogService.nTypeInitIDCard = 3;
    }

    /**
     * Reads mCurrentConfig, not the config passed to setScanConfig; both callers set
     * mCurrentConfig before this runs. A null or empty configured path falls back to the
     * context-based default.
     */
    private SavePath getSavePath(Context appContext) {
        SavePath savePath = null;
        if (TextUtils.isEmpty(mCurrentConfig.getSavePath())) {
            savePath = new CardSavePath(appContext, true);
        } else {
            savePath = new CardSavePath(mCurrentConfig.getSavePath());
        }
        return savePath;
    }


    public interface IDCardScanListener {
        void success(ScanIDResponse response);

        void fail(OcrException e);
    }

    public interface IDSupportListener {
        void load(Map<String, List<IDCardEntity>> data);
    }

    /**
     * The holder class is initialized on first access, and class initialization runs only once, so
     * every call returns the same instance.
     */
    public static final IDCardScan getInstance() {
        return Holder.INSTANCE;
    }

    public static class Holder {
        private static final IDCardScan INSTANCE = new IDCardScan();

        private Holder() {
        }
    }

}
