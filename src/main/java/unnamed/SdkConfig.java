package unnamed;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The ad configuration the app ships as raw resources. Each resource is a JSON object whose arrays
 * "places", "keys", "caches" and "groups" add to the settings of that name (as AdConfigManager
 * reads them), whose "reportAllEvent" turns on reporting of every ad event, and whose "platforms"
 * object gives networks their parameters: {"admob": {"common_test_device": ["id"]}}.
 */
public class SdkConfig {
    private static final String TAG = "SdkConfig";
    private final JSONObject mSettings = new JSONObject();
    private final Map<AdPlatform, AdRequestParams> mAdConfig = new HashMap<>();
    private final Bundle mExtras = new Bundle();
    private boolean mReportAllEvent;

    public SdkConfig() {
        for (AdPlatform platform : AdPlatform.values()) {
            mAdConfig.put(platform, new PlatformAdapter());
        }
    }

    public void setAdPlacesResource(Context context, int rawRes) {
        read(context, rawRes);
    }

    public void setNativeAdViewResource(Context context, int rawRes) {
        read(context, rawRes);
    }

    public void setAdmobIdMapResource(Context context, int rawRes) {
        read(context, rawRes);
    }

    private void read(Context context, int rawRes) {
        try (InputStream in = context.getResources().openRawResource(rawRes)) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            mReportAllEvent |= json.optBoolean("reportAllEvent");
            JSONObject platforms = json.optJSONObject("platforms");
            if (platforms != null) {
                readParameters(platforms);
            }
            for (Iterator<String> names = json.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONArray items = json.optJSONArray(name);
                for (int i = 0; items != null && i < items.length(); i++) {
                    mSettings.append(name, items.get(i));
                }
            }
        } catch (IOException | JSONException e) {
            AdLogger.error(TAG, "read config " + rawRes, e);
        }
    }

    /**
     * A list becomes a string list, true or false a boolean, any other value a string.
     */
    private void readParameters(JSONObject platforms) throws JSONException {
        for (Iterator<String> names = platforms.keys(); names.hasNext(); ) {
            String name = names.next();
            Bundle bundle = mAdConfig.get(AdPlatform.fromName(name)).getParameters();
            JSONObject parameters = platforms.getJSONObject(name);
            for (Iterator<String> keys = parameters.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = parameters.get(key);
                if (value instanceof JSONArray) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < ((JSONArray) value).length(); i++) {
                        list.add(((JSONArray) value).getString(i));
                    }
                    bundle.putStringArrayList(key, list);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else {
                    bundle.putString(key, value.toString());
                }
            }
        }
    }

    private String getSettings(String name) {
        JSONArray items = mSettings.optJSONArray(name);
        return items == null ? "[]" : items.toString();
    }

    public String getPlaceConfig() {
        return getSettings("places");
    }

    public String getKeyConfig() {
        return getSettings("keys");
    }

    public String getGroupConfig() {
        return getSettings("groups");
    }

    public String getCacheConfig() {
        return getSettings("caches");
    }

    public boolean isReportAllEvent() {
        return mReportAllEvent;
    }

    public Map<AdPlatform, AdRequestParams> getAdConfig() {
        return mAdConfig;
    }

    public AdRequestParams getPlatformAdapter(AdPlatform platform) {
        return mAdConfig.get(platform);
    }

    /**
     * Parameters every platform gets on top of its own.
     */
    public Bundle getExtras() {
        return mExtras;
    }
}
