/*
 * Reads the stored cookie strings from SharedPreferences and returns them in a new list.
 */
package net.cookie;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Cookies kept in the app's "cookies" preferences, one header value each.
 */
public class CookieStore {

    public static List<String> getCookies(Context context) {
        // The set from getStringSet must not be changed, so it is copied; a missing key gives an
        // empty list, and the order is not fixed.
        return new ArrayList<>(context.getSharedPreferences("cookies", Context.MODE_PRIVATE)
                .getStringSet("cookies", Collections.<String>emptySet()));
    }
}
