/*
 * Signs a user in with a username and password, gated by a web captcha. A login click validates
 * the trimmed fields and the network, then shows the hidden captcha fragment. The captcha result
 * comes back as a "captcha" KeyValue on RxBus, and a success with a ticket calls attemptLogin.
 * attemptLogin uses the cached PlatInfo key, or fetches one through LoginViewModel, then doLogin
 * encrypts the password and submits it with the captcha randstr and ticket. The login result leads
 * to ResetActivity on a first sign-in, otherwise to HomeActivity. The fields username, password
 * and captchaOptions carry state between these asynchronous steps.
 */
package com.garvevel.jbt.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.garvevel.baselibrary.utils.AESHelper;
import com.garvevel.jbt.R;
import com.garvevel.jbt.base.view.BaseActivity;
import com.garvevel.jbt.databinding.ActivityLoginBinding;
import com.garvevel.jbt.home.HomeActivity;
import com.garvevel.jbt.http.model.ApiResult;
import com.garvevel.jbt.http.params.LoginParams;
import com.garvevel.jbt.http.params.PlatInfoParams;
import com.garvevel.jbt.http.utils.Status;
import com.garvevel.jbt.reset.ResetActivity;
import com.garvevel.jbt.setting.SettingActivity;
import com.garvevel.jbt.user.model.Account;
import com.garvevel.jbt.user.model.PlatInfo;
import com.garvevel.jbt.user.model.User;
import com.garvevel.jbt.webview.WebPageFragment;
import com.garvevel.jbt.webview.model.CaptchaOptions;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxTextView;

import app.common.AppInfo;
import app.common.KeyboardHelper;
import app.common.NetworkUtils;
import app.event.KeyValue;
import app.event.RxBus;
import app.http.data.Resource;
import app.init.DateUtils;
import app.init.DeviceInfo;
import app.init.ToastUtils;
import app.links.UrlUtils;
import app.user.SessionManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.BiFunction;
import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Unit;

import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * A login screen that offers login via username/password.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Tag given to the captcha fragment on both the add path and the replace path.
     */
    private static final String CAPTCHA_FRAGMENT_TAG = "fragment_captcha";

    /**
     * Last captcha result received on the bus. doLogin reads its randstr and ticket, so a login
     * request needs a successful captcha event first.
     */
    private CaptchaOptions captchaOptions;

    /**
     * Set from the trimmed text field on each login click and checked again in attemptLogin.
     */
    private String username;

    /**
     * Holds trimmed plain text after a click. doLogin replaces it with the encrypted value, and
     * the next click reads the field again.
     */
    private String password;

    /**
     * Created hidden while the views are set up, and shown only after a valid login click.
     */
    private WebPageFragment captchaFragment;

    /**
     * Starts false, so the first tap on the eye icon switches the field to visible text.
     */
    private boolean passwordVisible;

    private LoginViewModel viewModel;

    private ActivityLoginBinding binding;

    /**
     * Launch login screen.
     *
     * @param context context
     */
    public static void start(Context context) {
        // With clear false, only a non-Activity context gets FLAG_ACTIVITY_NEW_TASK, and an
        // Activity caller is finished.
        launch(context, false);
    }

    /**
     * Launch login screen.
     *
     * @param context context
     * @param clear   whether clear all activities
     */
    public static void launch(Context context, boolean clear) {
        // A non-Activity context has no task to start in, so it needs NEW_TASK. In clear mode
        // NEW_TASK plus CLEAR_TASK empties the task. In both modes an Activity caller is finished
        // once the login screen is started.
        boolean byActivity = context instanceof Activity;
        Intent intent = new Intent(context, LoginActivity.class);
        if (clear) {
            // 清除所有的Activity后启动
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        } else if (!byActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);

        if (byActivity) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityLoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Logs out before any view setup when the screen was opened through a link.
        handleViewIntent(getIntent());
        setupViews();
        bindAll();
        // Runs last and creates the view model and its observers. Captcha events that arrive
        // before attemptLogin cannot reach the view model any earlier.
        init();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the greeting on every resume from the session user. A missing user or account
        // gives an empty name.
        User user = SessionManager.getInstance().getUser();
        if (user != null && user.account != null) {
            updateGreeting(user.account.fullName);
        } else {
            updateGreeting(null);
        }
    }

    private void handleViewIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        // 如果通过链接打开，则清除登录状态
        if (TextUtils.equals(Intent.ACTION_VIEW, action)) {
            SessionManager.getInstance().logout();
        }
    }

    /**
     * 大小内容区域
     */
    private void sizeContentView() {
        // Makes the captcha container a square as wide as the screen, for example 1080 by 1080
        // pixels on a 1080-pixel-wide display. It sits below the app bar and is pinned to the
        // scroll view's sides and bottom.
        DisplayMetrics displayMetrics = AppInfo.getDisplayMetrics(this);
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                displayMetrics.widthPixels, displayMetrics.widthPixels);
        layoutParams.topToBottom = R.id.login_app_bar;
        layoutParams.leftToLeft = R.id.login_scroll_view;
        layoutParams.rightToRight = R.id.login_scroll_view;
        layoutParams.bottomToBottom = R.id.login_scroll_view;
        binding.fragmentContainer.setLayoutParams(layoutParams);

        // The captcha fragment is created only after its container has its size.
        initCaptchaFragment();
    }

    /**
     * 初始化验证码窗口
     */
    private void initCaptchaFragment() {
        // A new fragment is built on every call, even when the container already holds one.
        captchaFragment = WebPageFragment.newInstance(this,
                WebPageFragment.class.getName(), UrlUtils.captchaUrl(), null);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The container can already hold a fragment, for example one restored after the activity
        // was recreated. In that case the new one replaces it.
        if (fm.findFragmentById(R.id.login_fragment_container) == null) {
            transaction.add(R.id.login_fragment_container, captchaFragment, CAPTCHA_FRAGMENT_TAG);
        } else {
            // 之前已经创建了窗口，避免出现fragment覆盖的情况
            transaction.replace(R.id.login_fragment_container, captchaFragment, CAPTCHA_FRAGMENT_TAG);
        }
        // Added and hidden in one transaction, so the WebView exists but stays invisible until
        // showCaptchaFragment. This commit is asynchronous, unlike the commitNow used when showing
        // or hiding.
        transaction.hide(captchaFragment).commit();
    }

    /**
     * 设置所有视图
     */
    private void setupViews() {
        binding.appBar.rightView.setVisibility(View.VISIBLE);
        binding.scrollView.setVerticalScrollBarEnabled(false);
        binding.scrollView.setHorizontalScrollBarEnabled(false);
        // Sizing the content also creates the captcha fragment, so this must finish before any
        // click can show it.
        sizeContentView();
    }

    /**
     * 绑定所有事件
     */
    private void bindAll() {
        bindSettingsClick();
        bindResetClick();
        bindClearUsername();
        bindClearPassword();
        bindTogglePassword();
        bindCaptchaEvents();
        bindLoginClick();
        bindInputValidation();
    }

    /**
     * 登录按钮点击事件
     */
    private void bindLoginClick() {
        // throttleFirst keeps the first tap and drops the others within one second, so taps at 0
        // ms and 400 ms trigger one check. The click itself never logs in: it only opens the
        // captcha, and the login starts from the captcha event.
        addDisposable(RxView.clicks(binding.loginButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        KeyboardHelper.hideKeyboard(LoginActivity.this);
                        username = binding.username.getText().toString().trim();
                        password = binding.password.getText().toString().trim();

                        // Runs on the trimmed values, so a password made only of spaces is
                        // rejected here even though bindInputValidation enables the button for it.
                        if (!isUsernameValid()) {
                            return;
                        }

                        if (!isPasswordValid()) {
                            return;
                        }

                        if (!NetworkUtils.isConnected(LoginActivity.this)) {
                            ToastUtils.showErrorToastRes(R.string.prompt_network_error);
                            return;
                        }

                        // Reached only when both fields are non-empty and the device is connected.
                        showCaptchaFragment();
                    }
                }));
    }

    /**
     * 输入校验绑定
     */
    private void bindInputValidation() {
        // RxTextView.textChanges emits the current text when subscribed, so the button state is
        // set right away. It is enabled only when both untrimmed fields are non-empty.
        addDisposable(Observable.combineLatest(RxTextView.textChanges(binding.username), RxTextView.textChanges(binding.password),
                new BiFunction<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence username, CharSequence password) {
                        return !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password);
                    }
                }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean enabled) {
                binding.loginButton.setEnabled(enabled);
                binding.loginButton.setBackgroundResource(enabled ?
                        R.drawable.login_btn_enable_bg : R.drawable.login_btn_disable_bg);
            }
        }));
    }

    /**
     * 忘记密码点击事件
     */
    private void bindResetClick() {
        addDisposable(RxView.clicks(binding.forgotPassword)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        // Opens the reset screen in mode 0 with no mobile or suffix.
                        // onLoginSuccess uses mode 2 with both.
                        ResetActivity.start(LoginActivity.this, false, 0,
                                null, null);
                    }
                }));
    }

    /**
     * 绑定切换明文密文事件
     */
    private void bindTogglePassword() {
        addDisposable(RxView.clicks(binding.passwordFeedback)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        if (passwordVisible) {
                            passwordVisible = false;
                            // Each branch sets the input type and the matching eye icon together,
                            // so the icon always follows passwordVisible.
                            binding.password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            binding.passwordFeedback.setImageResource(R.drawable.ic_close_eye);
                        } else {
                            passwordVisible = true;
                            binding.password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                            binding.passwordFeedback.setImageResource(R.drawable.ic_open_eye);
                        }

                        // Changing the input type can move the cursor, so it is put back at the
                        // end of the text.
                        binding.password.setSelection(binding.password.length());
                    }
                }));
    }

    /**
     * 清空用户名
     */
    private void bindClearUsername() {
        addDisposable(RxView.clicks(binding.usernameClear)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        // Clearing the field emits an empty text change, which disables the login
                        // button through bindInputValidation.
                        binding.username.setText(null);
                    }
                }));
    }

    /**
     * 清空密码
     */
    private void bindClearPassword() {
        addDisposable(RxView.clicks(binding.passwordClear)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        binding.password.setText(null);
                    }
                }));
    }

    /**
     * 设置事件
     */
    private void bindSettingsClick() {
        addDisposable(RxView.clicks(binding.appBar.rightView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        SettingActivity.launch(LoginActivity.this, false);
                    }
                }));
    }

    /**
     * 验证码事件
     */
    private void bindCaptchaEvents() {
        // The bus is shared, so only KeyValues with the key "captcha" are handled here. The value
        // is cast to CaptchaOptions.
        addDisposable(RxBus.getInstance().toObservable(KeyValue.class).subscribe(new Consumer<KeyValue>() {
            @Override
            public void accept(KeyValue kv) throws Throwable {
                if ("captcha".equals(kv.getKey())) {
                    captchaOptions = (CaptchaOptions) kv.getValue();
                    // A result without data shows the failure toast and leaves the captcha
                    // visible.
                    if (captchaOptions.data == null) {
                        ToastUtils.showToastRes(R.string.captcha_fail);
                        return;
                    }

                    // Cancel only hides the captcha. Success with a non-empty ticket hides it and
                    // logs in. Any other result keeps it open with a toast, naming the error code
                    // when one is present.
                    if (captchaOptions.data.ret == CaptchaOptions.RET_CANCEL) {
                        hideCaptchaFragment();
                    } else {
                        if (captchaOptions.data.ret == CaptchaOptions.RET_SUCCESS && !TextUtils.isEmpty(captchaOptions.data.ticket)) {
                            hideCaptchaFragment();
                            attemptLogin();
                        } else {
                            if (TextUtils.isEmpty(captchaOptions.data.errorCode)) {
                                ToastUtils.showToastRes(R.string.captcha_fail);
                            } else {
                                ToastUtils.showToast(getString(R.string.captcha_fail_with_code,
                                        captchaOptions.data.errorCode));
                            }
                        }
                    }
                }
            }
        }));
    }

    /**
     * 初始化
     */
    private void init() {
        // ViewModelProvider keeps the view model across configuration changes. Its LiveData
        // observers then receive the last value again, which is why the plat-info observer below
        // requires a showing dialog.
        viewModel = new ViewModelProvider(this).get(LoginViewModel.class);

        viewModel.getPlatInfoResult().observe(this, new Observer<Resource<ApiResult<PlatInfo>>>() {
            @Override
            public void onChanged(Resource<ApiResult<PlatInfo>> res) {
                // LOADING results are ignored; both failure paths dismiss the loading dialog
                // started in attemptLogin. A key replayed to a recreated screen, which has no
                // sign-in waiting (no loading dialog), starts none.
                if (res.status == Status.ERROR) {
                    dismissLoading();
                    ToastUtils.showErrorToastRes(R.string.login_prompt_platinfo_fail);
                } else if (res.status == Status.SUCCESS && isProgressDialogShowing()) {
                    if (res == null || res.data == null || res.data.getData() == null) {
                        dismissLoading();
                        ToastUtils.showErrorToastRes(R.string.login_prompt_platinfo_fail);
                    } else {
                        // Continues the sign-in that attemptLogin left waiting when no usable key
                        // was cached.
                        doLogin(res.data.getData());
                    }
                }
            }
        });

        viewModel.getLoginResult().observe(this, new Observer<Resource<ApiResult<User>>>() {
            @Override
            public void onChanged(Resource<ApiResult<User>> res) {
                // A null result shows the generic failure text, an ERROR shows the server message,
                // and LOADING is ignored with the dialog still showing.
                if (res == null) {
                    showLoginError(getString(R.string.login_prompt_fail));
                } else if (res.status == Status.ERROR) {
                    showLoginError(res.message);
                } else if (res.status == Status.SUCCESS) {
                    onLoginSuccess(res.data.getData());
                }
            }
        });

    }

    /**
     * 显示验证码界面
     */
    private void showCaptchaFragment() {
        // Normally already created during setupViews. This recreates it if the field is still
        // null.
        if (captchaFragment == null) {
            initCaptchaFragment();
        }

        // commitNow attaches the fragment synchronously, so getWebView can be used on the next
        // line. The captcha URL is reloaded on every show, so each attempt starts a fresh
        // challenge.
        getSupportFragmentManager().beginTransaction().show(captchaFragment).commitNow();
        captchaFragment.getWebView().loadUrl(UrlUtils.captchaUrl());
    }

    /**
     * 隐藏验证码界面
     */
    private void hideCaptchaFragment() {
        if (captchaFragment != null) {
            // Synchronous, so onBackPressed and the captcha handler see the fragment hidden as
            // soon as this returns.
            getSupportFragmentManager().beginTransaction().hide(captchaFragment).commitNow();
        }
    }

    /**
     * 校验用户名
     *
     * @return 是否通过校验
     */
    private boolean isUsernameValid() {
        // Checks only for empty input. On failure it shows the hint text as a toast and moves
        // focus to the field.
        if (TextUtils.isEmpty(username)) {
            showToastResId(R.string.login_username_hint);
            focusUsername();
            return false;
        }
        return true;
    }

    /**
     * 校验密码
     *
     * @return 是否通过校验
     */
    private boolean isPasswordValid() {
        if (TextUtils.isEmpty(password)) {
            showToastResId(R.string.login_password_hint);
            focusPassword();
            return false;
        }
        return true;
    }

    /**
     * 密码获得焦点
     */
    private void focusPassword() {
        EditText editText = binding.password;
        if (editText != null) {
            editText.requestFocus();
        }
    }

    /**
     * 用户名获得焦点
     */
    private void focusUsername() {
        EditText editText = binding.username;
        if (editText != null) {
            editText.requestFocus();
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked. The event is always passed on to super, so hiding the
        // keyboard never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutside(v, ev)) {
                KeyboardHelper.hideKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断是否点击输入框外区域
     *
     * @param v     当前焦点控件
     * @param event event
     * @return 是否点击输入框外
     */
    private boolean isTouchOutside(View v, MotionEvent event) {
        // Returns false when nothing is focused or the focused view is not an EditText, so the
        // keyboard is left alone.
        if (v == null || !(v instanceof EditText)) {
            return false;
        }

        // Compares window coordinates with strict bounds. A field at left 40, top 300, 1000 wide
        // and 120 high counts as inside only for 40<x<1040 and 300<y<420, so a touch at (500, 450)
        // is outside and hides the keyboard.
        int[] leftTop = {0, 0};
        //获取输入框当前的location位置
        v.getLocationInWindow(leftTop);
        int left = leftTop[0];
        int top = leftTop[1];
        int bottom = top + v.getHeight();
        int right = left + v.getWidth();
        return !(event.getX() > left && event.getX() < right
                && event.getY() > top && event.getY() < bottom);
    }

    @Override
    public void onBackPressed() {
        // Back closes a visible captcha first and leaves the activity open.
        if (captchaFragment != null && captchaFragment.isVisible()) {
            hideCaptchaFragment();
            return;
        }
        super.onBackPressed();
    }

    /**
     * 开始登录
     */
    private void attemptLogin() {
        // Checks again because the captcha answer arrives asynchronously. The values are those
        // saved at the last login click.
        if (!isUsernameValid()) {
            return;
        }

        if (!isPasswordValid()) {
            return;
        }

        // Shows a non-cancelable dialog only if none is showing. The plat-info observer checks for
        // this dialog before it continues.
        if (!isProgressDialogShowing()) {
            showLoadingResIdCancelable(R.string.login_prompt_wait, false);
        }

        // With a cached key the login goes straight on. Otherwise a fetch with the dirty flag set
        // is requested, and the plat-info observer later calls doLogin.
        PlatInfo platInfo = SessionManager.getPlatInfo();
        if (platInfo == null || TextUtils.isEmpty(platInfo.getKey())) {
            viewModel.fetchPlatInfo(new PlatInfoParams(true));
        } else {
            doLogin(platInfo);
        }
    }

    /**
     * 开始真正登录请求
     */
    private void doLogin(PlatInfo platInfo) {
        // Uses the platform key for AES. After this the password field holds ciphertext, so
        // calling doLogin again without a new click would encrypt it twice.
        password = AESHelper.encrypt(password, platInfo.getKey(), null);
        String deviceId = DeviceInfo.getAndroidId(this);
        LoginParams loginParams = new LoginParams(username, password, deviceId);
        // Comes from the last successful captcha event, which is what triggered attemptLogin.
        loginParams.setRandstr(captchaOptions.data.randstr);
        loginParams.setTicket(captchaOptions.data.ticket);
        // Setting new params makes the view model's switchMap start the login request. The result
        // arrives in the login observer set up in init.
        viewModel.login(loginParams);
    }

    /**
     * 显示登录失败提示
     */
    private void showLoginError(String message) {
        // Always closes the loading dialog, and falls back to the default failure text when the
        // message is empty.
        dismissLoading();
        if (TextUtils.isEmpty(message)) {
            showToastResId(R.string.login_prompt_fail);
        } else {
            showErrorToast(message);
        }
    }

    /**
     * 登录成功处理
     */
    private void onLoginSuccess(User user) {
        dismissLoading();

        Account account = user.account;

        updateGreeting(account.fullName);

        // A first sign-in goes to the reset screen in mode 2 with the account mobile and the
        // suffix taken from the account name. Otherwise HomeActivity starts with clear set and the
        // account branchType.
        if (user.firstTimeSignin) {
            String suffix = SessionManager.extractSuffix(account.accountName);
            ResetActivity.start(this, false, 2, account.mobile, suffix);
        } else {
            // 启动首页
            HomeActivity.launch(this, true, account.branchType);
        }
    }

    /**
     * 修改问候语
     */
    public void updateGreeting(@Nullable String fullName) {
        // The greeting depends on the time of day at the moment of the call. An empty or null name
        // is shown as an empty string.
        String greeting = DateUtils.getDayPeriodGreeting(new Date());
        binding.titleLayout.titleView.setText(getString(R.string.login_greeting, greeting, TextUtils.isEmpty(fullName)?"":fullName));
        binding.titleLayout.subtitleView.setText(getString(R.string.login_subtitle));
    }
}
