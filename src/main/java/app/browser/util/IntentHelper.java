/*
 * Static helpers that hand a phone number, address or link to another activity through an Intent,
 * copy text to the clipboard, and set an activity's orientation or a window's fullscreen flags.
 * Each intent method builds its intent and starts it at once with the given context, passing any
 * exception from startActivity on to the caller.
 */
package app.browser.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Window;
import android.view.WindowManager;

import com.telmevik.browser.browser.WFBrowserActivity;

public class IntentHelper {
    public static void callUri(Context context, Uri uri) {
        // ACTION_CALL dials straight away and needs the CALL_PHONE permission.
        context.startActivity(new Intent(Intent.ACTION_CALL, uri));
    }

    public static void callNumber(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }

    /**
     * The clip label is empty; only the plain text is set.
     */
    public static void copyToClipboard(String source, Context context) {
        try {
            ((android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", source));
        } catch (Exception ex) {
            // clipboard unavailable; ignored
        }
    }

    public static void sendToUri(Context context, Uri uri) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, uri));
    }

    public static void sendEmail(Context context, String email) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));

    }


    public static void openInBrowser(Context context, String url) {
        // Explicit intent to the app's own browser activity, with the address passed under the
        // "url" extra.
        Intent intentToUrl = new Intent(context, WFBrowserActivity.class);
        intentToUrl.putExtra("url", url);
        context.startActivity(intentToUrl);
    }

    public static void sendToUriAlt(Context context, Uri uri) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, uri));
    }

    public static void sendSms(Context context, String number) {
        context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + number)));
    }

    public static void sendSmsWithBody(Context context, String number, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("sms:" + number));
        // A null body leaves out the sms_body extra rather than sending an empty one.
        if (body != null) {
            intent.putExtra("sms_body", body);
        }
        context.startActivity(intent);
    }

    public static void setOrientation(Activity host, int orientation) {
        // Skips the call when that orientation is already requested.
        if (host.getRequestedOrientation() != orientation) {
            host.setRequestedOrientation(orientation);
        }
    }

    public static void setFullscreen(Window window, boolean fullscreen) {
        if (fullscreen) {
            // The opposite flag is cleared each time, so this method never leaves both flags set.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

}
