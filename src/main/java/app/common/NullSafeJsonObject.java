package app.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject read from text that may be null, empty or invalid; such text gives an empty object.
 */
public class NullSafeJsonObject extends JSONObject {

    public NullSafeJsonObject(String json) {
        super();
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            JSONObject source = new JSONObject(json);
            java.util.Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                put(key, source.get(key));
            }
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
    }
}
