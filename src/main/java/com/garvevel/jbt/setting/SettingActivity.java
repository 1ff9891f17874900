/*
 * Runs the settings screen. onCreate inflates the view binding first, because every later step
 * reads it. It then takes a phone number and agent code from a VIEW deep link, fills the views,
 * and wires every control through RxJava click streams. The menu is a three-column grid of five
 * entries, and each entry carries its own click listener. The About and Feedback entries show
 * their pages in an in-screen fragment, not a new screen. That fragment is held in
 * webPageFragment, and onBackPressed uses that field to decide whether Back closes the page or
 * leaves the screen.
 */
package com.garvevel.jbt.setting;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import com.garvevel.jbt.R;
import com.garvevel.jbt.base.view.BaseActivity;
import com.garvevel.jbt.databinding.ActivitySettingBinding;
import com.garvevel.jbt.reset.ResetActivity;
import com.garvevel.jbt.setting.menu.MenuAdapter;
import com.garvevel.jbt.setting.menu.MenuEntity;
import com.garvevel.jbt.webview.WebPageFragment;
import com.tencent.android.tpush.XGPushConfig;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import app.common.AppInfo;
import app.common.SettingsNavigator;
import app.event.KeyValue;
import app.event.RxBus;
import app.init.KvStore;
import app.init.ToastUtils;
import app.links.UrlUtils;
import app.update.UpdateChecker;
import app.user.SessionManager;
import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxCompoundButton;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 设置页
 */
public class SettingActivity extends BaseActivity {


    /**
     * Query parameter names read from the deep-link URI in parseIntentParams.
     */
    private static final String MOBILE_PARAM = "mobile";
    private static final String AGENT_CODE_PARAM = "agentCode";
    /**
     * Tag given to the web page fragment when it is added to the container.
     */
    private static final String ABOUT_TAG = "about";
    /**
     * KvStore key for the recommend switch: initViews reads it with a default of false, and the
     * switch's change stream writes it.
     */
    private static final String RECOMMEND_PREF_KEY = "setting.recommend";
    private static final int SPAN_COUNT = 3;
    /**
     * Holds the most recent fragment made by showWebPageFragment. Removing the fragment does not
     * clear this field, so onBackPressed also checks isVisible().
     */
    private WebPageFragment webPageFragment;
    private ActivitySettingBinding binding;
    private MenuAdapter menuAdapter;

    /**
     * Null until a VIEW intent carries these query parameters. The reset-password entry reads both
     * fields when it is clicked, not when the menu is built.
     */
    private String mobile;
    private String agentCode;

    /**
     * Removes the fragment from the container and puts back the screen's own title that
     * showWebPageFragment replaced.
     */
    private void hideWebPageFragment() {
        if (webPageFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(webPageFragment).commit();
        }
        binding.appBar.titleView.setText(getString(R.string.setting_title));
    }

    /**
     * Passes no extras (null), so the fields start empty unless the screen is opened by a VIEW
     * intent instead.
     */
    public static void launch(Context context, boolean createNewTask) {
        SettingsNavigator.startActivity(context, SettingActivity.class, createNewTask,
                null);
    }

    /**
     * Builds a new fragment on every call and puts it in the container in place of any current
     * one. The title bar shows the page title until hideWebPageFragment restores it.
     */
    private void showWebPageFragment(String url, String title) {
        webPageFragment = WebPageFragment.newInstance(this, WebPageFragment.class.getName(),
                url, title);
        replaceFragment(webPageFragment, ABOUT_TAG);
        binding.appBar.titleView.setText(title);
    }

    /**
     * Intents that are not VIEW return at once and leave the earlier values in place. A query
     * parameter missing from the URI sets its field to null, so "?mobile=X" with no agentCode
     * gives agentCode null.
     */
    private void parseIntentParams(Intent intent) {
        if (intent == null || !TextUtils.equals(Intent.ACTION_VIEW, intent.getAction())) {
            return;
        }

        Uri uri = intent.getData();
        if (uri != null) {
            mobile = uri.getQueryParameter(MOBILE_PARAM);
            agentCode = uri.getQueryParameter(AGENT_CODE_PARAM);
        }
    }

    /**
     * Uses add when the container is empty and replace otherwise, so the container holds at most
     * one fragment from this method. commit() schedules the transaction to run later, not at once.
     */
    private void replaceFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        Fragment fragmentInContainer = fragmentManager.findFragmentById(R.id.setting_fragment_container);
        if (fragmentInContainer == null) {
            fragmentTransaction.add(R.id.setting_fragment_container, fragment, tag);
        } else {
            fragmentTransaction.replace(R.id.setting_fragment_container, fragment, tag);
        }
        fragmentTransaction.commit();
    }

    /**
     * Each subscription is handed to addDisposable. All of them read views from binding, so this
     * must run after onCreate has set it.
     */
    private void bindClickListeners() {
        // initViews calls setChecked before this subscribes, and skipInitialValue drops the state
        // sent at subscribe time. Only a user toggle is written to KvStore.
        addDisposable(RxCompoundButton.checkedChanges(binding.recommend)
                .skipInitialValue()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isRecommended) throws Throwable {
                        KvStore.getDefault().putBoolean(RECOMMEND_PREF_KEY, isRecommended);
                    }
                })));

        // throttleFirst lets the first click in each one-second window through and drops the rest,
        // so a double tap runs the action once. The same step is used on the other buttons.
        addDisposable(RxView.clicks(binding.appBar.leftView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        onBackPressed();
                    }
                })));

        addDisposable(RxView.clicks(binding.exit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        // The exit button is visible only when initViews found a logged-in
                        // session.
                        SessionManager.getInstance().logout();
                    }
                })));

        addDisposable(RxView.clicks(binding.service)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        // The service and privacy pages open through SettingsNavigator, unlike the
                        // About and Feedback entries, which use the in-screen fragment.
                        SettingsNavigator.openUrl(SettingActivity.this,
                                UrlUtils.protocolUrl());
                    }
                })));

        addDisposable(RxView.clicks(binding.privacy)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        SettingsNavigator.openUrl(SettingActivity.this,
                                UrlUtils.privacyUrl());
                    }
                })));

        // Unlike the other buttons, this chain has no throttleFirst step.
        addDisposable(RxView.clicks(binding.customerService)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        // Asks for CALL_PHONE at run time. The rationale callback continues the
                        // request right away without showing anything, and a denial ends with no
                        // action.
                        AndPermission.with(SettingActivity.this)
                                .runtime()
                                .permission(Manifest.permission.CALL_PHONE)
                                .rationale(new Rationale<List<String>>() {
                                    @Override
                                    public void showRationale(Context context, List<String> permissions,
                                                              RequestExecutor executor) {
                                        executor.execute();
                                    }
                                })
                                .onGranted(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                        // The number is the text shown on the customer service
                                        // view with dashes removed, so "12-34-56" becomes
                                        // "123456".
                                        String customerService = getBinding(SettingActivity.this).customerService.getText()
                                                .toString()
                                                .replace("-", "");
                                        SettingsNavigator.callPhone(SettingActivity.this, customerService);
                                    }
                                })
                                .onDenied(new Action<List<String>>() {
                                    @Override
                                    public void onAction(List<String> permissions) {
                                    }
                                })
                                .start();

                    }
                })));
        addDisposable(RxView.clicks(binding.tpnsTokenCopy)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        // Copies whatever token text is currently shown into the clipboard as
                        // plain text, then confirms with a short toast.
                        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("TPNS Token", getBinding(SettingActivity.this).tpnsToken.getText());
                        cmb.setPrimaryClip(clipData);
                        Toast.makeText(SettingActivity.this, getString(R.string.setting_tpns_token_copy_success), Toast.LENGTH_SHORT).show();
                    }
                })));

        // 连续点击版本号 10 次后显示 TPNS Token
        Observable<Unit> versionClickObservable = RxView.clicks(binding.version).share();
        // share() lets the buffered stream and its debounce boundary use a single click
        // subscription. The debounce fires after 5 seconds with no clicks, which closes the
        // buffer, and the click count is the buffer's size. For example, 10 quick taps followed by
        // a 5-second pause give a list of 10.
        addDisposable(versionClickObservable
                .observeOn(AndroidSchedulers.mainThread())
                .buffer(versionClickObservable.debounce(5, TimeUnit.SECONDS))
                .map((new Function<List<Unit>, Integer>() {
                    @Override
                    public Integer apply(List<Unit> unitList) throws Throwable {
                        return unitList.size();
                    }
                })).observeOn(AndroidSchedulers.mainThread())
                .subscribe((new Consumer<Integer>() {
                    @Override
                    public void accept(Integer clickTimes) throws Throwable {
                        // The count must be exactly 10. A burst of 9 or 12 clicks does nothing,
                        // and the next burst starts counting from zero.
                        if (clickTimes == 10) {
                            getBinding(SettingActivity.this).tpnsLayout.setVisibility(View.VISIBLE);
                            // The token is read from the push SDK at the moment it is revealed,
                            // not when the screen is created.
                            getBinding(SettingActivity.this).tpnsToken.setText(XGPushConfig.getToken(
                                    getApplicationContext()));
                        }

                    }
                })));
    }

    /**
     * Returns the five menu entries in display order: reset password, clear cache, about,
     * feedback, check update.
     */
    private List<MenuEntity> buildMenuEntries() {
        List<MenuEntity> menuEntries = new ArrayList<>(5);

        menuEntries.add(new MenuEntity(R.drawable.ic_reset_password, R.string.action_reset_password,
                R.string.action_reset_password_sub, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third argument is 1 when an agent code came from the deep link and 0
                // otherwise. For example, a plain launch with no deep link leaves agentCode null,
                // which gives 0.
                ResetActivity.start(SettingActivity.this, false,
                        !TextUtils.isEmpty(getAgentCode(SettingActivity.this)) ? 1 : 0, getMobile(SettingActivity.this), getAgentCode(SettingActivity.this));
            }
        }));

        menuEntries.add(new MenuEntity(R.drawable.ic_clear_cache, R.string.action_clear_cache,
                R.string.action_clear_cache_sub, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears nothing itself. It posts a "clear_cache" event with a null value on RxBus
                // and shows the finish message at once, without waiting for any subscriber.
                RxBus.getInstance().post(new KeyValue<>("clear_cache", null));
                ToastUtils.showErrorToastRes(R.string.action_clear_cache_finish);
            }
        }));

        menuEntries.add(new MenuEntity(R.drawable.ic_about_us, R.string.action_about,
                R.string.action_about_sub, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = getString(R.string.action_about);
                // Shows the page in the in-screen fragment, so Back closes it before leaving the
                // screen.
                openWebPage(SettingActivity.this, UrlUtils.aboutUrl(), title);
            }
        }));

        menuEntries.add(new MenuEntity(R.drawable.ic_feedback, R.string.action_feedback,
                R.string.action_feedback_sub, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = getString(R.string.action_feedback);
                openWebPage(SettingActivity.this, UrlUtils.feedbackUrl(),
                        title);
            }
        }));

        menuEntries.add(new MenuEntity(R.drawable.ic_check_update,
                R.string.action_check_update, R.string.action_check_update_sub,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UpdateChecker.checkUpdate(SettingActivity.this, true);
                    }
                }));

        return menuEntries;
    }

    /**
     * Sets the views' starting state before any listener is bound.
     */
    private void initViews() {
        binding.appBar.titleView.setText(getString(R.string.setting_title));

        binding.appBar.leftView.setVisibility(View.VISIBLE);
        binding.version.setText(getString(R.string.setting_app_version, AppInfo.getVersionName(this)));
        // The exit button is shown only when a session is logged in; the check is made once, at
        // creation.
        binding.exit.setVisibility(SessionManager.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
        // The token area stays hidden until the version label gets a 10-click burst.
        binding.tpnsLayout.setVisibility(View.GONE);
        menuAdapter = new MenuAdapter(buildMenuEntries());
        binding.menus.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        binding.menus.setAdapter(menuAdapter);

        boolean recommended = KvStore.getDefault().getBoolean(RECOMMEND_PREF_KEY, false);
        binding.recommend.setChecked(recommended);
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible web page and stays on settings. Otherwise it performs the
        // normal Back action.
        if (webPageFragment != null && webPageFragment.isVisible()) {
            hideWebPageFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding is assigned here because parseIntentParams, initViews and bindClickListeners all
        // run after this line and depend on it.
        setContentView((binding = ActivitySettingBinding.inflate(getLayoutInflater())).getRoot());
        parseIntentParams(getIntent());
        initViews();
        bindClickListeners();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only refreshes mobile and agentCode on the running instance; the views are not rebuilt.
        // The reset-password entry still picks up the new values, because it reads the fields when
        // clicked.
        parseIntentParams(intent);
    }


    /**
     * Static access to the private members, used by the anonymous listeners in this class.
     */
    public static void openWebPage(SettingActivity activity, String url,
                                   String title) {
        activity.showWebPageFragment(url, title);
    }

    public static String getMobile(SettingActivity activity) {
        return activity.mobile;
    }

    public static String getAgentCode(SettingActivity activity) {
        return activity.agentCode;
    }

    public static ActivitySettingBinding getBinding(SettingActivity activity) {
        return activity.binding;
    }
}
