/*
 * Hosts the password reset screens in a navigation host. start packs a ResetExtras into the launch
 * bundle. onCreate reads it back, titles the app bar from its type and makes it the default of a
 * graph argument. The app bar's left button and the system back both end in onBackPressed, which
 * ignores back on the resetMobileFragment destination when type is 2. commitFragment and
 * addFragment put fragments straight into the host container through the FragmentManager,
 * bypassing the NavController.
 */
package com.garvevel.jbt.reset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavArgument;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.garvevel.jbt.R;
import com.garvevel.jbt.base.view.BaseActivity;
import com.garvevel.jbt.databinding.ActivityResetBinding;
import com.garvevel.jbt.reset.model.ResetExtras;
import com.garvevel.jbt.reset.viewmodel.ResetViewModel;

import app.common.SettingsNavigator;
import com.jakewharton.rxbinding4.view.RxView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

public class ResetActivity extends BaseActivity {

    /**
     * Key for the ResetExtras in the launch bundle and for the graph argument that carries it to
     * destinations.
     */
    public static final String EXTRAS_KEY = "com.garvevel.jbt.reset.extras";

    public ResetExtras extras;

    private ActivityResetBinding binding;

    private NavHostFragment navHostFragment;

    private NavController navController;

    /**
     * type sets the title and the back rule. mobile and agentCode may be null.
     */
    public static void start(Context context, boolean isFinish, int type, @Nullable String mobile, @Nullable String agentCode) {
        ResetExtras extras = new ResetExtras(type, mobile, agentCode);
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRAS_KEY, extras);
        SettingsNavigator.startActivity(context, ResetActivity.class, isFinish, bundle);
    }

    private void parseIntentExtras(Intent intent) {
        if (intent == null
                || intent.getExtras() == null
                || intent.getExtras().getParcelable(EXTRAS_KEY) == null) {
            // Falls back to an empty ResetExtras when the intent, its extras or the parcel is
            // missing. extras is therefore non-null afterwards, and getType can be called on it
            // without a check.
            extras = new ResetExtras();
        } else {
            extras = intent.getExtras().getParcelable(EXTRAS_KEY);
        }
    }

    private void setupListeners() {
        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public void onDestinationChanged(@NonNull NavController controller,
                                             @NonNull NavDestination destination,
                                             @Nullable Bundle arguments) {

            }
        });
        // throttleFirst passes the first tap and drops further taps for one second, so rapid taps
        // cause one back press.
        addDisposable(RxView.clicks(binding.appBar.leftView)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Unit>() {
                    @Override
                    public void accept(Unit unit) {
                        onBackPressed();
                    }
                }));
    }

    private void initViews() {
        binding.appBar.leftView.setVisibility(View.VISIBLE);
        binding.appBar.titleView.setText(ResetViewModel.getActionTitle(extras.getType()));
        // The cast expects reset_host_fragment to still hold the NavHostFragment. navController,
        // set here, is used by setupListeners and onBackPressed.
        navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.reset_host_fragment);
        navController = navHostFragment.getNavController();
        // Makes extras the default value of the EXTRAS_KEY argument on the graph, so destinations
        // reading that key receive the activity's extras without each navigation passing them.
        navController.getGraph().addArgument(EXTRAS_KEY, new NavArgument.Builder()
                .setDefaultValue(extras)
                .build());
    }


    public void addFragment(Fragment fragment, String tag) {
        commitFragment(fragment, tag, false);
    }

    /**
     * Adds when the container is empty and replaces its fragment otherwise. An unnamed back stack
     * entry lets back restore the previous fragment. commit schedules the transaction rather than
     * running it at once.
     */
    public void commitFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragmentById = fragmentManager.findFragmentById(R.id.reset_host_fragment);
        if (fragmentById == null) {
            transaction.add(R.id.reset_host_fragment, fragment, tag);
        } else {
            transaction.replace(R.id.reset_host_fragment, fragment, tag);
        }
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // 类型 2 时停留在手机号页面，不允许返回
        if (extras.getType() == 2) {
            NavDestination destination = navController.getCurrentDestination();
            if (destination != null && destination.getId() == R.id.resetMobileFragment) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityResetBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Order matters: initViews reads the extras set by parseIntentExtras, and setupListeners
        // uses the navController set by initViews.
        parseIntentExtras(getIntent());
        initViews();
        setupListeners();
    }
}
