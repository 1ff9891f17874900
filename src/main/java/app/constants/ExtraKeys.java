/*
 * Two extra-key constants; the first one's value omits the _NAME suffix of its field name.
 */
package app.constants;

public class ExtraKeys {
    //跳页各情况的extrakey
    public static final String EXTRA_KEY_REQUEST_CODE_NAME = "EXTRA_KEY_REQUEST_CODE";
    public static final String CHAT_INFO_EXTRA = "chatInfo";
}
