/*
 * Starts the app from its launcher against the backend replacement and steps through the consent
 * dialog and the splash countdown to the next screen, failing if either is missing. Each screen
 * passes through show, which prints its visible texts and writes a numbered PNG. The main looper
 * is idled after every step because posted work only runs when it is idled. The countdown loop
 * polls until the splash starts an activity, with a 20 second wall-clock limit, and takes a
 * picture each time the countdown text changes.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import testsupport.Backend;

/**
 * The README's start command: runs the app in Robolectric from its launcher, against the backend
 * replacement, through the consent dialog and the countdown to the login screen. Each screen is
 * printed with its visible texts and drawn to target/screens/NN-name.png (Robolectric's native
 * graphics, for this class only). The host only does what the user and the device do: it taps
 * "agree", allows the permissions asked for, and waits.
 * Not picked up by the normal test run; run it with
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "+w360dp-h640dp-xhdpi")
public class StartApp {

    /** Under the build folder (target, or -Dbuild.dir). */
    private static final File SCREENS = new File(System.getProperty("build.dir", "target"), "screens");
    /**
     * Numbers the pictures in order; it is raised before use, so the first file is 01.
     */
    private int screenCount;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("backend replacement at " + Backend.start().getUrl());

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity's class is loaded by name, so the run follows whatever the
        // manifest declares.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        idle();

        DialogFragment consent = findDialog((FragmentActivity) splash);
        // The splash is pictured before the null check, so its picture exists even when the dialog
        // is missing.
        show(splash.getClass().getSimpleName(), splash.getWindow().getDecorView());
        if (consent == null) {
            throw new AssertionError("no consent dialog on first start");
        }
        View dialogView = consent.getDialog().getWindow().getDecorView();
        show(consent.getClass().getSimpleName(), dialogView);

        // clickText returns the tapped button's label for the log.
        System.out.println("-> tap \"" + clickText(dialogView, "protocol_dialog_agree") + "\"");
        // The user allows what the app asks for.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);

        Intent next = null;
        String lastCountdown = null;
        long deadline = System.currentTimeMillis() + 20_000;
        while (next == null && System.currentTimeMillis() < deadline) {
            idle();
            TextView countdown = splash.findViewById(
                    splash.getResources().getIdentifier("splash_countdown", "id", app.getPackageName()));
            // A hidden countdown gives null, and no picture is taken.
            String text = countdown.isShown() ? countdown.getText().toString() : null;
            if (text != null && !text.equals(lastCountdown)) {
                lastCountdown = text;
                show(splash.getClass().getSimpleName() + " countdown", splash.getWindow().getDecorView());
            }
            // Sleeping between polls lets work off the main thread move on; the loop ends once the
            // splash has started a screen.
            next = shadowOf(splash).getNextStartedActivity();
            Thread.sleep(50);
        }
        if (next == null) {
            throw new AssertionError("the splash opened no screen");
        }
        // Robolectric only records the started intent, so the next screen is built from it by
        // hand.
        Activity login = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        idle();
        show(login.getClass().getSimpleName(), login.getWindow().getDecorView());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first DialogFragment whose dialog exists, or null when none does.
     */
    private static DialogFragment findDialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    private static String clickText(View root, String idName) {
        // The id is looked up by name at run time and the view is taken as a TextView.
        View v = root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
        v.performClick();
        return ((TextView) v).getText().toString();
    }

    /** Prints the screen's visible texts and writes its picture. */
    private void show(String name, View root) throws IOException {
        screenCount++;
        System.out.println();
        System.out.println("== screen " + screenCount + ": " + name);
        printTexts(root);
        layout(root);
        // layout ensures a non-zero size, since createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        SCREENS.mkdirs();
        // %02d pads the count: screen 3 named "A countdown" becomes 03-A-countdown.png.
        File png = new File(SCREENS, String.format("%02d-%s.png", screenCount, name.replace(' ', '-')));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + png.getPath());
    }

    private static void layout(View root) {
        // Only a view not yet laid out is measured: exactly the screen width and at most its
        // height, 720 by up to 1280 pixels for 360x640dp at xhdpi.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            android.util.DisplayMetrics dm = root.getResources().getDisplayMetrics();
            root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
    }

    private static void printTexts(View view) {
        // isShown is false when this view or any ancestor is hidden, so the whole hidden subtree
        // is skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText();
            // Non-empty text is printed, marked [field] for an EditText; an empty view falls back
            // to its hint.
            if (text.length() > 0) {
                System.out.println("   " + (view instanceof EditText ? "[field] " : "") + text);
            } else if (tv.getHint() != null) {
                System.out.println("   [field: " + tv.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are visited depth-first in child order, so the texts print in layout order.
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
