/*
 * Gathers ad settings from one or more raw JSON resources into one accumulated state. Each read
 * merges into what earlier reads left: arrays append under their key, the report-all flag only
 * ever turns on, and platform parameters go into per-platform Bundles created up front. The
 * getters then serve the merged arrays as JSON text and hand out the live parameter map and
 * Bundles.
 */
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
 * reads them), whose "reportAllEvent" turns on reporting of every ad event, and whose
 * "parameters" ({"<platform name>": {"<name>": string, boolean or array of strings}}) add to the
 * platforms' parameters.
 */
public class SdkConfig {
    private static final String TAG = "SdkConfig";
    /**
     * Every top-level array of every resource read, merged by key. For example, reading
     * {"places":[a]} and then {"places":[b]} leaves "places" as [a, b].
     */
    private final JSONObject mSettings = new JSONObject();
    private final Map<AdPlatform, AdRequestParams> mAdConfig = new HashMap<>();
    private final Bundle mExtras = new Bundle();
    private boolean mReportAllEvent;

    public SdkConfig() {
        // Each platform has its parameter holder from the start, so readParameters and
        // getPlatformAdapter find one for any AdPlatform value.
        for (AdPlatform platform : AdPlatform.values()) {
            mAdConfig.put(platform, new PlatformAdapter());
        }
    }

    /**
     * All three setters run the same read; which one is called does not change how the resource is
     * parsed.
     */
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
            // OR-ing keeps the flag on once any resource set it; a later false or missing value
            // cannot clear it.
            mReportAllEvent |= json.optBoolean("reportAllEvent");
            JSONObject parameters = json.optJSONObject("parameters");
            if (parameters != null) {
                readParameters(parameters);
            }
            for (Iterator<String> names = json.keys(); names.hasNext(); ) {
                String name = names.next();
                // Non-array values such as "parameters" or "reportAllEvent" give null here and are
                // skipped. Any other array key is merged, not only the four named ones.
                JSONArray items = json.optJSONArray(name);
                for (int i = 0; items != null && i < items.length(); i++) {
                    mSettings.append(name, items.get(i));
                }
            }
        } catch (IOException | JSONException e) {
            // A failure stops this resource part-way, and whatever flag, parameters and array
            // items were applied before it stay.
            AdLogger.error(TAG, "read config " + rawRes, e);
        }
    }

    private void readParameters(JSONObject platforms) throws JSONException {
        for (Iterator<String> platformNames = platforms.keys(); platformNames.hasNext(); ) {
            String platformName = platformNames.next();
            JSONObject values = platforms.getJSONObject(platformName);
            Bundle parameters = mAdConfig.get(AdPlatform.fromName(platformName)).getParameters();
            for (Iterator<String> names = values.keys(); names.hasNext(); ) {
                String name = names.next();
                Object value = values.get(name);
                if (value instanceof Boolean) {
                    parameters.putBoolean(name, (Boolean) value);
                } else if (value instanceof JSONArray) {
                    ArrayList<String> items = new ArrayList<>();
                    for (int i = 0; i < ((JSONArray) value).length(); i++) {
                        items.add(((JSONArray) value).getString(i));
                    }
                    parameters.putStringArrayList(name, items);
                } else {
                    // Anything else is stored as its string form, so a number 3 becomes "3".
                    parameters.putString(name, String.valueOf(value));
                }
            }
        }
    }

    private String getSettings(String name) {
        JSONArray items = mSettings.optJSONArray(name);
        // A key that no resource supplied yields the empty array text, never null.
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
