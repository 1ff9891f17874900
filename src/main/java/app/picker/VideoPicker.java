/*
 * Lets the user choose a video from a gallery app or record one with the camera app and reports
 * its file path to a VideoResultCallback. showPickerDialog or attach stores the activity and
 * callback in the shared instance, and startGallery or startCamera launch the system intent. The
 * host activity must forward its onActivityResult here, where the returned content URI is resolved
 * to a path off the main thread; reset clears both fields.
 */
package app.picker;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.garvevel.jbt.R;

import app.http.data.SchedulerTransformers;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;

public class VideoPicker {
    public static final String TAG = "VideoPicker";
    public static final int REQUEST_GALLERY = 200;
    public static final int REQUEST_CAMERA = 201;

    private Activity activity;
    private VideoResultCallback callback;

    private static VideoPicker INSTANCE;

    public static VideoPicker getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new VideoPicker();
        }
        return INSTANCE;
    }

    public interface VideoResultCallback {
        void onVideoSelected(String videoPath);
    }


    /**
     * Reads the DATA column of the first row for the URI and returns null when the query gives no
     * cursor or no rows; the finally block closes the cursor on every path, including when
     * getColumnIndexOrThrow throws because the provider lacks that column.
     */
    private String queryPath(Uri uri) {
        String path = null;
        String[] cursorCols = {MediaStore.Video.Media.DATA};

        Cursor cursor = null;
        try {
            cursor = this.activity.getContentResolver().query(uri, cursorCols, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(cursorCols[0]);
                path = cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return path;
    }

    /**
     * Needs the activity to be set first; when no app can record video the request is dropped and
     * no callback ever fires.
     */
    public void startCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            // No activity can handle the intent; ignore.
        }
    }

    /**
     * Only OK results under the two request codes are handled. PathResolver.getPath runs on an IO
     * thread through applyIoToMain, and the callback fires back on the main thread, using whatever
     * callback the field holds at that moment.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback != null && resultCode == Activity.RESULT_OK &&
                (requestCode == REQUEST_GALLERY || requestCode == REQUEST_CAMERA)) {
            Uri uri = data.getData();
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(@NonNull ObservableEmitter<String> emitter) {
                    String path = PathResolver.getPath(activity, uri);
                    emitter.onNext(path);
                }
            }).compose(SchedulerTransformers.applyIoToMain())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) {
                            callback.onVideoSelected(s);
                            Log.d(TAG, s);
                        }
                    });

        }
    }

    public void reset() {
        this.activity = null;
        this.callback = null;
    }

    /**
     * Same flow as the photo dialog: state is cleared first and set only when an item is tapped,
     * item 0 opens the gallery and item 1 the camera, and tapping outside does not dismiss it.
     */
    public void showPickerDialog(final Activity activity, final VideoResultCallback callback) {
        reset();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.select_video);
        String[] items = {activity.getString(R.string.video), activity.getString(R.string.make_video)};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                VideoPicker.this.activity = activity;
                VideoPicker.this.callback = callback;
                switch (which) {
                    case 0:
                        startGallery();
                        break;
                    case 1:
                        startCamera();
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

    public void startGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("video/*");
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        } catch (ActivityNotFoundException e) {
            // No activity can handle the intent; ignore.
        }
    }

    public void attach(Activity activity, VideoResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
}
