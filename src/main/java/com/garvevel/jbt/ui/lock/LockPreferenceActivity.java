/*
 * Settings screen whose whole content is LockPreferenceFragment, placed over android.R.id.content
 * by the platform FragmentManager.
 */
package com.garvevel.jbt.ui.lock;

import android.content.Context;
import android.os.Bundle;

import com.garvevel.jbt.base.view.BaseActivity;

import app.common.SettingsNavigator;

/**
 * 应用锁设置页: hosts LockPreferenceFragment.
 */
public class LockPreferenceActivity extends BaseActivity {

    public static void start(Context context) {
        // Passes false for isAuthorize and no extras.
        SettingsNavigator.startActivity(context, LockPreferenceActivity.class, false, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment retains itself, so after a recreation the restored one stays.
        if (savedInstanceState == null) {
            // Uses the platform fragment manager, not the androidx one.
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new LockPreferenceFragment())
                    .commit();
        }
    }
}
