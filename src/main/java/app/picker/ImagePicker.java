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

import l.b.a.a.e_2;
import l.b.a.a.f_2;
import l.b.a.a.g_2;

public class ImagePicker implements e_2 {
    public static final String TAG = "ImagePicker";

    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_GALLERY = 1;

    private Activity activity;
    private g_2 config;
    private ResultListener callback;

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

    private void launch(Activity activity, g_2 config, int type) {
        if (activity == null) {
            return;
        }
        if (config == null) {
            config = new g_2(activity);
            config.i = false;
            config.j = true;
        }
        this.config = config;

        Intent intent = null;
        int requestCode = 0;

        if (type == TYPE_GALLERY) {
            intent = f_2.a(config);
            requestCode = 128;
        } else if (type == TYPE_CAMERA) {
            intent = f_2.d(config);
            requestCode = config.i ? 127 : 129;
        }

        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public g_2 a() {
        return this.config;
    }

    @Override
    public void b(Uri uri) {
        if (callback != null && activity != null) {
            callback.onPathSelected(uri.getPath());
            reset();
        }

    }

    @Override
    public void c(Intent intent, int flag) {
        if (activity != null) {
            activity.startActivityForResult(intent, flag);
        }
    }

    @Override
    public void d(Uri uri) {
        Log.d(TAG, "Crop Uri in path: " + uri.getPath());
        if (!this.config.j) {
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

    public void openGallery(boolean enableZoom, @IntRange(from = 0, to = 100) int quality) {
        g_2 config = new g_2(activity);
        config.i = enableZoom;
        config.j = true;
        config.n = quality;
        launch(activity, config, TYPE_GALLERY);
    }

    public void openCamera(boolean enableZoom, @IntRange(from = 0, to = 100) int quality) {
        g_2 config = new g_2(activity);
        config.i = enableZoom;
        config.j = true;
        config.n = quality;
        launch(activity, config, TYPE_CAMERA);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        f_2.h(this, requestCode, resultCode, data);
    }

    public void reset() {
        f_2.e();
        this.activity = null;
        this.config = null;
        this.callback = null;
    }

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
                        openCamera(false, 90);
                        break;
                    case 1:
                        openGallery(false, 90);
                        break;
                    case 2:
                        openCamera(true, 90);
                        break;
                    case 3:
                        openGallery(true, 90);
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
        dialog.setCancelable(false);
        dialog.show();
    }

    public void attach(Activity activity, ResultListener listener) {
        this.activity = activity;
        this.callback = listener;
    }
}
