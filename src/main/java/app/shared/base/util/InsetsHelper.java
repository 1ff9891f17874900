/*
 * Hooks an activity's decor view so a caller hears about system-bar insets. applyInsets installs
 * the insets listener, then requests a dispatch so the first call comes without waiting for a
 * layout change.
 */
package app.shared.base.util;

import android.app.Activity;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Reports the system bars' insets of an activity's window.
 */
public final class InsetsHelper {

    private InsetsHelper() {
    }

    public interface OnInsetsChangedListener {
        /**
         * @param insets  the status and navigation bars' insets
         * @param visible whether the navigation bar is visible
         */
        void onInsetsChanged(Insets insets, boolean visible);
    }

    /**
     * Listens on the decor view and asks for a fresh dispatch; the listener then runs on every
     * insets change, on the main thread. The insets are passed on unconsumed.
     */
    public static void applyInsets(Activity activity, final OnInsetsChangedListener listener) {
        View decorView = activity.getWindow().getDecorView();
        // Replaces any insets listener already set on the decor view, so a second call takes over
        // from the first.
        ViewCompat.setOnApplyWindowInsetsListener(decorView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                listener.onInsetsChanged(insets.getInsets(WindowInsetsCompat.Type.systemBars()),
                        insets.isVisible(WindowInsetsCompat.Type.navigationBars()));
                // Running the view's default handling keeps the window laid out as if no listener
                // were there.
                return ViewCompat.onApplyWindowInsets(v, insets);
            }
        });
        ViewCompat.requestApplyInsets(decorView);
    }
}
