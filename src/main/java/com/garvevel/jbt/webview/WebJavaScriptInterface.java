/*
 * Bridges a WebView page to native features. The page calls callNative with a JSON request naming
 * an action; the request is parsed into a JSRequest and, on the UI thread, checked against the
 * fragment's current URL before a private handler runs. Handlers answer through callJs, naming a
 * JavaScript function taken from the request, usually success or fail. Features needing runtime
 * permissions go through AndPermission, often via requestMedia and the separate action classes.
 * Requests that open another screen are parked in mPendingMap and answered when the host forwards
 * results to handleActivityResult.
 */
package com.garvevel.jbt.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.garvevel.jbt.R;
import com.garvevel.jbt.base.view.BaseActivity;
import com.garvevel.jbt.home.HomeActivity;
import com.garvevel.jbt.im.chat.ChatActivity;
import com.garvevel.jbt.network.bean.OrderParam;
import com.garvevel.jbt.scan.CustomCaptureActivity;
import com.garvevel.jbt.ui.lock.LockPreferenceActivity;
import com.garvevel.jbt.user.model.Account;
import com.garvevel.jbt.user.model.User;
import com.garvevel.jbt.webview.model.CacheOptions;
import com.garvevel.jbt.webview.model.CaptchaOptions;
import com.garvevel.jbt.webview.model.CryptoOptions;
import com.garvevel.jbt.webview.model.DBOptions;
import com.garvevel.jbt.webview.model.DownloadOptions;
import com.garvevel.jbt.webview.model.FileOptions;
import com.garvevel.jbt.webview.model.IMOptions;
import com.garvevel.jbt.webview.model.JSRequest;
import com.garvevel.jbt.webview.model.LogOptions;
import com.garvevel.jbt.webview.model.MapOptions;
import com.garvevel.jbt.webview.model.PhotoOptions;
import com.garvevel.jbt.webview.model.PictureSelectorOptions;
import com.garvevel.jbt.webview.model.RemindOptions;
import com.garvevel.jbt.webview.model.ScanOptions;
import com.garvevel.jbt.webview.model.ShareOptions;
import com.garvevel.loc.BridgeLocClient;
import com.garvevel.loc.LocationInfo;
import com.garvevel.map.MapActivity;
import com.garvevel.map.PersonalMapActivity;
import com.garvevel.map.PersonalMgrMapActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.telmevik.cache.Cache;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.runtime.Permission;

import app.cache.CacheManager;
import com.reminder.database.Reminder;
import app.network.account.AccountApi;
import app.error.ErrorInfo;
import app.database.AppDatabase;
import app.init.DeviceInfo;
import app.init.LocationUtils;
import app.init.ResUtils;
import app.core.main.language.LanguageManager;
import app.model.Contact;
import app.model.ServerResponse;
import app.network.ApiClient;
import app.core.main.pay.PayManager;
import app.picker.PictureHelper;
import reminder.ReminderManager;
import app.share.ShareManager;
import app.user.SessionManager;
import app.common.BeanUtils;
import app.common.FileUtils;
import app.common.HashUtils;
import app.core.lib.common.ImageUtils;
import app.common.JsonUtils;
import app.common.LogUtils;
import app.common.NullSafeJsonObject;
import app.common.SettingsNavigator;
import app.event.KeyValue;
import app.event.RxBus;
import app.log.LogDao;
import app.scanner.CaptureBuilder;
import rx.core.base.observer.BaseObserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebJavaScriptInterface {
    /**
     * Package-private because the action classes read it to attach pickers and scanners. isDetach
     * also checks it before any request is handled.
     */
    BaseActivity mActivity;
    private MyWebViewFragment myWebViewFragment;
    /**
     * Holds requests that wait for an activity result, under the keys "openMap" or "scan". There
     * is one slot per key, so a second request of the same kind replaces the first before its
     * result arrives.
     */
    private Map<String, JSRequest> mPendingMap;
    /**
     * These request codes are matched by the cases in handleActivityResult. The result for
     * REQUEST_LOCATION is ignored there.
     */
    private static final int REQUEST_LOCATION = 5001;
    private static final int REQUEST_OPEN_MAP = 5002;
    private static final int REQUEST_SCAN = 6001;
    /**
     * The one statement a page may run on AppDatabase: a read or change of its own tables, its
     * values given as ? parameters (so no quote), and no second statement.
     */
    private static final Pattern PAGE_SQL = Pattern.compile("\\s*(SELECT\\s[^;']*\\sFROM|INSERT(\\s+OR\\s+\\w+)?\\s+INTO"
            + "|UPDATE|DELETE\\s+FROM)\\s+(mytable|table1)\\b[^;']*", Pattern.CASE_INSENSITIVE);
    private Context mContext;
    /**
     * Package-private so the callback classes, such as TakePhotoCallback, log under the same tag.
     */
    static final String TAG = WebJavaScriptInterface.class.getSimpleName();

    /**
     * mContext is the application context, used for toasts, device info and the media scanner.
     * mActivity is used wherever an activity is required, such as permission prompts, screen
     * launches and loading dialogs.
     */
    public WebJavaScriptInterface(BaseActivity activity, MyWebViewFragment webViewFragment) {
        this.mContext = activity.getApplicationContext();
        this.mActivity = activity;
        this.myWebViewFragment = webViewFragment;
        this.mPendingMap = new HashMap<>();
    }

    /**
     * Needs both a title and a time. The boolean from scheduleReminder is sent as one of two fixed
     * strings, 成功 or 失败, rather than as JSON.
     */
    private void addRemindAction(String json) {
        RemindOptions request = getJsRequest(json, RemindOptions.class);
        if (request == null || TextUtils.isEmpty(request.title)
                || TextUtils.isEmpty(request.time)) {
            Toast.makeText(mContext, "数据异常，操作失败", Toast.LENGTH_SHORT).show();
        } else {
            boolean success = ReminderManager.getInstance().scheduleReminder(request.title, request.time);
            if (!TextUtils.isEmpty(request.success)) {
                callJs(request.success, success ? "成功" : "失败");
            }
        }
    }

    @SuppressLint("WrongConstant")
    private void pictureSelector(String json) {
        PictureSelectorOptions options = getJsRequest(json, PictureSelectorOptions.class);
        if (options == null) {
            Toast.makeText(mContext, "数据异常，操作失败", Toast.LENGTH_SHORT).show();
        } else {
            requestMedia(false, permissions -> startPictureSelect(options, permissions));
        }
    }

    /**
     * The raw List selects the callJs overload that sends paths.toString(). For example, two paths
     * /a.jpg and /b.jpg reach the page as the string "[/a.jpg, /b.jpg]", not as a JSON array.
     */
    private void sendPictureResult(PictureSelectorOptions options, List paths) {
        callJs(options.success, paths);
    }

    /**
     * The page's success function is the only sink for the chosen paths, so the selector is opened
     * only when it is named.
     */
    private void startPictureSelect(PictureSelectorOptions options, List<String> permissions) {
        if (!TextUtils.isEmpty(options.success)) {
            PictureHelper.getInstance().attach(mActivity, paths -> sendPictureResult(options, paths));
            PictureHelper.getInstance().openSelector(options.getInfo());
        }
    }

    /**
     * Does not answer the page directly. The parsed options are posted on RxBus under the key
     * "captcha" for whatever subscriber handles them.
     */
    private void captchaAction(String json) {
        CaptchaOptions request = getJsRequest(json, CaptchaOptions.class);
        if (request == null) {
            return;
        }
        RxBus.getInstance().post(new KeyValue<>("captcha", request));
    }

    /**
     * Microphone, camera and storage permissions are requested, but openChat runs on both grant
     * and denial, so the prompt never blocks the chat. openChat also tolerates a null request.
     */
    private void chatAction(String json) {
        IMOptions request = getJsRequest(json, IMOptions.class);
        String[] permissions = new String[]{Permission.WRITE_EXTERNAL_STORAGE, Permission.RECORD_AUDIO, Permission.CAMERA};
        AndPermission.with(mActivity)
                .runtime()
                .permission(permissions)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        executor.execute();
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        openChat(request);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        openChat(request);
                    }
                })
                .start();
    }

    /**
     * Only the types "md5" and "sha1" are known. Any other type, such as "sha256", leaves hash
     * null, and the page gets no callback at all.
     */
    private void crypto(String json) {
        CryptoOptions request = getJsRequest(json, CryptoOptions.class);
        if (request == null || TextUtils.isEmpty(request.type)
                || TextUtils.isEmpty(request.msg)
        ) {
            Toast.makeText(mContext, "数据异常，操作失败", Toast.LENGTH_SHORT).show();
        } else {
            String type = request.type;
            String msg = request.msg;
            String hash = null;
            if ("md5".equals(type)) {
                hash = HashUtils.md5(msg);
            } else if ("sha1".equals(type)) {
                hash = HashUtils.sha1(msg);
            }

            if (!TextUtils.isEmpty(request.success) && hash != null) {
                callJs(request.success, hash);
            }
        }
    }

    private void dbCommandAction(String json) throws JSONException {
        // Query rows come back from AppDatabase as JSON strings and are re-parsed into a
        // JSONArray. A row that is not valid JSON throws JSONException, which callNative reports
        // as APP-00001.
        DBOptions request = getJsRequest(json, DBOptions.class);
        if (request == null || TextUtils.isEmpty(request.type)
                || TextUtils.isEmpty(request.sql)
        ) {
            Toast.makeText(mContext, "数据异常，操作失败", Toast.LENGTH_SHORT).show();
        } else {
            String type = request.type;
            String sql = request.sql;
            //数据过滤: 只允许对页面自己的表执行一条语句，值以 ? 参数传入
            sql = PAGE_SQL.matcher(sql).matches() ? sql : null;// 传入的参数是request参数构造出来的sql语句参数

            // sql keeps its value only when PAGE_SQL matches the whole string. For example,
            // "SELECT * FROM mytable WHERE id = ?" passes, while anything with a quote or a
            // semicolon, or naming another table, leaves sql null, which the calls below still
            // receive. A type other than "query" or "execute" does nothing.
            if ("query".equals(type)) {//数据库查询
                ArrayList<String> list = AppDatabase.getInstance().queryForJsonList(sql, request.args);
                JSONArray array = new JSONArray();
                for (String str : list) {
                    array.put(new JSONObject(str));
                }
                if (!TextUtils.isEmpty(request.success)) {
                    callJs(request.success, array.toString());
                }
            } else if ("execute".equals(type)) {//数据库修改
                boolean success = AppDatabase.getInstance().execSql(sql, request.args);
                if (!TextUtils.isEmpty(request.success)) {
                    callJs(request.success, success ? "成功" : "失败");
                }
            }
        }
    }


    private void downloadAction(String json) {
        // The saved file name is name followed directly by ext, so ext must carry its own dot. For
        // example, "photo" and ".jpg" give photo.jpg, while "jpg" would give photojpg.
        DownloadOptions request = getJsRequest(json, DownloadOptions.class);
        if (request == null || TextUtils.isEmpty(request.type)
                || TextUtils.isEmpty(request.name)
                || TextUtils.isEmpty(request.ext)
                || TextUtils.isEmpty(request.url)
        ) {
            Toast.makeText(mContext, "数据异常，操作失败", Toast.LENGTH_SHORT).show();
        } else {
            File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            // The DCIM check runs before either branch. A name such as "../x" resolves outside
            // DCIM, so a data-error toast is shown and nothing is written.
            if (!isInsideDir(dcimDir, new File(dcimDir, request.name + request.ext))) {
                Toast.makeText(mContext, "数据异常，操作失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // A data: URL is decoded and saved on the calling thread. If the file does not exist
            // afterwards, neither the toast nor either page callback is produced.
            if (request.url.startsWith("data:")) {
                Bitmap bitmap = ImageUtils.decodeDataUrl(request.url);
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                File file = new File(dir, request.name + request.ext);
                ImageUtils.saveBitmap(bitmap, file);
                if (file.exists()) {
                    refreshMedia(file);
                    String res = "文件" + file.getName() + "已保存到相册";
                    Toast.makeText(mContext, res, Toast.LENGTH_LONG).show();
                    if (!TextUtils.isEmpty(request.success)) {
                        callJs(request.success, "文件下载成功");
                    }
                }
            } else {
                String fileName = request.name + request.ext;
                // Any other URL is downloaded by AccountApi into DCIM under a loading dialog.
                // Every outcome dismisses the dialog before reporting; a null or missing file is
                // treated the same as an error.
                mActivity.showLoading("正在下载文件，请耐心等待");
                AccountApi.getInstance().downloadFile(request.url, fileName,
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                        new BaseObserver<File>() {
                            @Override
                            public void onNext(File file) {
                                mActivity.dismissLoading();
                                if (file != null && file.exists()) {
                                    refreshMedia(file);
                                    String res = "文件" + file.getName() + "已保存到相册";
                                    Toast.makeText(mContext, res, Toast.LENGTH_LONG).show();
                                    if (!TextUtils.isEmpty(request.success)) {
                                        callJs(request.success, "文件下载成功");
                                    }
                                } else {
                                    Toast.makeText(mContext, "文件下载失败", Toast.LENGTH_LONG).show();
                                    if (!TextUtils.isEmpty(request.fail)) {
                                        callJs(request.fail, "文件下载失败");
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                mActivity.dismissLoading();
                                Toast.makeText(mContext, "文件下载失败", Toast.LENGTH_LONG).show();
                                if (!TextUtils.isEmpty(request.fail)) {
                                    callJs(request.fail, "文件下载失败");
                                }
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }
        }
    }

    /***
     *
     * @param json {fileName:"filename", type:'write', data: 'data', success:'success', fail:'fail'}
     */
    private void fileAction(String json) {
        // The target is fileName under the external storage root, and the isInsideDir check
        // rejects names that climb out of it. Only the "write" type does anything; it writes
        // request.data and reports 成功 or 失败.
        FileOptions request = getJsRequest(json, FileOptions.class);
        if (request == null || TextUtils.isEmpty(request.type)
                || TextUtils.isEmpty(request.fileName)) {
            Toast.makeText(mContext, "数据异常，操作失败", Toast.LENGTH_SHORT).show();
        } else {
            String type = request.type;
            String fileName = request.fileName;
            File dir = Environment.getExternalStorageDirectory();
            File file = new File(dir.getAbsolutePath() + "/" + fileName);
            if (!isInsideDir(dir, file)) {
                Toast.makeText(mContext, "数据异常，操作失败", Toast.LENGTH_SHORT).show();
                return;
            }

            if ("write".equals(type)) {
                boolean success = FileUtils.writeToFile(file, request.data);
                if (!TextUtils.isEmpty(request.success)) {
                    callJs(request.success, success ? "成功" : "失败");
                }
            }
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
     * keeps a sibling such as /sdcard/DCIM2 from matching /sdcard/DCIM. The directory itself is
     * not counted as inside it, and an IOException gives false.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Sends whatever account JSON SessionManager returns, unchanged, when a success function is
     * named.
     */
    private void getAccountAction(JSRequest request) {
        if (!TextUtils.isEmpty(request.success)) {
            String json = SessionManager.getInstance().getReturnAccountJson();
            callJs(request.success, json);
        }
    }

    /**
     * A missing cache entry is answered with the empty object {}. An existing entry is answered
     * with its content and an isExpired flag, so expired entries are still returned and the page
     * decides what to do with them.
     */
    private void getCacheAction(String json) throws JSONException {
        CacheOptions req = JsonUtils.fromJson(json, CacheOptions.class);
        if (req == null) {
            Toast.makeText(mContext, "数据异常，操作失败", Toast.LENGTH_SHORT).show();
        } else {
            if (!TextUtils.isEmpty(req.success)) {
                Cache cache = CacheManager.getCache(req.key);
                JSONObject jsonObject = new JSONObject();
                if (cache != null) {
                    jsonObject.put("content", cache.content);
                    jsonObject.put("isExpired", cache.isExpired());
                }
                callJs(req.success, jsonObject.toString());
            }
        }
    }

    /**
     * Builds one Contact per phone number, so a person with two numbers appears twice with the
     * same name. Contacts without a phone number are skipped, and each phone cursor is closed
     * before the next contact.
     */
    private List<Contact> getContactList() {
        List<Contact> contacts = new ArrayList<>();// 存结果
        ContentResolver contentResolver = mActivity.getContentResolver();
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);

        // The columns are looked up by their raw names, _id, display_name, has_phone_number and
        // data1, rather than through ContactsContract constants.
        if ((cursor != null ? cursor.getCount() : 0) > 0) {
            while (cursor != null && cursor.moveToNext()) {
                String userId = cursor.getString(cursor.getColumnIndex("_id"));
                String name = cursor.getString(cursor.getColumnIndex("display_name"));
                if (cursor.getInt(cursor.getColumnIndex("has_phone_number")) > 0) {
                    Cursor pCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{userId}, null);
                    while (pCursor.moveToNext()) {
                        String phoneNo = pCursor.getString(pCursor.getColumnIndex("data1"));
                        Contact contact = new Contact();
                        contact.setFirstName(name);
                        contact.setFullName(name);
                        contact.getPhoneNos().add(phoneNo);
                        contacts.add(contact);
                    }
                    pCursor.close();
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return contacts;
    }

    /**
     * The contacts list is serialised into the message field of a ServerResponse, and that
     * response is serialised again. The page therefore receives a JSON string inside a JSON
     * string. On denial nothing is sent.
     */
    @SuppressLint("WrongConstant")
    private void getContactsAction(JSRequest request) {
        AndPermission.with(mActivity)
                .runtime()
                .permission(Permission.READ_CONTACTS)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        executor.execute();
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (!TextUtils.isEmpty(request.success)) {
                            ServerResponse response = new ServerResponse();
                            List<Contact> contacts = getContactList();
                            response.setSuccess(true);
                            response.setMessage(JsonUtils.toJson(contacts));
                            callJs(request.success, JsonUtils.toJson(response));
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                    }
                })
                .start();
    }

    /**
     * The udid field carries the Android ID, the same value getOpenIdAction returns. The names in
     * the comments describe what each DeviceInfo call is expected to supply.
     */
    private void getDeviceInfoAction(JSRequest request) throws JSONException {
        if (!TextUtils.isEmpty(request.success)) {
            JSONObject data = new JSONObject();
            data.put("name", DeviceInfo.getBluetoothName(mContext));//手机名称
            data.put("device", DeviceInfo.getDeviceName(mContext));//手机名称
            data.put("model", DeviceInfo.getModel());//手机型号，如GT-S890x
            data.put("manufacturer", DeviceInfo.getManufacturer());//手机制造商，如samsung
            data.put("type", "android");//系统类别 ios:苹果,android:安卓
            data.put("udid", DeviceInfo.getAndroidId(mContext));//获取当前Android手机的ANDROID_ID
            callJs(request.success, data.toString());
        }
    }

    private JSRequest getJsRequest(String json) {
        return getJsRequest(json, JSRequest.class);
    }

    /**
     * Parses the same request JSON into the handler's own subclass of JSRequest. Every caller here
     * handles a null result itself.
     */
    private <T extends JSRequest> T getJsRequest(String json, Class<T> type) {
        return JsonUtils.fromJson(json, type);
    }

    /**
     * Only failures while creating or starting the location client reach this catch. They are
     * reported with code APP-00004 when fail is named, and logged in every case.
     */
    private void getLocation(final JSRequest request) {
        if (!TextUtils.isEmpty(request.success)) {
            try {
                BridgeLocClient.create(mActivity).setCallback(new BridgeLocClient.LocationCallback() {
                    @Override
                    public void onLocation(LocationInfo location) {
                        callJs(request.success, JsonUtils.toJson(location));
                    }
                }).start();

            } catch (Exception e) {
                if (!TextUtils.isEmpty(request.fail)) {
                    ErrorInfo errorInfo = new ErrorInfo("APP-00004", e.getMessage());
                    callJs(request.fail, JsonUtils.toJson(errorInfo));
                }
                LogUtils.error(TAG, "getLocation", e);
            }
        }
    }

    /**
     * Granted with location services on, the position is fetched. Granted with services off, the
     * page gets APP-00005 and a settings dialog opens under REQUEST_LOCATION, whose result is
     * ignored, so the page has to ask again. Denied, the page gets APP-00004 and a toast.
     */
    private void getLocationAction(final JSRequest request) {
        AndPermission.with(mActivity)
                .runtime()
                .permission(
                        Permission.ACCESS_FINE_LOCATION,
                        Permission.ACCESS_COARSE_LOCATION)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        executor.execute();
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        //获取定位服务开启
                        if (LocationUtils.isLocationEnabled(mActivity)) {
                            getLocation(request);
                        } else {//定位服务未开启
                            getLocationFail(request, new ErrorInfo("APP-00005", "未开启定位服务"));
                            LocationUtils.showOpenLocationDialog(mActivity, REQUEST_LOCATION);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        getLocationFail(request, new ErrorInfo("APP-00004", "获取定位权限失败"));
                        Toast.makeText(mContext, "请开启权限后重试", Toast.LENGTH_SHORT).show();
                    }
                })
                .start();
    }

    /**
     * Shared by the location and map handlers. The error is sent as JSON only when fail is named.
     */
    private void getLocationFail(final JSRequest request, ErrorInfo error) {
        if (!TextUtils.isEmpty(request.fail)) {
            callJs(request.fail, JsonUtils.toJson(error));
        }
    }

    /**
     * Puts the stored account, wrapped by NullSafeJsonObject, under returnAccount, next to the
     * authorization string, and sends the whole object as one JSON string.
     */
    private void getLoginDataAction(JSRequest request) throws JSONException {
        if (!TextUtils.isEmpty(request.success)) {
            String authorizationStr = SessionManager.getInstance().getAuthorization();
            String account = SessionManager.getInstance().getReturnAccountJson();
            NullSafeJsonObject accountJson = new NullSafeJsonObject(account);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("returnAccount", accountJson);
            jsonObject.put("authorization", authorizationStr);
            callJs(request.success, jsonObject.toString());
        }
    }

    @Deprecated
    private void getNotificationsAction(JSRequest request) throws JSONException {
        if (!TextUtils.isEmpty(request.success)) {
            JSONArray array = new JSONArray();
            ArrayList<String> list = LogDao.getInstance().queryLogs("notification");
            LogUtils.info(TAG, "logs size:" + list.size());
            if (!BeanUtils.isCollectionEmpty(list)) {
                for (String str : list) {
                    array.put(new JSONObject(str));
                }
            }
            callJs(request.success, array.toString());
        }
    }

    /**
     * The open id is the device's Android ID, not an account value.
     */
    private void getOpenIdAction(JSRequest request) {
        if (!TextUtils.isEmpty(request.success)) {
            String openId = DeviceInfo.getAndroidId(mContext);
            callJs(request.success, openId);
        }
    }

    /**
     * A null or empty reminder list is answered with "[]". Each reminder is reduced to its id,
     * title and time.
     */
    private void getRemindsAction(JSRequest request) throws JSONException {
        if (!TextUtils.isEmpty(request.success)) {
            List<Reminder> list = ReminderManager.getInstance().getReminders();
            JSONArray array = new JSONArray();
            if (list != null && list.size() > 0) {
                for (Reminder reminder : list) {
                    JSONObject json = new JSONObject();
                    json.put("id", reminder.getId());
                    json.put("title", reminder.getTitle());
                    json.put("time", reminder.getTime());
                    array.put(json);
                }
            }
            callJs(request.success, array.toString());
        }
    }

    /**
     * Sends only the token string of the stored user.
     */
    private void getTokenAction(JSRequest request) {
        if (!TextUtils.isEmpty(request.success)) {
            User user = SessionManager.getInstance().getUser();
            callJs(request.success, user.token);
        }
    }

    /**
     * callNative checks this first, so requests arriving while there is no activity, or while it
     * is finishing, are dropped without any reply.
     */
    private boolean isDetach() {
        return (mActivity == null || mActivity.isFinishing());
    }

    /**
     * Every type works on the logs stored under request.event: add inserts request.log, remove
     * deletes them, and get returns them as a JSON array. Exceptions here report APP-00007 instead
     * of callNative's APP-00001.
     */
    private void logAction(String json) {
        LogOptions request = getJsRequest(json, LogOptions.class);
        if (request == null || TextUtils.isEmpty(request.type)
        ) {
            Toast.makeText(mContext, "数据异常，操作失败", Toast.LENGTH_SHORT).show();
        } else {
            String type = request.type;
            String event = request.event;
            try {
                if ("add".equals(type)) {
                    String log = request.log;
                    boolean success = LogDao.getInstance().insertLog(event, log);
                    if (!TextUtils.isEmpty(request.success)) {
                        callJs(request.success, success ? "成功" : "失败");
                    }
                } else if ("remove".equals(type)) {
                    boolean success = LogDao.getInstance().deleteLogsByEvent(event);
                    if (!TextUtils.isEmpty(request.success)) {
                        callJs(request.success, success ? "成功" : "失败");
                    }
                } else if ("get".equals(type)) {
                    if (!TextUtils.isEmpty(request.success)) {
                        JSONArray array = new JSONArray();
                        ArrayList<String> list = LogDao.getInstance().queryLogs(event);
                        System.out.println("data size:" + list.size());
                        if (list != null && list.size() > 0) {
                            for (String str : list) {
                                array.put(new JSONObject(str));
                            }
                        }
                        callJs(request.success, array.toString());
                    }
                }
            } catch (Exception e) {
                if (!TextUtils.isEmpty(request.fail)) {
                    ErrorInfo errorInfo = new ErrorInfo("APP-00007", e.getMessage());
                    callJs(request.fail, JsonUtils.toJson(errorInfo));
                }
                LogUtils.error(TAG, "logAction", e);
            }
        }
    }

    /**
     * Returns silently when the options or their info are missing. The chat screen is given the id
     * and title from the page.
     */
    private void openChat(IMOptions options) {
        if (options == null || options.getInfo() == null) {
            return;
        }

        IMOptions.Info info = options.getInfo();
        ChatInfo chatInfo = new ChatInfo();
        // 2 为群聊，其余按单聊处理
        chatInfo.setType(info.getType() == 2 ? V2TIMConversation.V2TIM_GROUP : V2TIMConversation.V2TIM_C2C);
        chatInfo.setId(info.getId());
        chatInfo.setChatName(info.getTitle());
        ChatActivity.start(mActivity, false, chatInfo);
    }

    private void openMapAction(String json) {
        // The parsed options must carry a success function and pass the location checks before a
        // map screen opens. Denial and disabled services report the same errors as
        // getLocationAction.
        final MapOptions request = getJsRequest(json, MapOptions.class);
        if (request == null) {
            getLocationFail(request, new ErrorInfo("APP-00009", "请求参数错误"));
            return;
        }

        AndPermission.with(mActivity)
                .runtime()
                .permission(
                        Permission.ACCESS_FINE_LOCATION,
                        Permission.ACCESS_COARSE_LOCATION)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        executor.execute();
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        //获取定位服务开启
                        if (LocationUtils.isLocationEnabled(mActivity)) {
                            if (!TextUtils.isEmpty(request.success)) {
                                // The request is parked before launching, so handleActivityResult
                                // can answer it under REQUEST_OPEN_MAP.
                                mPendingMap.put("openMap", request);

                                // The page's type strings are mapped in reverse order. "0" opens
                                // MapActivity, "1" opens PersonalMgrMapActivity with the markers,
                                // and "2" opens PersonalMapActivity with the markers. Any other
                                // value gives -1 and falls back to MapActivity without markers.
                                int type = -1;
                                switch (request.type) {
                                    case "0":
                                        type = 2;
                                        break;
                                    case "1":
                                        type = 1;
                                        break;
                                    case "2":
                                        type = 0;
                                        break;
                                    default:
                                        break;
                                }

                                switch (type){
                                    case 0:
                                        PersonalMapActivity.start(mActivity, REQUEST_OPEN_MAP, request.markers );
                                        break;
                                    case 1:
                                        PersonalMgrMapActivity.start(mActivity, REQUEST_OPEN_MAP, request.markers );
                                        break;
                                    case 2:
                                    default:
                                        MapActivity.start(mActivity, REQUEST_OPEN_MAP);
                                        break;
                                }
                            }
                        } else {
                            getLocationFail(request, new ErrorInfo("APP-00005", "未开启定位服务"));
                            LocationUtils.showOpenLocationDialog(mActivity, REQUEST_LOCATION);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        getLocationFail(request, new ErrorInfo("APP-00004", "获取定位权限失败"));
                        Toast.makeText(mContext, "请开启权限后重试", Toast.LENGTH_SHORT).show();
                    }
                })
                .start();
    }

    /**
     * Reads url with a plain JSONObject. A missing url makes getString throw, which callNative
     * reports as APP-00001.
     */
    private void openURLAction(String json) throws Exception {
        JSONObject jsonObject = new JSONObject(json);
        String url = jsonObject.getString("url");
        if (!TextUtils.isEmpty(url)) {
            SettingsNavigator.openUrl(mActivity, url);
        }
    }

    /**
     * Both a payment error and an order error go to fail as APP-00008 with the message given.
     * Completion calls success with an empty string, and pay start sends nothing.
     */
    private void payAction(String json) {
        final OrderParam order = getJsRequest(json, OrderParam.class);
        if (order == null) {
            Toast.makeText(mContext, "数据异常，支付失败", Toast.LENGTH_SHORT).show();
        } else {
            PayManager.getInstance().startPay(mActivity, order.productId, order.payType, new PayManager.PayCallback() {
                @Override
                public void onPayStart() {
                }

                @Override
                public void onPayError(String error) {
                    if (!TextUtils.isEmpty(order.fail)) {
                        ErrorInfo errorInfo = new ErrorInfo("APP-00008", error);
                        callJs(order.fail, JsonUtils.toJson(errorInfo));
                    }
                }

                @Override
                public void onOrderError(String error) {
                    if (!TextUtils.isEmpty(order.fail)) {
                        ErrorInfo errorInfo = new ErrorInfo("APP-00008", error);
                        callJs(order.fail, JsonUtils.toJson(errorInfo));
                    }
                }

                @Override
                public void onPayComplete() {
                    if (!TextUtils.isEmpty(order.success)) {
                        callJs(order.success, "");
                    }
                }
            });
        }
    }

    @SuppressLint("WrongConstant")
    private void pickPhotoAction(String json) {

        PhotoOptions request = getJsRequest(json, PhotoOptions.class);
        if (request == null) {
            Toast.makeText(mContext, "数据异常，操作失败", Toast.LENGTH_SHORT).show();
        } else {
            requestMedia(false, new PickPhotoAction(this, request));
        }
    }

    /**
     * callNative only dispatches a non-null request, so the null branch matters only for other
     * callers.
     */
    private void pickVideoAction(final JSRequest request) {
        if (request == null) {
            Toast.makeText(mContext, "数据异常，操作失败", Toast.LENGTH_SHORT).show();
        } else {
            requestMedia(false, new PickVideoAction(this, request));
        }
    }

    /**
     * Asks the media scanner to index the saved file so it appears in the gallery. The MIME type
     * is always image/jpeg, whatever ext the page gave.
     */
    private void refreshMedia(File f) {
        MediaScannerConnection.scanFile(mContext,
                new String[]{f.getAbsolutePath()},
                new String[]{"image/jpeg"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        LogUtils.info("download", path);
                    }
                });
    }

    /**
     * Removes the entry for key and reports 删除成功 whether or not anything was stored under it.
     */
    private void removeCacheAction(String json) {
        CacheOptions req = getJsRequest(json, CacheOptions.class);
        if (req == null) {
            Toast.makeText(mContext, "数据异常，操作失败", Toast.LENGTH_SHORT).show();
        } else {
            CacheManager.removeCacheByKey(req.key);
            if (!TextUtils.isEmpty(req.success)) {
                callJs(req.success, "删除成功");
            }
        }
    }

    /**
     * deleteReminder's count decides the reply: above zero gives 已删除, and zero or less gives
     * 提醒不存在.
     */
    private void removeRemindAction(String json) {
        RemindOptions request = getJsRequest(json, RemindOptions.class);
        if (request == null) {
            Toast.makeText(mContext, "数据异常，操作失败", Toast.LENGTH_SHORT).show();
        } else {
            int status = ReminderManager.getInstance().deleteReminder(request.id);
            if (!TextUtils.isEmpty(request.success)) {
                callJs(request.success, status > 0 ? "已删除" : "提醒不存在");
            }
        }
    }

    @SuppressLint("WrongConstant")
    private void requestMedia(boolean includeCamera, Action<List<String>> onAction) {
        String[] permissions = includeCamera ?
                new String[]{
                        Permission.CAMERA,
                        Permission.WRITE_EXTERNAL_STORAGE,
                        Permission.READ_PHONE_STATE}
                :
                new String[]{
                        Permission.WRITE_EXTERNAL_STORAGE,
                        Permission.READ_PHONE_STATE};

        AndPermission.with(mActivity)
                .runtime()
                .permission(permissions)
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                        executor.execute();
                    }
                })
                .onGranted(onAction)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Toast.makeText(mContext, "请开启权限后重试", Toast.LENGTH_SHORT).show();
                    }
                })
                .start();
    }

    /**
     * Stores content under key with expiredTime, which getCacheAction later turns into the
     * isExpired flag.
     */
    private void saveCacheAction(String json) {
        CacheOptions req = getJsRequest(json, CacheOptions.class);
        if (req == null) {
            Toast.makeText(mContext, "数据异常，操作失败", Toast.LENGTH_SHORT).show();
        } else {
            CacheManager.putCacheWithTime(req.key, req.content, req.expiredTime);
            if (!TextUtils.isEmpty(req.success)) {
                callJs(req.success, "保存成功");
            }
        }
    }

    /**
     * Uses the camera permission set. After the grant the request is parked under "scan" and the
     * capture screen opens under REQUEST_SCAN, whose result is answered in handleActivityResult.
     */
    private void scanAction(final JSRequest request) {
        requestMedia(true, new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                mPendingMap.put("scan", request);
                SettingsNavigator.startActivityForResult(mActivity, CustomCaptureActivity.class, false, null, REQUEST_SCAN);
            }
        });
    }

    /**
     * Needs a parsed request with a success function. A scanType of 1 imports an image without
     * asking for the camera; any other value, including an absent one that parses as 0, scans with
     * the camera.
     */
    private void scanBankCardAction(String json) {
        final ScanOptions request = getJsRequest(json, ScanOptions.class);
        if (!(request == null || TextUtils.isEmpty(request.success))) {
            boolean includeCamera = (request.scanType == 1) ? false : true;
            requestMedia(includeCamera, new BankCardScanAction(this, request, includeCamera));
        }
    }

    /**
     * Uses the same rule as scanBankCardAction: scanType 1 imports an image and every other value
     * scans with the camera, and nothing happens without a success function.
     */
    private void scanIDCardAction(String json) {
        final ScanOptions request = getJsRequest(json, ScanOptions.class);
        if (!(request == null || TextUtils.isEmpty(request.success))) {
            boolean includeCamera = (request.scanType == 1) ? false : true;
            requestMedia(includeCamera, new IdCardScanAction(this, request, includeCamera));
        }
    }

    /**
     * ShareManager shows its own menu. No result is reported back to the page.
     */
    private void shareAction(String json) {
        ShareOptions request = getJsRequest(json, ShareOptions.class);
        if (request == null) {
            Toast.makeText(mContext, "数据异常，分享失败", Toast.LENGTH_SHORT).show();
        } else {
            ShareManager.getInstance().shareWithMenu(mActivity, request);
        }
    }

    /**
     * Requests the camera set, because TakePhotoAction opens the camera rather than the gallery.
     */
    private void takePhotoAction(String json) {
        PhotoOptions request = getJsRequest(json, PhotoOptions.class);
        if (request == null) {
            Toast.makeText(mContext, "数据异常，操作失败", Toast.LENGTH_SHORT).show();
        } else {
            requestMedia(true, new TakePhotoAction(this, request));
        }
    }

    /**
     * Requests the camera set for recording. TakeVideoAction then starts the camera only if
     * success is named.
     */
    private void takeVideoAction(final JSRequest request) {
        if (request == null) {
            Toast.makeText(mContext, "数据异常，操作失败", Toast.LENGTH_SHORT).show();
        } else {
            requestMedia(true, new TakeVideoAction(this, request));
        }
    }

    /**
     * data holds a User as a JSON string. firstTimeSignin, menus and token are copied from the
     * stored user, so any values the page sends for them are discarded before saving.
     */
    private void updateAccountAction(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        String data = jsonObject.getString("data");
        if (!TextUtils.isEmpty(data)) {
            User user = SessionManager.getInstance().getUser();
            User newUser = JsonUtils.fromJson(data, User.class);
            newUser.firstTimeSignin = user.firstTimeSignin;
            newUser.menus = user.menus;
            newUser.token = user.token;
            SessionManager.getInstance().saveUser(newUser);
        }
    }

    /**
     * Reads the key "auth". A missing key throws before anything changes, and an empty value is
     * ignored.
     */
    private void updateAuthAction(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        String authorization = jsonObject.getString("auth");
        if (!TextUtils.isEmpty(authorization)) {
            SessionManager.getInstance().setAuthorization(authorization);
        }
    }

    /**
     * Changes only the avatar of the stored account. When there is no user or no account, the
     * request is ignored without a reply.
     */
    private void updateAvatarAction(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        String avatar = jsonObject.getString("avatar");
        if (!TextUtils.isEmpty(avatar)) {
            User user = SessionManager.getInstance().getUser();
            if (user != null && user.account != null) {
                user.account.avatar = avatar;
                SessionManager.getInstance().saveUser(user);
            }
        }
    }

    /**
     * Replaces only the token on the stored user and saves it.
     */
    private void updateTokenAction(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        String token = jsonObject.getString("token");
        if (!TextUtils.isEmpty(token)) {
            User user = SessionManager.getInstance().getUser();
            user.token = token;
            SessionManager.getInstance().saveUser(user);
        }
    }

    /**
     * Builds a call such as onOk("a\"b") for function onOk and text a"b. JSONObject.quote escapes
     * the text and wraps it in quotes, so every argument arrives as a JavaScript string, and JSON
     * payloads must be parsed by the page. Errors are logged, not rethrown.
     */
    public void callJs(String jsFunction, String params) {
        try {
            LogUtils.debug(TAG, params);
            myWebViewFragment.webView.evaluateJavascript(jsFunction + "(" + JSONObject.quote(params) + ")", null);
        } catch (Exception e) {
            LogUtils.error(TAG, "callJs", e);
        }
    }

    /**
     * Called by the WebView on its bridge thread, not the UI thread. After the detach check and
     * parsing, the work is posted to the UI thread, where the page's URL is validated before
     * dispatch. A request without an action, or with an unknown action, gets no reply.
     */
    @JavascriptInterface
    public void callNative(String json) {
        if (isDetach()) {//不在任何Activity中
            return;
        }
        final JSRequest request = getJsRequest(json);
        if (request != null && !TextUtils.isEmpty(request.action)) {
            final String action = request.action;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //安全检测
                    if (!ApiClient.isValidUrl(myWebViewFragment.getUrl())) {
                        return;
                    }

                    // The first matching action wins. "location" and "openLocation" share one
                    // handler. The action names are compared exactly as written, including
                    // "dbCommend" and "setlang".
                    try {
                        if ("onCaptchaResult".equals(action)) {
                            captchaAction(json);
                        } else if ("share".equals(action)) {  //分享
                            shareAction(json);
                        } else if ("getContacts".equals(action)) {  //获取通讯录
                            getContactsAction(request);
                        } else if ("takePhoto".equals(action)) { //相机拍照
                            takePhotoAction(json);
                        } else if ("pickPhoto".equals(action)) { //相册选取照片
                            pickPhotoAction(json);
                        } else if ("location".equals(action) || "openLocation".equals(action)) {   //定位
                            getLocationAction(request);
                        } else if ("openMap".equals(action)) {   //地图
                            openMapAction(json);
                        } else if ("scanBankCard".equals(action)) {   //扫描银行卡
                            scanBankCardAction(json);
                        } else if ("scanIDCard".equals(action)) {   //扫描身份证
                            scanIDCardAction(json);
                        } else if ("scan".equals(action)) {   //二维码扫描
                            scanAction(request);
                        } else if ("getLoginData".equals(action)) {  //获取账号信息和authorization
                            getLoginDataAction(request);
                        } else if ("updateAuthorization".equals(action)) {  //更新authToken
                            updateAuthAction(json);
                        } else if ("updateAvatar".equals(action)) {  //更新头像
                            updateAvatarAction(json);
                        } else if ("getAccount".equals(action)) {
                            getAccountAction(request);
                        } else if ("updateAccount".equals(action)) {  //更新账号信息
                            updateAccountAction(json);
                        } else if ("getToken".equals(action)) {  //获取token
                            getTokenAction(request);
                        } else if ("updateToken".equals(action)) {  //更新token
                            updateTokenAction(json);
                        } else if ("getOpenId".equals(action)) {    //获取OpenId
                            getOpenIdAction(request);
                        } else if ("getDeviceInfo".equals(action)) {    //获取设备信息
                            getDeviceInfoAction(request);
                        } else if ("faceVerify".equals(action)) {   // 人脸识别
                            // faceVerify and liveVideo always throw with the out-of-service text,
                            // which the catch below sends to fail as APP-00001.
                            throw new Exception(ResUtils.getString(R.string.error_out_of_service));
                        } else if ("imChat".equals(action)) {   // 即时聊天
                            chatAction(json);
                        } else if ("liveVideo".equals(action)) {   // 活体直播视频
                            throw new Exception(ResUtils.getString(R.string.error_out_of_service));
                        } else if ("dbCommend".equals(action)) { // 数据库操作
                            dbCommandAction(json);
                        } else if ("log".equals(action)) { // 日志记录
                            logAction(json);
                        } else if ("file".equals(action)) { // 写文件
                            fileAction(json);
                        } else if ("download".equals(action)) { // 下载文件
                            downloadAction(json);
                        } else if ("crypto".equals(action)) { // 加密算法
                            crypto(json);
                        } else if ("setlang".equals(action)) {
                            // After the language dialog finishes, the home screen is relaunched
                            // with the account's branchType. When no account is stored, the value
                            // "1" is used instead.
                            LanguageManager.getInstance().showLanguageDialog(mActivity,
                                    () -> {
                                        Account account = SessionManager.getInstance().getAccount();
                                        if (account == null) {
                                            HomeActivity.launch(mActivity, false, "1");
                                        } else {
                                            HomeActivity.launch(mActivity, false, account.branchType);
                                        }
                                    });
                        } else if ("addRemind".equals(action)) { // 添加提醒
                            addRemindAction(json);
                        } else if ("getReminds".equals(action)) { // 获取提醒
                            getRemindsAction(request);
                        } else if ("removeRemind".equals(action)) { // 删除提醒
                            removeRemindAction(json);
                        } else if ("takeVideo".equals(action)) { //拍摄视频
                            takeVideoAction(request);
                        } else if ("pickVideo".equals(action)) { //选择相册视频
                            pickVideoAction(request);
                        } else if ("saveCache".equals(action)) { //保存缓存
                            saveCacheAction(json);
                        } else if ("getCache".equals(action)) { //获取缓存
                            getCacheAction(json);
                        } else if ("removeCache".equals(action)) {
                            removeCacheAction(json);
                        } else if ("pay".equals(action)) { //支付
                            payAction(json);
                        } else if ("appLockSetting".equals(action)) { //应用锁设置页面
                            LockPreferenceActivity.start(mActivity);
                        } else if ("imagesSelect".equals(action)) { //选中的图片
                            pictureSelector(json);
                        } else if ("openURL".equals(action)) {
                            openURLAction(json);
                        }
                    } catch (Exception e) {
                        // Exceptions from any handler called synchronously land here as APP-00001.
                        // Failures inside later callbacks or activity results are not caught by
                        // this block.
                        if (!TextUtils.isEmpty(request.fail)) {
                            ErrorInfo errorInfo = new ErrorInfo("APP-00001", e.getMessage());
                            callJs(request.fail, JsonUtils.toJson(errorInfo));
                        }
                        LogUtils.error(TAG, action, e);
                    }
                }
            });
        }
    }

    /**
     * Sends the list's toString. For example, a list holding a and b reaches the page as the
     * string "[a, b]".
     */
    public void callJs(String jsFunction, List<String> params) {
        try {
            LogUtils.debug(TAG, params.toString());
            callJs(jsFunction, params.toString());
        } catch (Exception e) {
            LogUtils.error(TAG, "callJs", e);
        }
    }


    /**
     * The parked request is removed whatever the result code. On any result other than OK, message
     * stays empty and success is still called with "". A map result is the serialised LocationInfo
     * from the extras; a scan result is sent as {"code": content}.
     */
    public void handleActivityResult(final int requestCode, int resultCode, @Nullable Intent data) {

        JSRequest request = null;
        String message = "";
        switch (requestCode) {
            // No request is parked for the location-settings dialog, so its result produces no
            // callback.
            case REQUEST_LOCATION:
                break;
            case REQUEST_OPEN_MAP:
                request = mPendingMap.remove("openMap");
                if (resultCode == Activity.RESULT_OK) {
                    final LocationInfo locationInfo = (LocationInfo) data.getExtras().getSerializable("com.garvevel.map.extras");
                    message = JsonUtils.toJson(locationInfo);
                }
                break;
            case REQUEST_SCAN:
                request = mPendingMap.remove("scan");
                if (resultCode == Activity.RESULT_OK) {
                    String content = CaptureBuilder.getScanResult(data);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("code", content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    message = jsonObject.toString();
                }
                break;
            default:
                break;
        }

        if (request != null) {
            callJs(request.success, message);
        }
    }
}
