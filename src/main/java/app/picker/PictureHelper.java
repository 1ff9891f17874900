/*
 * Opens the picture selector library for multi-selection of images or videos and turns the
 * returned media into file paths for a ResultCallback. attach stores the activity and callback,
 * and openSelector configures the selector with the shared Glide engine, a Luban compression step
 * and a sandbox copy step. The host's onActivityResult must forward here so the selection is read
 * back under REQUEST_SELECT.
 */
package app.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.garvevel.jbt.webview.model.PictureSelectorOptions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.utils.SandboxTransformUtils;

import app.common.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public class PictureHelper {

    public static final String TAG = "PictureSelector";
    private static final int REQUEST_GALLERY = 200;
    private static final int REQUEST_SELECT = 202;
    private Activity activity;
    private ResultCallback callback;
    private static PictureHelper INSTANCE;

    public static PictureHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PictureHelper();
        }
        return INSTANCE;
    }

    public interface ResultCallback {
        void onPicturesSelected(List<String> picturePaths);
    }

    /**
     * Ignores anything but an OK result for REQUEST_SELECT. Each item uses its compressed path
     * when compression produced one and its real path otherwise; an item whose conversion throws
     * is logged and left out, so the list can be shorter than the selection, and an empty
     * selection still calls back with an empty list.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callback != null && resultCode == Activity.RESULT_OK && requestCode == REQUEST_SELECT) {
            List<LocalMedia> list = PictureSelector.obtainSelectorList(data);
            List<String> paths = new ArrayList<>();
            for (LocalMedia media : list) {
                try {
                    String path = media.isCompressed() ? media.getCompressPath() : media.getRealPath();
                    paths.add(FileUtils.convertPath(path));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            callback.onPicturesSelected(paths);
        }
    }

    public void reset() {
        this.activity = null;
        this.callback = null;
    }

    public void openSelector(PictureSelectorOptions.ActionBean action) {
        // Type 0 selects images; any other value selects videos.
        int type = (action.getType() == 0) ? SelectMimeType.TYPE_IMAGE : SelectMimeType.TYPE_VIDEO;
        PictureSelector.create(activity)
                .openGallery(type)
                .setMaxSelectNum(action.getLimit())
                .setImageEngine(ImageLoaderEngine.getInstance())
                .setCompressEngine(new CompressFileEngine() {
                    @Override
                    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener callback) {
                        // Luban leaves files under 100 KB uncompressed. Inside the listener,
                        // callback is the selector's OnKeyValueResultCallbackListener parameter,
                        // which shadows the field: success maps the source to the compressed
                        // file's absolute path and failure maps it to null, so the selector keeps
                        // the uncompressed file.
                        Luban.with(context)
                                .load(source)
                                .ignoreBy(100)
                                .setCompressListener(new OnNewCompressListener() {
                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onSuccess(String source, File compressFile) {
                                        if (callback != null) {
                                            callback.onCallback(source, compressFile.getAbsolutePath());
                                        }
                                    }

                                    @Override
                                    public void onError(String source, Throwable e) {
                                        if (callback != null) {
                                            callback.onCallback(source, null);
                                        }
                                    }
                                }).launch();
                    }
                })
                .setSandboxFileEngine(new UriToFileTransformEngine() {
                    @Override
                    public void onUriToFileAsyncTransform(Context context, String srcPath, String mineType,
                                                          OnKeyValueResultCallbackListener call) {
                        if (call != null) {
                            // Copies the source into the app's sandbox and reports the copy's path
                            // keyed by the original path.
                            call.onCallback(srcPath, SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType));
                        }
                    }
                })
                .setImageSpanCount(4)
                .isDisplayCamera(false)
                .setFilterVideoMaxSecond(10)
                .forResult(REQUEST_SELECT);

    }

    public void attach(Activity activity, ResultCallback result) {
        this.activity = activity;
        this.callback = result;
    }
}
