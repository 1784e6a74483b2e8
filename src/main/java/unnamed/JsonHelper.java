package unnamed;

import org.json.JSONObject;

import java.util.Map;

/**
 * Writes maps (nested maps and lists included) as JSON text.
 */
public class JsonHelper {

    public static String toJson(Object value) {
        return new JSONObject((Map<?, ?>) value).toString();
    }
}
