/*
 * Recognizes a bank card in a user-picked image, and looks up bank information for a card number,
 * through a BankCardRecogUtils created in the constructor. getSelectRecogResult decodes the image
 * from its content Uri and copies its raw pixels into a byte array. It then passes that array to
 * the recognizer together with the width, height, row stride and the caller's borders.
 * unInitCardKernal releases the recognizer afterwards.
 */
package com.kernal.bankcard.controller;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.kernal.bankcard.BankCardRecogUtils;
import com.kernal.bankcard.CommonTools;
import com.kernal.bankcard.CoreSetup;

import java.io.FileNotFoundException;
import java.nio.ByteBuffer;

public class ImportRecogUtils {

    public BankCardRecogUtils bankCardRecogUtils;

    public ImportRecogUtils(Context context) {
        bankCardRecogUtils = new BankCardRecogUtils(context);
    }

    public String[] getBankInfo(String bankNum) {
        if (null != bankCardRecogUtils) {
            return bankCardRecogUtils.getBankInfo(CoreSetup.Devcode, bankNum);
        } else {
            return null;
        }
    }

    // 获取选取照片的识别结果
    public String[] getSelectRecogResult(Context context, Uri uri, int[] borders) {
        // Above API 28, the image is read through a ContentResolver file descriptor; at or below
        // API 28 it is read from the file path that CommonTools resolves. Both failure paths
        // return a two-element array whose first entry is "-1".
        Bitmap bitmap = null;

        if (Build.VERSION.SDK_INT > 28) {
            ContentResolver resolver = context.getContentResolver();
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                parcelFileDescriptor = resolver.openFileDescriptor(uri, "r");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return new String[] {"-1", "选择的图片不可用"};
            }
            bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
        } else {
            CommonTools commonTools = new CommonTools();
            String photo_path = commonTools.getPath(context, uri);
            bitmap = BitmapFactory.decodeFile(photo_path);
        }
        if (bitmap == null) {
            return new String[] {"-1", "选择的图片不可用"};
        }
        // The buffer is sized exactly to the bitmap's pixel bytes, in its own config. For example,
        // an ARGB_8888 bitmap of 1000x1000 gives 4000 row bytes and 4,000,000 bytes in total;
        // rowBytes lets the recognizer step from row to row.
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getByteCount());

        bitmap.copyPixelsToBuffer(buffer);
        byte[] input = buffer.array();


        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowBytes = bitmap.getRowBytes();


        // The engine receives CoreSetup.Devcode with every call, as getBankInfo does.
        if (null != bankCardRecogUtils) {
            return bankCardRecogUtils.getRecogResult(input, width, height, rowBytes, borders,
                CoreSetup.Devcode);
        } else {
            return null;
        }
    }

    public void unInitCardKernal() {
        if (null != bankCardRecogUtils) {
            bankCardRecogUtils.unInitCardKernal();
        }
    }
}
