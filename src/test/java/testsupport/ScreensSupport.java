/*
 * Searches a view tree depth first, checking each view before its children, and returns the first
 * view of the type, or null. A view that is not a ViewGroup has no children to visit.
 */
package testsupport;

import android.view.View;
import android.view.ViewGroup;

/** A screen's views as the tests look them up. */
public final class ScreensSupport {

    private ScreensSupport() {
    }

    /** The first view of the type in the tree, depth first, or null. */
    public static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        // The instanceof check in the loop condition ends the loop at once for a view with no
        // children.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
