/*
 * Stand-in for PhotoCropper's CropHelper (org.hybridsquad.android.library, not served): builds
 * the camera and gallery intents, turns their results (and the crop step's) into a picture file
 * in its cache folder, compressed to JPEG at the params' quality, and clears that folder. The
 * intents carry the files as content Uris of AndPermission's FileProvider (AndPermission.getFileUri),
 * so other apps may write them.
 */
package org.hybridsquad.android.library;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropHelper {

    public static final int REQUEST_CROP = 127;
    public static final int REQUEST_CAMERA = 128;
    public static final int REQUEST_PICK = 129;

    private static final String CROP_CACHE_FOLDER = "PhotoCropper";
    private static File cacheDir;
    private static int sequence;

    static synchronized void init(Context context) {
        File base = context.getExternalCacheDir();
        cacheDir = new File(base != null ? base : context.getCacheDir(), CROP_CACHE_FOLDER);
    }

    /** A new, not yet written picture file in the cache folder. */
    public static synchronized Uri generateUri() {
        if (cacheDir == null) {
            return null;
        }
        cacheDir.mkdirs();
        String name = "crop_" + System.currentTimeMillis() + "_" + (++sequence) + ".jpg";
        return Uri.fromFile(new File(cacheDir, name));
    }

    public static Intent buildCameraIntent(CropParams params) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        putOutput(intent, params);
        return intent;
    }

    /** With crop enabled the gallery crops the pick into params.uri (REQUEST_CROP). */
    public static Intent buildGalleryIntent(CropParams params) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (params.enable) {
            putCropExtras(intent, params);
        }
        return intent;
    }

    private static Intent buildCropIntent(Uri source, CropParams params) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(shareable(params, source), "image/*");
        putCropExtras(intent, params);
        return intent;
    }

    private static void putCropExtras(Intent intent, CropParams params) {
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        putOutput(intent, params);
    }

    private static void putOutput(Intent intent, CropParams params) {
        Uri output = shareable(params, params.uri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    private static Uri shareable(CropParams params, Uri file) {
        if (params.context == null || file == null) {
            return file;
        }
        return AndPermission.getFileUri(params.context, new File(file.getPath()));
    }

    /**
     * Results of other request codes, or with no take or pick under way (no params), are not
     * this helper's and are left alone.
     */
    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (handler == null
                || (requestCode != REQUEST_CROP && requestCode != REQUEST_CAMERA && requestCode != REQUEST_PICK)) {
            return;
        }
        CropParams params = handler.getCropParams();
        if (params == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            handler.onCancel();
            return;
        }
        try {
            if (params.uri == null) {
                throw new IOException("No cache folder for the picture");
            }
            if (requestCode == REQUEST_CAMERA) {
                if (!isWritten(params.uri)) {
                    throw new IOException("The camera wrote no picture");
                }
                if (params.enable) {
                    Uri taken = params.uri;
                    params.uri = generateUri();
                    handler.handleIntent(buildCropIntent(taken, params), REQUEST_CROP);
                    return;
                }
            } else if (!isWritten(params.uri)) {
                // The gallery (or a crop app that ignored the output extra) returned the picture.
                Uri picked = data == null ? null : data.getData();
                if (picked == null) {
                    throw new IOException("No picture was returned");
                }
                copy(params.context, picked, new File(params.uri.getPath()));
            }
            Uri picture = params.uri;
            handler.onPhotoCropped(picture);
            if (params.compress) {
                handler.onCompressed(compress(picture, params.compressQuality));
            }
        } catch (IOException | RuntimeException e) {
            handler.onFailed(e.getMessage());
        }
    }

    public static synchronized void clearCacheDir() {
        File[] files = cacheDir == null ? null : cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static boolean isWritten(Uri uri) {
        File file = new File(uri.getPath());
        return file.isFile() && file.length() > 0;
    }

    private static void copy(Context context, Uri from, File to) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            if (in == null) {
                throw new IOException("Cannot read " + from);
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static Uri compress(Uri picture, int quality) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(picture.getPath());
        if (bitmap == null) {
            throw new IOException("Not a picture: " + picture.getPath());
        }
        Uri out = generateUri();
        try (OutputStream stream = new FileOutputStream(out.getPath())) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)) {
                throw new IOException("Cannot compress " + picture.getPath());
            }
        } finally {
            bitmap.recycle();
        }
        return out;
    }
}
