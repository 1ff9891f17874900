/*
 * Serves as the base class for activities. It bundles a lazily created RxJava CompositeDisposable,
 * a connectivity receiver that is registered only when the first network listener is added, a
 * reused progress dialog, and status-bar and inset styling driven by overridable color and fit
 * hooks. onCreate applies the bars and insets and registers for language changes. onDestroy
 * dismisses the dialog, clears the disposables, unregisters the receiver and the language
 * listener. A language change only sets needsRecreate; the next onResume then finishes the
 * activity and starts it again with the same intent. AutoSize adapts the layout to a 667dp design
 * height.
 */
package com.garvevel.jbt.base.view;

import android.app.Dialog;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;

import com.garvevel.jbt.R;
import com.garvevel.jbt.network.listener.NetworkReceiver;
import com.garvevel.jbt.widget.ProgressDialog;
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX;

import app.shared.base.util.InsetsHelper;
import app.common.LogUtils;
import app.core.main.language.LanguageManager;
import app.init.ToastUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * desc : Activity 基类
 */
public abstract class BaseActivity extends AppCompatActivity
        implements CustomAdapt, LanguageManager.LanguageListener {

    private CompositeDisposable mCompositeDisposable;
    private ProgressDialog mProgressDialog;

    /**
     * Set by onLanguageChanged and read in onResume. Nothing here resets it, but the restarted
     * activity is a new instance whose flag starts out false.
     */
    public boolean needsRecreate;

    /**
     * Fallback for isDestroyed below API 17. onDestroy sets it.
     */
    private boolean mIsDestroyed;

    private NetworkReceiver mNetworkReceiver;

    public String mSimpleName;
    private void initSimpleName() {
        mSimpleName = getClass().getSimpleName();
    }


    /**
     * Called only from addNetworkListener, when no receiver exists yet.
     */
    private void registerNetworkReceiver() {
        mNetworkReceiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkReceiver, filter);
    }

    /**
     * Listeners are removed before the receiver is unregistered. Any exception from unregistering
     * is logged instead of thrown, so onDestroy continues.
     */
    private void unregisterNetworkReceiver() {
        try {
            if (mNetworkReceiver != null) {
                clearNetworkListeners();
                unregisterReceiver(mNetworkReceiver);
                // Nulling the field lets a later addNetworkListener register a fresh receiver.
                mNetworkReceiver = null;
            }
        } catch (Exception e) {
            LogUtils.printStackTrace(e);
        }
    }

    /**
     * 加载框是否显示
     */
    public boolean isProgressDialogShowing() {
        Dialog dialog = mProgressDialog;
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    /**
     * Updated by the insets callback in applyWindowInsets.
     */
    public boolean insetsVisible;
    public boolean isInsetsVisible() {
        return insetsVisible;
    }

    /**
     * 注册网络状态监听
     */
    public void addNetworkListener(NetworkReceiver.NetworkStateListener listener) {
        // The first listener registers the receiver; later listeners reuse it.
        if (mNetworkReceiver == null) {
            registerNetworkReceiver();
        }
        mNetworkReceiver.addListener(listener);
    }

    /**
     * 注册网络状态监听
     */
    public void addNetworkListeners(NetworkReceiver.NetworkStateListener... listeners) {
        for (NetworkReceiver.NetworkStateListener listener : listeners) {
            addNetworkListener(listener);
        }
    }

    /**
     * 取消网络状态监听
     */
    public void removeNetworkListener(NetworkReceiver.NetworkStateListener listener) {
        if (mNetworkReceiver != null) {
            mNetworkReceiver.removeListener(listener);
        }
    }

    /**
     * 取消网络状态监听
     */
    public void clearNetworkListeners() {
        if (mNetworkReceiver != null) {
            mNetworkReceiver.removeAllListeners();
        }
    }

    public void addDisposable(Disposable disposable) {
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
        mCompositeDisposable.add(disposable);
    }

    public void removeDisposable(Disposable disposable) {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.remove(disposable);
        }
    }


    public void clearDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    public void applyWindowInsets() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Navigation bar color needs API 21 or higher.
            getWindow().setNavigationBarColor(
                    ContextCompat.getColor(this, getNavigationBarColorRes()));
        }
        InsetsHelper.applyInsets(this, new InsetsHelper.OnInsetsChangedListener() {
            @Override
            public void onInsetsChanged(Insets insets, boolean visible) {
                BaseActivity.this.insetsVisible = visible;
                View rootParentView = getWindow()
                        .getDecorView()
                        .findViewWithTag("activity_root_view_parent");
                // Only the view tagged "activity_root_view_parent" gets padding and a background.
                // Without that view, only insetsVisible is updated. Top padding follows
                // isFitWindow: a 24px top inset becomes 24 when it returns true and 0 when it
                // returns false.
                if (rootParentView != null) {
                    rootParentView.setPadding(
                            insets.left,
                            isFitWindow() ? insets.top : 0,
                            insets.right,
                            insets.bottom
                    );
                    rootParentView.setBackgroundResource(getBarColorRes());
                }
            }
        });
    }

    public void applyStatusBar() {
        // The status bar uses the same fit and color hooks as the inset padding, so the two match.
        UltimateBarX.get(this)
                .fitWindow(isFitWindow())
                .colorRes(getBarColorRes())
                .light(isLightStatusBar())
                .applyStatusBar();
    }

    /**
     * Subclasses override these four hooks. The defaults are white bars, fit to the window and
     * light status-bar content.
     */
    public @ColorRes int getNavigationBarColorRes() {
        return R.color.white;
    }

    public @ColorRes int getBarColorRes() {
        return R.color.white;
    }

    public boolean isFitWindow() {
        return true;
    }

    public boolean isLightStatusBar() {
        return true;
    }

    public void showLoadingResId(@StringRes int resId) {
        showLoadingResIdCancelable(resId, false);
    }

    public void showLoadingResIdCancelable(@StringRes int resId, boolean cancelable) {
        String msg = getResources().getString(resId);
        showLoadingCancelable(msg, cancelable);
    }

    public void showLoading(String msg) {
        showLoadingCancelable(msg, false);
    }


    public void showLoadingCancelable(String msg, boolean cancelable) {
        // Skips showing when the activity is destroyed or finishing, because a dialog cannot be
        // attached to a window that is going away.
        if (this.isDestroyed() || this.isFinishing()) return;
        // One dialog is reused. Its message and cancelable state are reset on each call.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this, R.style.LoadingDialog);
        }

        // A single flag controls both back-key and outside-touch cancelling.
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setCanceledOnTouchOutside(cancelable);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    public void dismissLoading() {
        if (mProgressDialog == null) {
            return;
        }
        if (isProgressDialogShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showToastResId(int resId) {
        ToastUtils.showErrorToastRes(resId);
    }

    public void showErrorToast(String msg) {
        ToastUtils.showErrorToast(msg);
    }

    @Override
    public float getSizeInDp() {
        // The AutoSize design size is 667dp, measured on height because isBaseOnWidth returns
        // false.
        return 667;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }


    @Override
    public boolean isDestroyed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Activity.isDestroyed exists from API 17. Older versions use the flag set in
            // onDestroy.
            return super.isDestroyed();
        }
        return mIsDestroyed;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so mSimpleName is already available during the rest of
        // creation.
        initSimpleName();//将类名缓存
        super.onCreate(savedInstanceState);
        applyStatusBar();
        applyWindowInsets();

        LanguageManager.getInstance().addListener(this);
        // Adds this activity as a listener, then applies the current language on every creation.
        LanguageManager.getInstance().applyLanguage();
    }

    @Override
    public void onDestroy() {
        // Set first, so on older APIs isDestroyed reports true during the teardown steps that
        // follow.
        mIsDestroyed = true;
        dismissLoading();
        clearDisposable();
        //取消网络监听
        unregisterNetworkReceiver();
        LanguageManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRecreate) {
            // Finishing and starting the same intent replaces this instance with a new one built
            // under the changed language.
            finish();
            startActivity(getIntent());
        }
    }

    @Override
    public void onLanguageChanged() {
        needsRecreate = true;
    }
}
