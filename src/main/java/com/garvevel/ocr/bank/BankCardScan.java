/*
 * Starts bank card recognition in one of two ways and reports the outcome to a single listener.
 * The camera path starts the scan activity; the import path opens an image picker. Each entry
 * point stores the listener and starts an activity for result, so the host activity must forward
 * its onActivityResult here for dispatch. Camera results arrive as string arrays in the intent and
 * are copied straight into a BankDetail. Picked images are recognised on an io thread, and the
 * result is delivered on the main thread. Failures raised here use code OCR-00001.
 */
package com.garvevel.ocr.bank;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.Toast;

import com.garvevel.ocr.ex.OcrException;
import com.kernal.bankcard.ScanCameraActivity;
import com.kernal.bankcard.controller.ImportRecogUtils;

import app.common.LogUtils;
import com.ocr.idcard.camera.recog.RecogManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 银行卡识别
 */
public class BankCardScan {

    /**
     * Returns the one shared instance; the nested holder class is only initialised on first
     * access, so the instance is created once without explicit locking.
     */
    public final static BankCardScan getInstance() {
        return BankCardScan.Holder.INSTANCE;
    }


    private BankCardScan() {
    }


    public static class Holder {
        private static final BankCardScan INSTANCE = new BankCardScan();

        private Holder() {
        }
    }

    /**
     * Request codes given to startActivityForResult; onActivityResult uses them to pick the camera
     * or picker handler and ignores any other code.
     */
    private static final int REQUEST_PREVIEW_SCAN = 401;
    private static final int REQUEST_IMPORT_SCAN = 402;


    /**
     * Listener from the latest previewScan or importScan call; because the instance is shared,
     * starting a new scan replaces the previous caller's listener.
     */
    private BankCardScanLinstener mScanListener;


    private String mTag = this.getClass().getSimpleName();

    /**
     * Scratch buffer of 32000 ints passed to the picker recogniser; the same array is reused for
     * every import.
     */
    public int[] importPicLineWarp = new int[32000];

    public interface BankCardScanLinstener {

        void success(ScanBankResponse scanBankResponse);

        void fail(OcrException ocrException);
    }



    /**
     * Result code 1 means recognised and every other code reports failure. In the card array,
     * index 1 is the number and index 3 the expiry date; bank array indexes 0 to 3 fill bank name,
     * card name, bank code and card type. Either array may be absent, which leaves those fields
     * null while still reporting success.
     */
    private void handlePreviewScanResult(int resultCode, Intent data) {

        switch (resultCode) {
            case 1:

                String[] bankResults = data.getStringArrayExtra("bankResults");
                //  读卡结果
                String[] cardResults = data.getStringArrayExtra("cardResults");
                String picArray = data.getStringExtra("picNumArray");
                String cutPic = data.getStringExtra("cutPic");
                BankDetail bankDetail = new BankDetail();
                if (cardResults != null) {
                    bankDetail.setCardNumber(cardResults[1]);
                    bankDetail.setCardDate(cardResults[3]);
                }
                if (null != bankResults) {
                    bankDetail.setBankName(bankResults[0]);
                    bankDetail.setCardName(bankResults[1]);
                    bankDetail.setBankCode(bankResults[2]);
                    bankDetail.setCardType(bankResults[3]);


                }
                handleScanResult(bankDetail);
                break;
            case 2:
                String picturePath = data.getStringExtra("picturePath");
                int[] bitmapCut = data.getIntArrayExtra("bitmapCut");
                handleScanFail("OCR-00001","OCR识别失败",null);
                break;
            default:
                handleScanFail("OCR-00001","OCR识别失败",null);
                break;
        }
    }
    /**
     * Recognises the picked image off the main thread. A first result element of "0" means
     * success, and element 1 then holds the number as printed. Any other first element is a
     * failure, and element 1, when non-empty, becomes its message.
     */
    private void handleImportScan(final Activity activity, int resultCode, final Uri uri) {

        if (resultCode == Activity.RESULT_OK && uri != null) {
            Observable.create(new ObservableOnSubscribe<BankDetail>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<BankDetail> emitter) throws Throwable {
                    try {
                        ImportRecogUtils kernal = new ImportRecogUtils(activity);
                        String[] detail = kernal.getSelectRecogResult(activity, uri, importPicLineWarp);
                        BankDetail bankDetail = null;
                        OcrException exception = null;
                        if ("0".equals(detail[0])) {
                            bankDetail = new BankDetail();
                            String cardNumber = detail[1];
                            // Spaces are stripped only for the bank lookup: "6222 0200" is looked
                            // up as "62220200" but stored as "6222 0200".
                            String[] bankDetails = kernal.getBankInfo(cardNumber.replace(" ", ""));
                            bankDetail.setCardNumber(detail[1]);

                            if (bankDetails != null) {
                                bankDetail.setBankName(bankDetails[0]);
                                bankDetail.setBankCode(bankDetails[2]);
                                bankDetail.setCardName(bankDetails[1]);
                                bankDetail.setCardType(bankDetails[3]);
                            }
                        }else {
                            String msg = (detail != null && detail.length >= 2 && detail[1] != null && !"".equals(detail[1])) ? detail[1] : "OCR识别失败";
                            exception = new OcrException("OCR-00001", msg);
                        }

                        // Releases the recogniser before emitting, on both the success branch and
                        // the recognised-failure branch.
                        kernal.unInitCardKernal();

                        if (null == exception) {
                            emitter.onNext(bankDetail);
                        } else {
                            emitter.onError(exception);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        emitter.onError(e);
                    } finally {
                        emitter.onComplete();
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BankDetail>() {
                @Override
                public void accept(BankDetail bankDetail) throws Throwable {
                    if (null != mScanListener) {
                        mScanListener.success(new ScanBankResponse(true,bankDetail));
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Throwable {
                    // An OcrException keeps its own code and message; any other throwable is
                    // wrapped with the default code and message and kept as the cause.
                    if (throwable instanceof OcrException) {
                        handleScanFail((OcrException) throwable);
                    } else {
                        handleScanFail("OCR-00001","OCR识别失败",throwable);
                    }
                }
            });
        } else {
            // A result other than RESULT_OK, or a data intent without a URI, is reported as a
            // failure.
            handleScanFail("OCR-00001","OCR识别失败",null);
        }
    }

    private void handleScanResult(BankDetail result) {
        if (null != mScanListener) {
            mScanListener.success(new ScanBankResponse(true,result));
        }
    }

    /**
     * Without a cause, the exception carries the given code and message; with a cause, an empty
     * message falls back to the cause's own message.
     */
    private void handleScanFail(String code, String msg, Throwable throwable) {
        if (null == throwable) {
            handleScanFail(new OcrException(code, msg));
        } else {
            String target = TextUtils.isEmpty(msg) ? throwable.getMessage() : msg;
            handleScanFail(new OcrException(code, target, throwable));
        }
    }

    /**
     * The failure is dropped when no listener is set.
     */
    private void handleScanFail(OcrException result) {
        if (null != mScanListener && null != result) {
            mScanListener.fail(result);
        }
    }

    /**
     * Rejects Android below API 21 with a short toast; the callers then return before storing the
     * listener, so no callback follows.
     */
    private boolean isSysVerSatisfied(Activity activity) {
        if (Build.VERSION.SDK_INT < 21) {
            Toast.makeText(activity, "android5.0以下暂不支持此功能", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Launches the camera scan activity; its result comes back through onActivityResult under
     * request code 401.
     */
    public void previewScan(Activity activity, BankCardScanLinstener linstener) {
        if (null == activity || !isSysVerSatisfied(activity)) return;
        this.mScanListener = linstener;
        Intent intent = new Intent(activity, ScanCameraActivity.class);
        activity.startActivityForResult(intent, REQUEST_PREVIEW_SCAN);
    }


    /**
     * Opens a chooser over the image picker on external media. If the chooser cannot be started,
     * the failure goes straight to the listener instead of through onActivityResult.
     */
    public void importScan(Activity activity, BankCardScanLinstener linstener) {
        if (null == activity || !isSysVerSatisfied(activity)) return;
        this.mScanListener = linstener;
        Intent intent = new Intent();
        //用户最初想从哪部分开始选取数据，就实例化那个URI
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        intent.setData(uri);
        intent.setAction(Intent.ACTION_PICK);
        Intent chooser = Intent.createChooser(intent, "请选择一张图片");
        try {
            activity.startActivityForResult(chooser, REQUEST_IMPORT_SCAN);
        } catch (Exception e) {
            LogUtils.i(mTag, e);
            handleScanFail("OCR-00001","OCR识别失败",e);
        }
    }

    /**
     * Must be forwarded from the host activity's onActivityResult. RecogManager is released on every
     * call, before any check. A null data intent or an unknown request code returns without
     * notifying the listener.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        RecogManager.getInstance().release();
        if (null == activity || null == mScanListener || null == data) return;
        switch (requestCode) {
            case REQUEST_PREVIEW_SCAN:
                handlePreviewScanResult(resultCode, data);
                break;
            case REQUEST_IMPORT_SCAN:
                handleImportScan(activity, resultCode, data.getData());
                break;
        }
    }
}
