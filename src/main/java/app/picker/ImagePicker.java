/*
 * Lets the user take or choose a photo, optionally crop it, and hands the resulting file path to a
 * ResultListener, with CropHelper building the intents and parsing the results. showPickerDialog
 * or attach stores the activity and listener in the shared singleton; openCamera or openGallery
 * then builds CropParams and starts the activity. The host must forward its onActivityResult here
 * so CropHelper can call back into the CropHandler methods. Delivering a path, cancelling or
 * failing clears all stored state through reset, so each pick needs the activity and listener set
 * again.
 */
package app.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.IntRange;
import androidx.appcompat.app.AlertDialog;

import com.garvevel.jbt.R;

import org.hybridsquad.android.library.CropHandler;
import org.hybridsquad.android.library.CropHelper;
import org.hybridsquad.android.library.CropParams;

public class ImagePicker implements CropHandler {
    public static final String TAG = "ImagePicker";

    private static final int TYPE_GALLERY = 0;
    private static final int TYPE_CAMERA = 1;

    private Activity activity;
    private CropParams config;
    private ResultListener callback;

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialised, on the first
     * getInstance call, and class initialisation runs only once even with several threads.
     */
    public static class SingletonHolder {
        private static final ImagePicker INSTANCE = new ImagePicker();

        private SingletonHolder() {
        }

        public static ImagePicker getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    public interface ResultListener {
        void onPathSelected(String realPath);
    }

    private ImagePicker() {
    }

    public static final ImagePicker getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * A null config falls back to compressed output with cropping off. Request codes differ so
     * CropHelper.handleResult can tell the flows apart: camera always uses REQUEST_CAMERA, while
     * gallery uses REQUEST_CROP when cropping is enabled and REQUEST_PICK otherwise.
     */
    private void launch(Activity activity, CropParams config, int type) {
        if (activity == null) {
            return;
        }
        if (config == null) {
            config = new CropParams(activity);
            config.enable = false;
            config.compress = true;
        }
        this.config = config;
        CropHelper.clearCacheDir();

        Intent intent = null;
        int requestCode = 0;

        if (type == TYPE_CAMERA) {
            intent = CropHelper.buildCameraIntent(config);
            requestCode = CropHelper.REQUEST_CAMERA;
        } else if (type == TYPE_GALLERY) {
            intent = CropHelper.buildGalleryIntent(config);
            requestCode = config.enable ? CropHelper.REQUEST_CROP : CropHelper.REQUEST_PICK;
        }

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public CropParams getCropParams() {
        return this.config;
    }

    /**
     * Reached once CropHelper has produced the compressed file; the path is passed on only while
     * both activity and listener are attached, and reset then drops them so a later result for the
     * same pick is ignored.
     */
    @Override
    public void onCompressed(Uri uri) {
        if (callback != null && activity != null) {
            callback.onPathSelected(uri.getPath());
            reset();
        }

    }

    @Override
    public void handleIntent(Intent intent, int flag) {
        if (activity != null) {
            activity.startActivityForResult(intent, flag);
        }
    }

    /**
     * Delivers only when compression is off; openCamera and openGallery always set compress to
     * true, so their results arrive through onCompressed instead.
     */
    @Override
    public void onPhotoCropped(Uri uri) {
        Log.d(TAG, "Crop Uri in path: " + uri.getPath());
        if (!this.config.compress) {
            if (callback != null && activity != null) {
                callback.onPathSelected(uri.getPath());
                reset();
            }
        }
    }

    @Override
    public void onCancel() {
        Log.d(TAG, "Crop canceled.");
        reset();
    }

    @Override
    public void onFailed(String msg) {
        Log.d(TAG, "Crop failed.");
        reset();
    }

    /**
     * Reads the activity field, so attach or a dialog selection must come first, otherwise launch
     * returns without starting anything; quality becomes the compression quality.
     */
    public void openCamera(boolean enableZoom, @IntRange(from = 0, to = 100) int quality) {
        CropParams config = new CropParams(activity);
        config.enable = enableZoom;
        config.compress = true;
        config.compressQuality = quality;
        launch(activity, config, TYPE_CAMERA);
    }

    public void openGallery(boolean enableZoom, @IntRange(from = 0, to = 100) int quality) {
        CropParams config = new CropParams(activity);
        config.enable = enableZoom;
        config.compress = true;
        config.compressQuality = quality;
        launch(activity, config, TYPE_GALLERY);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CropHelper.handleResult(this, requestCode, resultCode, data);
    }

    public void reset() {
        this.activity = null;
        this.config = null;
        this.callback = null;
    }

    /**
     * Clears earlier state first and stores the activity and listener only when an item is tapped,
     * so pressing cancel leaves the picker detached. Items map to 0 gallery, 1 camera, 2 gallery
     * with crop, 3 camera with crop, all at quality 90.
     */
    public void showPickerDialog(final Activity activity, final ResultListener listener) {
        reset();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.select_image);
        String[] items = {activity.getString(R.string.gallery), activity.getString(R.string.take_photo),
                activity.getString(R.string.gallery_crop), activity.getString(R.string.take_photo_crop)};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ImagePicker.this.activity = activity;
                ImagePicker.this.callback = listener;

                switch (which) {
                    case 0:
                        openGallery(false, 90);
                        break;
                    case 1:
                        openCamera(false, 90);
                        break;
                    case 2:
                        openGallery(true, 90);
                        break;
                    case 3:
                        openCamera(true, 90);
                        break;
                }
            }
        });
        builder.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        // Not cancelable, so the dialog closes only through an item or the cancel button.
        dialog.setCancelable(false);
        dialog.show();
    }

    public void attach(Activity activity, ResultListener listener) {
        this.activity = activity;
        this.callback = listener;
    }
}
