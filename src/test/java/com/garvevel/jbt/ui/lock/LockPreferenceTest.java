/*
 * Drives the settings screen under Robolectric to check that a page's appLockSetting bridge call
 * starts LockPreferenceActivity, and that this activity shows a preference fragment with an
 * app_lock entry. The test starts the backend, clicks a menu row to open a web page, and takes the
 * JavaScript interface registered on the WebView. It then sends that interface the action as JSON.
 * The main looper is idled after the click and after the call so that posted work runs before the
 * next lookup.
 */
package com.garvevel.jbt.ui.lock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceFragment;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.garvevel.jbt.R;
import com.garvevel.jbt.setting.SettingActivity;
import com.garvevel.jbt.webview.WebJavaScriptInterface;
import testsupport.Backend;
import testsupport.ScreensSupport;

@RunWith(RobolectricTestRunner.class)
public class LockPreferenceTest {

    @Test
    public void appLockSettingFromAPageOpensTheLockPreferences() {
        Backend.start();
        // a backend page in a web container: the settings' feedback row
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        RecyclerView menus = settings.findViewById(R.id.setting_menus);
        // Position 3 is the fourth row; its view holder exists because setup() has already laid
        // out the list.
        menus.findViewHolderForAdapterPosition(3).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = ScreensSupport.find(settings.getWindow().getDecorView(), WebView.class);
        // The bridge is fetched by the name it was registered under on the WebView; the cast fails
        // if an object of another type was registered there.
        WebJavaScriptInterface bridge = (WebJavaScriptInterface) shadowOf(webView).getJavascriptInterface("__EBAO_JSSDK");

        bridge.callNative("{\"action\":\"appLockSetting\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The bridge starts the activity from the settings activity, so that activity's shadow
        // records the intent; a null here means nothing was started.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(LockPreferenceActivity.class.getName(), intent.getComponent().getClassName());
        // Building from the recorded intent runs the lock screen with the extras the bridge put on
        // it.
        LockPreferenceActivity lock = Robolectric.buildActivity(LockPreferenceActivity.class, intent).setup().get();
        PreferenceFragment fragment = (PreferenceFragment) lock.getFragmentManager().findFragmentById(android.R.id.content);
        assertNotNull(fragment.findPreference("app_lock"));
    }
}
