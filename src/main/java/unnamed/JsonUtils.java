/*
 * Parses JSON text with org.json, then converts the tree recursively. The two public entry points
 * hand the parsed array or object to toList or toMap, which send every element through toValue.
 * toValue recurses back into them for nested containers and normalises scalars. Malformed text
 * surfaces as an IllegalArgumentException wrapping the JSONException.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON text into plain Java values: objects as Map, arrays as List, whole numbers as Long,
 * other numbers as Double.
 */
public class JsonUtils {

    public static List<Object> parseArray(String json) {
        try {
            return toList(new JSONArray(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Map<String, Object> toMap(String json) {
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(toValue(array.get(i)));
        }
        return list;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        }
        // JSONObject.NULL becomes a real null, so "[1, null]" yields a list of 1L and null.
        if (value == JSONObject.NULL) {
            return null;
        }
        // Integer and Long both widen to Long, so callers see one type for whole numbers whatever
        // size org.json parsed them at.
        if (value instanceof Integer || value instanceof Long) {
            return ((Number) value).longValue();
        }
        // Any other Number, such as a Double, becomes a double; strings and booleans fall through
        // unchanged.
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value;
    }
}
