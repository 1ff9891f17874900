/*
 * Static checks on mobile numbers and passwords using precompiled patterns. Each check refuses
 * null or empty input before matching. A masking formatter is built on the looser number check.
 */
package app.init;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 手机号与密码校验
 */
public class PhoneUtils {

    /**
     * Eleven figures starting with 1.
     */
    private static final Pattern MOBILE_NUMBER = Pattern.compile("^1\\d{10}$");

    /**
     * Eleven figures whose first two are 13 to 19, the prefixes mainland mobile numbers use.
     */
    private static final Pattern VALID_MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 8 to 16 letters, figures or symbols without spaces, with at least one letter and one figure
     * (the rule reset_password_subtitle states).
     */
    private static final Pattern VALID_PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)[\\x21-\\x7E]{8,16}$");

    private PhoneUtils() {
    }

    /**
     * Looser than isValidMobile: "12345678901" passes here but fails there, since only the leading
     * 1 is checked.
     */
    public static boolean isMobileNumber(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE_NUMBER.matcher(mobile).matches();
    }

    public static boolean isValidMobile(String mobile) {
        return !TextUtils.isEmpty(mobile) && VALID_MOBILE.matcher(mobile).matches();
    }

    public static boolean isValidPassword(String password) {
        return !TextUtils.isEmpty(password) && VALID_PASSWORD.matcher(password).matches();
    }

    /**
     * Hides the middle four figures of an eleven-figure number, e.g. "13812345678" becomes
     * "138****5678". Anything else is returned as it is, null as "".
     */
    public static String formatMobile(String mobile) {
        // Masking only needs eleven figures, so it uses the looser check. For example,
        // "12345678901" becomes "123****8901", built from substring(0, 3) and substring(7).
        if (!isMobileNumber(mobile)) {
            return mobile == null ? "" : mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
