/*
 * Keeps config values in one static map filled from a raw JSON resource. Every typed getter reads
 * through getString, so a key that is absent or null in the map comes back as "" and then parses
 * to false or 0.
 */
package com.lansaren.opensdk.core;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import unnamed.JsonUtils;

/**
 * Remote config values. Until fetched values arrive, the defaults shipped with the app answer; an
 * unknown key gives false / 0 / "".
 */
public class EyuRemoteConfigHelper {
    private static final String TAG = "EyuRemoteConfigHelper";
    private static final Map<String, Object> sValues = new HashMap<>();

    /**
     * Loads the defaults from a raw JSON object resource.
     */
    public static void setDefaults(Context context, int rawRes) {
        try (InputStream in = context.getResources().openRawResource(rawRes)) {
            // putAll keeps the keys from earlier calls and overwrites repeated ones. An
            // IOException is only logged, and the map stays as it was.
            sValues.putAll(JsonUtils.toMap(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        } catch (IOException e) {
            Log.e(TAG, "setDefaults error", e);
        }
    }

    public static boolean getBoolean(String key) {
        // Boolean.parseBoolean is true only for "true" in any letter case, so "1", "yes" and ""
        // all give false.
        return Boolean.parseBoolean(getString(key));
    }

    public static int getInt(String key) {
        try {
            // The value is parsed as a double and cast, so "3.0" gives 3 and "2.9" gives 2
            // (truncated toward zero). "" or "abc" throw and give 0.
            return (int) Double.parseDouble(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static float getFloat(String key) {
        try {
            return Float.parseFloat(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getString(String key) {
        Object value = sValues.get(key);
        return value == null ? "" : value.toString();
    }
}
