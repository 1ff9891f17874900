/*
 * Shows the preferences screen from R.xml.preferences and keeps the fragment instance across
 * configuration changes.
 */
package com.garvevel.jbt.ui.lock;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.garvevel.jbt.R;

public class LockPreferenceFragment extends PreferenceFragment {
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        addPreferencesFromResource(R.xml.preferences);
    }
}
