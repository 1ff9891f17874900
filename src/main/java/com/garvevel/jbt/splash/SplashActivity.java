/*
 * Runs the launch screen. It asks SplashViewModel for platform info, then either shows
 * ProtocolDialog for first-time agreement or goes straight to a one-time permission prompt. After
 * that, a two-second countdown runs and routes to HomeActivity or LoginActivity depending on the
 * session. The agreement flag is stored in SplashViewModel's KvStore entry and the
 * permission-asked flag in this class's own entry, so later launches skip the steps already done.
 * The static launch helpers let other screens restart the app from this screen.
 */
package com.garvevel.jbt.splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.garvevel.jbt.EbaoApplication;
import com.garvevel.jbt.R;
import com.garvevel.jbt.base.view.BaseActivity;
import com.garvevel.jbt.databinding.ActivitySplashBinding;
import com.garvevel.jbt.home.HomeActivity;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.params.PlatInfoParams;
import com.garvevel.jbt.login.LoginActivity;
import com.garvevel.jbt.splash.widget.ProtocolDialog;
import com.garvevel.jbt.user.model.PlatInfo;
import com.garvevel.jbt.user.model.User;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import app.common.LogUtils;
import app.http.data.Resource;
import app.user.SessionManager;
import app.init.AppExit;
import app.init.AppInitializer;
import app.init.KvStore;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.autosize.internal.CancelAdapt;

public class SplashActivity extends BaseActivity implements CancelAdapt {

    /**
     * KvStore flag that reads as true when missing and is set to false before the permission
     * request starts, so the prompt is attempted at most once per stored state.
     */
    private static final String PREF_KEY_SPLASH_PERMISSION = "splash.permission";

    /**
     * Countdown start value; the timer emits COUNTDOWN_SECONDS + 1 ticks, so 2 gives the labels 2,
     * 1, 0 over about two seconds.
     */
    private static final int COUNTDOWN_SECONDS = 2;
    private ActivitySplashBinding binding;
    /**
     * Runtime permissions asked for in the one-time request; whether they are granted does not
     * change the flow.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // The countdown label stays gone until startCountdown, so nothing shows while the protocol
        // dialog or permission prompt is up.
        hideCountdownView();

        init();
    }

    private SplashViewModel viewModel;

    private void init() {
        viewModel = new ViewModelProvider(this).get(SplashViewModel.class);
        // Observing keeps the switchMap result active: Transformations.switchMap only subscribes
        // to the API LiveData while it has an active observer, so this is what lets the request
        // issued below run. The callback does nothing with the value.
        viewModel.getPlatInfoResult().observe(this, new Observer<Resource<ApiResult<PlatInfo>>>() {
            @Override
            public void onChanged(Resource<ApiResult<PlatInfo>> apiResultResource) {
            }
        });

        viewModel.requestPlatInfo(new PlatInfoParams(true));
        // With agreement already stored, isStartup is false, so initAfterSplash is not called on
        // this path; it runs only right after the user agrees in the dialog.
        if (SplashViewModel.isAgreed()) {
            requestPermissionsThenStartup(false);
        } else {
            showProtocolDialog();
        }
    }


    @SuppressLint({"WrongConstant"})
    private void requestPermissionsThenStartup(boolean isStartup) {
        // Writing false before starting the request means that, whether the prompt ends granted,
        // denied or interrupted, this method will not show it again.
        if (KvStore.getDefault().getBoolean(PREF_KEY_SPLASH_PERMISSION, true)) {
            KvStore.getDefault().putBoolean(PREF_KEY_SPLASH_PERMISSION, false);

            AndPermission.with(this)
                    .runtime()
                    .permission(PERMISSIONS)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context context, List<String> data, RequestExecutor executor) {
                            // The rationale step continues the request at once without showing any
                            // explanation.
                            executor.execute();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            // Granted and denied lead to the same continuation, so startup never
                            // waits on these permissions.
                            startCountdownAndInit(isStartup);
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> data) {
                            startCountdownAndInit(isStartup);
                        }
                    })
                    .start();
        } else {
            startCountdownAndInit(isStartup);
        }
    }


    /**
     * isStartup is true only on the agree path of the protocol dialog; only then does app-wide
     * initialization run alongside the countdown.
     */
    private void startCountdownAndInit(boolean isStartup) {
        startCountdown();
        if (isStartup) {
            AppInitializer.initAfterSplash(EbaoApplication.getInstance());
        }
    }

    private void setCountdownHidden() {
        binding.countdown.setVisibility(View.GONE);
    }

    private void hideCountdownView() {
        setCountdownHidden();
    }

    private void showCountdownView() {
        binding.countdown.setVisibility(View.VISIBLE);
    }

    private ProtocolDialog protocolDialog;


    /**
     * Reuses one dialog instance per activity and shows it only if it is not already visible, so
     * repeated calls do not stack dialogs. It is not cancelable, so the user has to pick agree or
     * disagree.
     */
    private void showProtocolDialog() {
        if (protocolDialog == null) {
            protocolDialog = new ProtocolDialog();
            protocolDialog.setCancelable(false);
            protocolDialog.setOnClickListener(new ProtocolDialog.OnProtocolClickListener() {
                @Override
                public void onAgree() {
                    SplashViewModel.setAgreed(true);
                    requestPermissionsThenStartup(true);
                }

                @Override
                public void onDisagree() {
                    // Disagree stores false, runs the privacy-stage initialization and then exits
                    // the app.
                    SplashViewModel.setAgreed(false);
                    AppInitializer.initAfterPrivacy(EbaoApplication.getInstance());
                    AppExit.exitApp();
                }
            });
        }

        if (!protocolDialog.isShowing()) {
            protocolDialog.show(getSupportFragmentManager(), ProtocolDialog.class.getSimpleName());
        }
    }


    private void startCountdown() {
        showCountdownView();
        // interval(0, 1s) emits 0, 1, 2 at 0s, 1s and 2s; take(3) stops there, and map turns them
        // into 2, 1, 0 for the label. Completion after the third value triggers navigation.
        addDisposable(Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(COUNTDOWN_SECONDS + 1)
                .map(
                        new Function<Long, Long>() {
                            @Override
                            public Long apply(Long aLong) throws Throwable {
                                return COUNTDOWN_SECONDS - aLong;
                            }
                        }
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        setCountdownText(aLong);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.error(throwable);
                    }
                }, new io.reactivex.rxjava3.functions.Action() {
                    @Override
                    public void run() {
                        //根据用户登录状态跳转

                        User user = SessionManager.getInstance().getUser();
                        // Home is chosen only when the session is logged in with a user that has
                        // an account and is not on its first sign-in; any missing piece sends the
                        // user to login.
                        if (SessionManager.getInstance().isLoggedIn()
                                && null != user
                                && !user.firstTimeSignin
                                && null != user.account) {
                            HomeActivity.launch(SplashActivity.this, true, user.account.branchType);
                        } else {
                            LoginActivity.start(SplashActivity.this);
                        }
                    }
                })
        );
    }

    /**
     * Formats the seconds value into the splash_count_down string resource.
     */
    private void setCountdownText(long sec) {
        binding.countdown.setText(getString(R.string.splash_count_down, sec));
    }

    public static void startSplash(Context context) {
        launchSplash(context, true);
    }

    /**
     * When finishCurrent is true, NEW_TASK and CLEAR_TASK wipe the existing task so the splash
     * becomes its only activity. Otherwise NEW_TASK is added only for non-Activity contexts, which
     * need it to start an activity.
     */
    public static void launchSplash(Context context, boolean finishCurrent) {
        boolean fromActivity = context instanceof Activity;

        Intent intent = new Intent(context, SplashActivity.class);
        if (finishCurrent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else {
            if (!fromActivity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        context.startActivity(intent);
        //栈顶启动的activity，finish掉自己，即立即启动闪屏页
        if (fromActivity) {
            ((Activity) context).finish();
        }
    }

}
