/*
 * Tests the location and openLocation actions against MapBridge, which supplies the device fix,
 * the location switch and the address found for the fix. Each test opens home and sends the action
 * with success "located" and fail "failed". It then polls the main looper with await until an
 * answer appears, because the fix, the settings prompt and the permission flow all finish
 * asynchronously. The After hook resets MapBridge, so that location switched off in one test does
 * not carry into the next.
 */
package com.garvevel.jbt.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooperWait.await;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.garvevel.jbt.home.HomeActivity;
import com.yanzhenjie.permission.bridge.BridgeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import testsupport.MapBridge;

/** The page's location / openLocation: one fix of the device, or why there is none. */
@RunWith(RobolectricTestRunner.class)
public class BridgeLocationTest {

    /**
     * %s takes the action name; both actions share the same answer functions.
     */
    private static final String CALL = "{\"action\":\"%s\",\"success\":\"located\",\"fail\":\"failed\"}";

    @After
    public void reset() {
        MapBridge.reset();
    }

    @Test
    public void locationAnswersTheDeviceFixWithItsAddress() throws Exception {
        HomeActivity home = MapBridge.openHome();
        MapBridge.call(home, String.format(CALL, "location"));
        await(() -> MapBridge.answer(home, "located") != null);

        JSONObject info = new JSONObject(MapBridge.answer(home, "located"));
        // errorCode 0 marks a fix; latitude and longitude must match MapBridge's values to within
        // 1e-9.
        assertEquals(0, info.getInt("errorCode"));
        assertEquals(MapBridge.LAT, info.getDouble("latitude"), 1e-9);
        assertEquals(MapBridge.LNG, info.getDouble("longitude"), 1e-9);
        // The city, district and place name are the address that MapBridge supplies for its fix.
        assertEquals("上海市", info.getString("city"));
        assertEquals("浦东新区", info.getString("district"));
        assertEquals("陆家嘴(地铁站)", info.getString("name"));
    }

    @Test
    public void locationOffFailsWithAPP00005AndOffersTheSettings() throws Exception {
        HomeActivity home = MapBridge.openHome();
        // With location off, openLocation both fails with APP-00005 and shows a prompt.
        MapBridge.setLocationOn(false);
        MapBridge.call(home, String.format(CALL, "openLocation"));
        await(() -> MapBridge.answer(home, "failed") != null);

        assertEquals("APP-00005", new JSONObject(MapBridge.answer(home, "failed")).getString("code"));
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((AlertDialog) prompt).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the positive click lets the posted start run, so the settings intent is
        // recorded on home's shadow.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
    }

    @Test
    public void deniedPermissionFailsWithAPP00004() throws Exception {
        HomeActivity home = MapBridge.openHome();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        // With both location permissions denied, the call starts AndPermission's BridgeActivity to
        // ask, so the wait is for a started activity, not an answer.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        MapBridge.call(home, String.format(CALL, "location"));
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        // AndPermission's own screen asks the system, and the user refuses.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, ask).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(bridge).getLastRequestedPermission();
        // The results array has one entry per requested permission, in request order, and both are
        // denied.
        bridge.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        await(() -> MapBridge.answer(home, "failed") != null);

        assertEquals("APP-00004", new JSONObject(MapBridge.answer(home, "failed")).getString("code"));
        // A refusal must answer only the fail function.
        assertNull(MapBridge.answer(home, "located"));
    }
}
