package app.common;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * The device's default user agent, as a WebView would send it.
 */
public final class UserAgentUtils {

    private UserAgentUtils() {
    }

    /**
     * Falls back to the "http.agent" system property when WebView can't give one. Any "%" is left
     * out, because callers pass the result through String.format.
     */
    public static String getUserAgent(Context context) {
        String userAgent;
        try {
            userAgent = WebSettings.getDefaultUserAgent(context);
        } catch (RuntimeException e) {
            userAgent = System.getProperty("http.agent");
        }
        return userAgent == null ? "" : userAgent.replace("%", "");
    }
}
