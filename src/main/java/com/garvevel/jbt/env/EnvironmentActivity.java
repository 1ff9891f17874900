/*
 * Lets the user pick an API environment from a spinner, edit its default and N22 hosts, and then
 * either save them or reset to the built-in hosts. onCreate builds the views, then wires the click
 * and selection streams, then starts observing the environment list from EnvironmentViewModel.
 * When the list arrives, the adapter is refilled and the spinner moves to the saved index, and
 * selecting an entry fills the address fields. Applying or resetting writes to the store through
 * the view model and then logs out, which relaunches the splash screen. The hosts currently in
 * effect are shown apart from the editable fields.
 */
package com.garvevel.jbt.env;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.common.SettingsNavigator;
import app.environment.EnvironmentAdapter;
import app.http.data.Resource;
import app.init.ToastUtils;

import com.garvevel.jbt.R;
import com.garvevel.jbt.base.view.BaseActivity;
import com.garvevel.jbt.databinding.ActivityEnvironmentBinding;
import com.garvevel.jbt.http.utils.Status;

import com.jakewharton.rxbinding4.view.RxView;
import com.jakewharton.rxbinding4.widget.RxAdapterView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import kotlin.Unit;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class EnvironmentActivity extends BaseActivity {
    private ActivityEnvironmentBinding binding;
    private EnvironmentViewModel viewModel;

    /**
     * Set from the latest successful load; it is still unset when setupAdapter first builds the
     * adapter, which is later refreshed through updateEnvironments.
     */
    private Map<String, Environment> environments;
    private EnvironmentAdapter adapter;

    public static void launch(Context context, boolean newTask) {
        SettingsNavigator.startActivity(context, EnvironmentActivity.class, newTask, null);
    }

    /**
     * Enables or disables both editable address fields, resets their input type to plain
     * multi-line text each time, and moves the cursor to the end of their text.
     */
    private void setInputsEnabled(boolean enabled) {
        binding.defaultAddress.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        binding.defaultAddress.setEnabled(enabled);
        binding.defaultAddress.setSelection(binding.defaultAddress.length());
        binding.n22Address.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        binding.n22Address.setEnabled(enabled);
        binding.n22Address.setSelection(binding.n22Address.length());
    }

    private void bindActions() {
        // 连续点击5次logo启动编辑环境地址输入
        Observable<Unit> click = RxView.clicks(binding.icon).share();
        // The shared click stream both fills the buffer and, through debounce, decides when it
        // closes, so a buffer is emitted once the logo has been idle for 5 seconds. Exactly 5
        // clicks in one burst enables editing; any other count, such as 4 or 6, disables it again.
        addDisposable(click.observeOn(AndroidSchedulers.mainThread()).buffer(click.debounce(5, TimeUnit.SECONDS)).map(new Function<List<Unit>, Integer>() {
            @Override
            public Integer apply(List<Unit> unitList) throws Throwable {
                return unitList.size();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer value) throws Throwable {
                setInputsEnabled(value == 5);
            }
        }));
        // 一秒钟防抖重置地址按钮
        addDisposable(RxView.clicks(binding.reset).throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Unit>() {
            @Override
            public void accept(Unit unit) {
                // The selection, hosts and session keys are cleared and the API clients rebuilt
                // before logout relaunches the splash screen.
                viewModel.clearSelection();
                viewModel.logout();
            }
        }));
        // 一秒钟防抖应用环境地址按钮
        addDisposable(RxView.clicks(binding.apply)
                .throttleFirst(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit value) {
                        // Both fields are trimmed, so a field holding only spaces counts as empty,
                        // and the apply stops with a toast before anything is saved.
                        String defaultAddress = binding.defaultAddress.getText().toString().trim();
                        // The ZBHZ host cannot be edited and is always saved as this relative
                        // path, the same value as its built-in fallback.
                        String zbhzAddress = "/prod/index.html#/";
                        String n22Address = binding.n22Address.getText().toString().trim();
                        if (TextUtils.isEmpty(defaultAddress) || TextUtils.isEmpty(n22Address)) {
                            ToastUtils.showToastRes(R.string.env_apply_fail);
                            return;
                        }

                        // Hosts and the current spinner position are saved together, so reopening
                        // this screen selects the same entry; logout runs only after the hosts are
                        // stored and the API clients rebuilt.
                        viewModel.saveHosts(defaultAddress, zbhzAddress, n22Address, binding.spinner.getSelectedItemPosition());
                        viewModel.logout();
                    }
                }));
        // 下拉框配置环境监听
        addDisposable(RxAdapterView.itemSelections(binding.spinner).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer selected) {
                // A selection overwrites both editable fields with that environment's hosts; a
                // null item leaves them unchanged.
                Environment environment = adapter.getItem(selected);
                if (environment != null) {
                    binding.defaultAddress.setText(environment.getDefaultHost());
                    binding.n22Address.setText(environment.getN22Host());
                }
            }
        }));
    }

    private void setupAdapter() {
        adapter = new EnvironmentAdapter(environments);
        binding.spinner.setAdapter(adapter);
    }

    /**
     * Editing starts disabled, and only the five-click logo gesture enables it.
     */
    private void initViews() {
        binding.appBar.titleView.setText(getString(R.string.env_title));

        setInputsEnabled(false);
        setupAdapter();

        fillDefaultHosts();
    }

    /**
     * Shows the stored hosts or their built-in fallbacks, independent of the spinner.
     */
    private void fillDefaultHosts() {
        binding.currentDefaultAddress.setText(Environment.getDefaultApiHost());
        binding.currentN22Address.setText(Environment.getN22ApiHost());
    }

    /**
     * The loading dialog is shown after the observer is registered. Every emitted value dismisses
     * it, and an error, a null resource or a null map ends with a failure toast.
     */
    private void init() {
        viewModel = new ViewModelProvider(this).get(EnvironmentViewModel.class);
        viewModel.getEnvironments().observe(this, new Observer<Resource<Map<String, Environment>>>() {
            @Override
            public void onChanged(Resource<Map<String, Environment>> data) {
                dismissLoading();
                if (data == null || data.status == Status.ERROR) {
                    ToastUtils.showToastRes(R.string.env_load_fail);
                    return;
                }

                if (data.status == Status.SUCCESS) {
                    if (data.data == null) {
                        ToastUtils.showToastRes(R.string.env_load_fail);
                        return;
                    }
                    environments = data.data;
                    adapter.updateEnvironments(environments);
                    // When nothing has been stored, as after a reset, the saved index defaults to
                    // 0.
                    int selectedIndex = viewModel.getSelectedIndex();
                    binding.spinner.setSelection(selectedIndex);
                }
            }
        });

        showLoadingCancelable(getString(R.string.env_loading), false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityEnvironmentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The views and the adapter must exist before bindActions subscribes to them, and the
        // adapter must exist before init pushes loaded data into it.
        initViews();
        bindActions();
        init();
    }
}
