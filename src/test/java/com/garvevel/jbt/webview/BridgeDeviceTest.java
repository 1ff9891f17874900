/*
 * Checks the bridge's device actions. getOpenId and getDeviceInfo read ANDROID_ID, which setUp
 * writes into the Secure settings before the page opens. getContacts queries the contacts
 * provider, which the contacts test replaces with DeviceContacts registered under the contacts
 * authority, with READ_CONTACTS granted. That answer arrives asynchronously; it wraps a success
 * flag and a msg string that itself holds a JSON array of contacts.
 */
package com.garvevel.jbt.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.WebBridgePage;

/** The device actions of the bridge: ANDROID_ID, the device's description and its contacts. */
@RunWith(RobolectricTestRunner.class)
public class BridgeDeviceTest {

    private WebBridgePage page;

    @Before
    public void setUp() {
        // Written before the page opens, so every action that reads ANDROID_ID sees this value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3");
        page = WebBridgePage.open("/acmeco/mobile/home");
    }

    @Test
    public void openIdIsTheAndroidId() {
        assertEquals("a1b2c3", page.call("{\"action\":\"getOpenId\",\"success\":\"ok\"}").value);
    }

    @Test
    public void deviceInfoDescribesThisDevice() throws Exception {
        JSONObject info = new JSONObject(page.call("{\"action\":\"getDeviceInfo\",\"success\":\"ok\"}").value);
        assertEquals("android", info.getString("type"));
        assertEquals(Build.MODEL, info.getString("model"));
        assertEquals(Build.MANUFACTURER, info.getString("manufacturer"));
        // udid carries the same ANDROID_ID that getOpenId answers.
        assertEquals("a1b2c3", info.getString("udid"));
    }

    @Test
    public void contactsWithPhoneNumbersAreSent() throws Exception {
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

        // awaitCall waits for the answer, because the contacts come back after the call returns.
        JSONObject response = new JSONObject(page.awaitCall("{\"action\":\"getContacts\",\"success\":\"ok\"}").value);
        assertEquals(true, response.getBoolean("success"));
        JSONArray contacts = new JSONArray(response.getString("msg"));
        // Only the first of the provider's two rows has has_phone_number set, so exactly one
        // contact is expected, carrying its single number.
        assertEquals(1, contacts.length());
        assertEquals("Zhang San", contacts.getJSONObject(0).getString("fullName"));
        assertEquals("13800000001", contacts.getJSONObject(0).getJSONArray("phoneNos").getString(0));
    }

    /** The device's contacts: one with a phone number, one without. */
    public static class DeviceContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true lets setupContentProvider register the provider as created.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The Contacts URI gets the contact list; every other URI is treated as the
            // phone-number query.
            if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
                cursor.addRow(new Object[]{1, "Zhang San", 1});
                cursor.addRow(new Object[]{2, "Li Si", 0});
                return cursor;
            }
            MatrixCursor phones = new MatrixCursor(new String[]{"data1"});
            // The first selection argument is taken as the contact id: id 1, or no arguments at
            // all, yields the number, so any other id gets an empty cursor.
            if (args == null || "1".equals(args[0])) {
                phones.addRow(new Object[]{"13800000001"});
            }
            return phones;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
