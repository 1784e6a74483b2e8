/*
 * Stand-in for the ThinkingData analytics client (not served as a jar; no server is reached). The
 * work is done here: super properties merge into every event, a timed event gets its "#duration",
 * a first event is kept once, an updatable event merges by id, and user-profile operations apply
 * to a profile held here. Each event, and the profile after each operation, is printed to standard
 * output and logged under "ThinkingAnalyticsSDK" as the record the server would receive.
 */
package cn.thinkingdata.android;

import android.os.SystemClock;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalyticsSDK";
    private static final Map<String, ThinkingAnalyticsSDK> sInstances = new HashMap<>();

    public enum AutoTrackEventType { APP_INSTALL, APP_START, APP_END, APP_VIEW_SCREEN, APP_CRASH }

    private final TDConfig mConfig;
    private String mDistinctId = UUID.randomUUID().toString();
    private String mAccountId;
    private final JSONObject mSuperProperties = new JSONObject();
    private final Map<String, Long> mEventStarts = new HashMap<>();
    private final Set<String> mFirstEvents = new HashSet<>();
    private final Map<String, JSONObject> mUpdatableEvents = new HashMap<>();
    private JSONObject mProfile = new JSONObject();

    private ThinkingAnalyticsSDK(TDConfig config) {
        mConfig = config;
    }

    /**
     * One client per project id.
     */
    public static synchronized ThinkingAnalyticsSDK sharedInstance(TDConfig config) {
        ThinkingAnalyticsSDK sdk = sInstances.get(config.mAppId);
        if (sdk == null) {
            sdk = new ThinkingAnalyticsSDK(config);
            sInstances.put(config.mAppId, sdk);
            Log.i(TAG, "client " + config.mAppId + " for " + config.mServerUrl + " in " + config.mMode + " mode");
        }
        return sdk;
    }

    /**
     * The records are always printed and logged here, since they are all this client delivers.
     */
    public static void enableTrackLog(boolean enable) {
    }

    /**
     * Install and start are tracked when enabled; the others need the app's lifecycle.
     */
    public synchronized void enableAutoTrack(List<AutoTrackEventType> types) {
        if (types.contains(AutoTrackEventType.APP_INSTALL)) {
            track(new TDFirstEvent("ta_app_install", null));
        }
        if (types.contains(AutoTrackEventType.APP_START)) {
            track("ta_app_start");
        }
    }

    public synchronized void identify(String distinctId) {
        mDistinctId = distinctId;
    }

    public synchronized void login(String accountId) {
        mAccountId = accountId;
    }

    public synchronized void logout() {
        mAccountId = null;
    }

    public synchronized void setSuperProperties(JSONObject superProperties) {
        putAll(mSuperProperties, superProperties);
    }

    public synchronized void timeEvent(String eventName) {
        mEventStarts.put(eventName, SystemClock.elapsedRealtime());
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    /**
     * Event properties win over super properties of the same name.
     */
    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject merged = new JSONObject();
        putAll(merged, mSuperProperties);
        putAll(merged, properties);
        Long start = mEventStarts.remove(eventName);
        if (start != null) {
            put(merged, "#duration", (SystemClock.elapsedRealtime() - start) / 1000.0);
        }
        send("track", eventName, merged);
    }

    public synchronized void track(TDFirstEvent event) {
        // Kept once per name only for this object's life, whereas the real client sends each first
        // event with a check id and leaves it to the server to keep the first.
        if (mFirstEvents.add(event.mName)) {
            track(event.mName, event.mProperties);
        }
    }

    public synchronized void track(TDUpdatableEvent event) {
        String key = event.mName + "/" + event.mEventId;
        JSONObject held = mUpdatableEvents.get(key);
        if (held == null) {
            held = new JSONObject();
            mUpdatableEvents.put(key, held);
        }
        putAll(held, event.mProperties);
        track(event.mName, held);
    }

    public void trackAppInstall() {
        track("ta_app_install");
    }

    public synchronized void user_set(JSONObject properties) {
        putAll(mProfile, properties);
        send("user_set", null, mProfile);
    }

    public synchronized void user_setOnce(JSONObject properties) {
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!mProfile.has(key)) {
                put(mProfile, key, properties.opt(key));
            }
        }
        send("user_setOnce", null, mProfile);
    }

    public synchronized void user_add(JSONObject properties) {
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(mProfile, key, mProfile.optDouble(key, 0) + properties.optDouble(key, 0));
        }
        send("user_add", null, mProfile);
    }

    public void user_add(String property, Number value) {
        JSONObject properties = new JSONObject();
        put(properties, property, value);
        user_add(properties);
    }

    /**
     * Adds the given list's items (or a single value) to the profile's list.
     */
    public synchronized void user_append(JSONObject properties) {
        for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONArray list = mProfile.optJSONArray(key);
            if (list == null) {
                list = new JSONArray();
                put(mProfile, key, list);
            }
            JSONArray items = properties.optJSONArray(key);
            for (int i = 0; i < (items == null ? 1 : items.length()); i++) {
                list.put(items == null ? properties.opt(key) : items.opt(i));
            }
        }
        send("user_append", null, mProfile);
    }

    public synchronized void user_unset(String... properties) {
        for (String property : properties) {
            mProfile.remove(property);
        }
        send("user_unset", null, mProfile);
    }

    public synchronized void user_delete() {
        mProfile = new JSONObject();
        send("user_del", null, mProfile);
    }

    /**
     * Profile records carry the whole profile held here, whereas the real client sends only the
     * properties passed to each user_ call and the server applies them.
     */
    private void send(String type, String eventName, JSONObject properties) {
        JSONObject record = new JSONObject();
        put(record, "#app_id", mConfig.mAppId);
        put(record, "#type", type);
        put(record, "#event_name", eventName);
        put(record, "#distinct_id", mDistinctId);
        put(record, "#account_id", mAccountId);
        put(record, "properties", properties);
        System.out.println(TAG + ": " + record);
        Log.i(TAG, record.toString());
    }

    private static void putAll(JSONObject to, JSONObject from) {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(to, key, from.opt(key));
        }
    }

    private static void put(JSONObject object, String name, Object value) {
        try {
            object.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
