/*
 * Hosts the main web page in a WebPageFragment whose URL and status-bar style come from an extras
 * string passed at launch. On creation it reads the extras, shows the fragment, then registers a
 * network listener and checks for updates; network changes refresh the fragment's web view agent.
 * Activity results go first to ActivityResultHandler and otherwise fan out to the fragment and to
 * the share, picker, scan and picture helpers, which are released in onDestroy. On resume it
 * ensures the chat login and, at most once per activity instance, offers to request camera and
 * microphone permissions while the stored flag is set.
 */
package com.garvevel.jbt.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.common.ActivityResultHandler;
import app.common.SettingsNavigator;
import app.core.main.pay.PayManager;
import app.picker.ImagePicker;
import app.picker.PictureHelper;
import app.picker.VideoPicker;
import app.share.ShareManager;
import app.update.UpdateChecker;
import app.user.SessionManager;

import com.garvevel.jbt.R;
import com.garvevel.jbt.base.view.BaseActivity;
import com.garvevel.jbt.databinding.ActivityHomeBinding;
import com.garvevel.jbt.network.listener.NetworkReceiver;
import com.garvevel.jbt.webview.WebPageFragment;
import com.garvevel.ocr.bank.BankCardScan;
import com.garvevel.ocr.id.IDCardScan;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

public class HomeActivity extends BaseActivity implements NetworkReceiver.NetworkStateListener,
        DialogInterface.OnClickListener {
    private static final String EXTRAS_KEY = "com.garvevel.jbt.home.extras";
    /**
     * Camera and audio are requested together, and only after the user confirms the prompt.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private ActivityHomeBinding binding;
    private HomeViewModel viewModel;
    private String homeUrl;
    /**
     * This launch code selects the home URL, the status-bar colour and the status-bar lightness.
     * It stays null when the intent carries no value for the key.
     */
    private String extras;

    private WebPageFragment webFragment;
    /**
     * Limits the prompt to once per activity instance, even though onResume runs many times; the
     * stored flag stops it from coming back once the user has answered.
     */
    private boolean permissionDialogShown;

    public static void launch(Context context, boolean newTask, String extras) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRAS_KEY, extras);
        SettingsNavigator.startActivity(context, HomeActivity.class, newTask, bundle);
    }

    /**
     * homeUrl is computed even when no extras were found, and in that case the signed-in account
     * decides it.
     */
    private void parseExtras(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            extras = intent.getExtras().getString(EXTRAS_KEY);
        }
        homeUrl = HomeViewModel.getHomeUrl(extras);
    }

    /**
     * Adds the fragment when the container is empty and otherwise replaces whatever is there, so a
     * second call swaps the page.
     */
    private void showFragment(Fragment fragment, String tag) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment f = fm.findFragmentById(R.id.home_fragment_container);
        if (f == null) {
            ft.add(R.id.home_fragment_container, fragment, tag);
        } else {
            ft.replace(R.id.home_fragment_container, fragment, tag);
        }
        ft.commit();
    }

    private void showHomeFragment() {
        // Must run after parseExtras, because both the URL and the overridden status-bar getters
        // read homeUrl and extras.
        applyStatusBar();
        webFragment = WebPageFragment.newInstance(this, WebPageFragment.class.getName(), homeUrl);
        showFragment(webFragment, "home");
    }

    private void init() {
        viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        addNetworkListener(this);

        UpdateChecker.checkUpdate(this, false);
    }

    @Override
    public int getBarColorRes() {
        return HomeViewModel.getStatusBarColor(extras);
    }

    @Override
    public boolean isLightStatusBar() {
        return HomeViewModel.isSpecialAccount(extras);
    }

    @Override
    public void onNetworkStateChanged(NetworkInfo[] networkInfos, boolean isConnected) {
        // Relies on the fragment existing: onCreate creates it before init registers this
        // listener.
        webFragment.updateWebViewAgent();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handOnActivityResult(this, webFragment, requestCode, resultCode, data);
    }

    /**
     * Hands an activity result to the receivers that the bridge of a page in activity starts; the
     * home screen and the in-app browser both call it.
     */
    public static void handOnActivityResult(Activity activity, WebPageFragment webFragment,
            int requestCode, int resultCode, Intent data) {
        // When the shared handler returns true, processing ends, so none of the helpers below see
        // that request.
        if (ActivityResultHandler.getInstance().handle(requestCode, resultCode, data)) {
            return;
        }

        // Otherwise the same result goes to every helper below in turn, whatever its request code.
        webFragment.handleActivityResult(requestCode, resultCode, data);
        //分享回调
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, data);

        //选择图片回调
        ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);

        //录视频回调
        VideoPicker.getInstance().onActivityResult(requestCode, resultCode, data);

        // ocr识别
        BankCardScan.getInstance().onActivityResult(activity, requestCode, resultCode, data);
        IDCardScan.getInstance().onActivityResult(activity, requestCode, resultCode, data);

        PictureHelper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when the fragment reports that it did not handle the press.
        if (webFragment != null && !webFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Any button other than confirm clears the stored flag, so the prompt does not come back;
        // after confirm, the flag is cleared when the permission result arrives.
        if (which != DialogInterface.BUTTON_POSITIVE) {
            viewModel.setPermissionChecked(false);
        } else {
            // 开启相机和录音权限
            requestCameraPermissions();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        parseExtras(getIntent());
        showHomeFragment();
        init();
    }

    @Override
    public void onDestroy() {
        // Releases the singletons that handOnActivityResult feeds, plus PayManager, before the
        // superclass teardown.
        ShareManager.getInstance().release();
        ImagePicker.getInstance().reset();
        VideoPicker.getInstance().reset();
        PayManager.getInstance().release();
        PictureHelper.getInstance().reset();

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The chat login is checked again on each resume, with no callback.
        SessionManager.getInstance().ensureImLogin(null);

        // 请求相机和录音权限
        if (viewModel.isPermissionChecked() && !permissionDialogShown) {
            permissionDialogShown = true;
            new AlertDialog.Builder(this)
                    .setMessage(R.string.home_permission_dlg_hint)
                    .setNegativeButton(R.string.home_permission_dlg_cancel, this)
                    .setPositiveButton(R.string.home_permission_dlg_confirm, this)
                    .show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(EXTRAS_KEY, extras);
        super.onSaveInstanceState(outState);
    }

    /**
     * The flag is cleared whether the permissions are granted or denied, so the prompt is not
     * shown again.
     */
    private void requestCameraPermissions() {
        AndPermission.with(this)
                .runtime()
                .permission(PERMISSIONS)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        viewModel.setPermissionChecked(false);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        viewModel.setPermissionChecked(false);
                    }
                })
                .start();
    }
}
