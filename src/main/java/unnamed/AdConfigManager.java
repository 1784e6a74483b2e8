/*
 * Holds ad configuration in maps built from four JSON array strings: key settings, child bid
 * groups, cache settings and place settings. Lookups chain from a place id to its cache setting,
 * from the cache setting to child group ids, and from each group to key ids resolved in
 * keySettings. A single instance, created when the class loads, shares all of this state along
 * with a weakly held Activity. Each parse method first clears its main map, then catches and logs
 * any exception instead of throwing it. A failed parse therefore keeps only the entries read
 * before the error.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfigManager {
    private static final String TAG = "AdConfigManager";
    /**
     * A fixed timeout of 15,000 ms (15 s), returned by getTimeoutMillis.
     */
    private static final int AD_TIMEOUT_MILLIS = 15000;
    /**
     * Created when the class loads; getInstance returns this same object.
     */
    public static final AdConfigManager instance = new AdConfigManager();

    //广告位配置列表 key:广告位ID,value:广告位配置
    public final Map<String, AdPlaceSetting> placeSettings = new HashMap<>();
    //key配置列表 key:adKeyId,value:key配置
    public final Map<String, AdAdapterConfig> keySettings = new HashMap<>();
    //缓存配置列表 key:缓存ID,value:缓存配置
    public final Map<String, AdCacheSettings> cacheSettings = new HashMap<>();

    /**
     * Child bid groups by group id, filled from the group JSON and also by parseCacheSettings,
     * which adds a default_ group for any cache that lists keys directly.
     */
    public final Map<String, AdGroup> groupChildren = new HashMap<>();

    /**
     * Place id to native layout name, or "" when a place gives none.
     */
    public final Map<String, String> placeLayouts = new HashMap<>();

    /**
     * Cache id to place id; when several places share one cache, the last place parsed wins.
     */
    public final Map<String, String> cachePlaceIds = new HashMap<>();

    /**
     * Held weakly, so it does not keep the Activity alive; getActivity gives null before
     * setActivity is called or after the Activity is collected.
     */
    public WeakReference<Activity> activityRef = new WeakReference<>(null);
    public final Bundle extras = new Bundle();
    public double bidFloor = -1;


    public static AdConfigManager getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * The id must exist in cacheSettings; an unknown id makes cacheSetting null and the call
     * throws NullPointerException.
     */
    public boolean isAutoLoad(String cacheSettingId) {
        AdCacheSettings cacheSetting = cacheSettings.get(cacheSettingId);
        return cacheSetting.isAutoLoad();
    }

    public AdCacheSettings getCacheSetting(String cacheSettingId) {
        return cacheSettings.get(cacheSettingId);
    }

    public Map<String, AdCacheSettings> getCacheSettings() {
        return cacheSettings;
    }

    public AdGroup getGroupChild(String groupChildId) {
        return groupChildren.get(groupChildId);
    }

    /**
     * 通过广告位ID获取AdFormat
     *
     * @param adPlaceId 广告位ID
     * @return AdFormat
     */
    public AdFormat getAdFormat(String adPlaceId) {
        AdFormat adFormat = null;
        //获取广告位详情
        AdPlaceSetting adPlaceSetting = getPlaceSetting(adPlaceId);
        if (adPlaceSetting == null) {
            AdLogger.warn(TAG, "adPlaceId " + adPlaceId + " not exists");
            return null;
        }
        //获取缓存配置
        AdCacheSettings cacheSetting = getCacheSetting(adPlaceSetting.getCacheGroupId());
        if (cacheSetting != null) {
            String format = cacheSetting.getType();
            // Matches on the enum's getType string, not its name, and stops at the first hit; for
            // example, a cache type "x" returns the first AdFormat whose getType() equals "x".
            // TextUtils.equals is null-safe, so a null type matches only a constant whose getType
            // is also null.
            for (AdFormat adFormatTemp : AdFormat.values()) {
                if (TextUtils.equals(adFormatTemp.getType(), format)) {
                    adFormat = adFormatTemp;
                    break;
                }
            }
        }
        // Reached with null when the cache setting is missing or no constant matches, and this one
        // warning covers both cases.
        if (adFormat == null) {
            AdLogger.warn(TAG, "AdFormat of adPlaceId " + adPlaceId + " is not exists");
        }
        return adFormat;
    }

    /**
     * 获取key配置详情
     *
     * @param adKeyId AdKeys 中 id 字段
     * @return AdAdapterConfig
     */
    public AdAdapterConfig getAdKey(String adKeyId) {
        // Logs a miss at warn level, while getPlaceSetting logs a miss only at debug.
        if (keySettings.containsKey(adKeyId)) return keySettings.get(adKeyId);
        AdLogger.warn(TAG, "adId = " + adKeyId + " is not found in sAdKeyMap");
        return null;
    }

    public AdPlaceSetting getPlaceSetting(String adPlaceId) {
        if (!placeSettings.containsKey(adPlaceId)) {
            AdLogger.debug(TAG, "show ad adPlaceId = " + adPlaceId + " is not found");
        }
        // Still returns null for an unknown id after logging it.
        return placeSettings.get(adPlaceId);
    }

    public Map<String, AdPlaceSetting> getPlaceSettings() {
        return placeSettings;
    }

    public int getTimeoutMillis() {
        return AD_TIMEOUT_MILLIS;
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    public String getPlaceLayout(String adPlaceId) {
        return placeLayouts.get(adPlaceId);
    }

    public boolean isKeyConfigured(String keyStr) {
        // 通过 keyStr 查找是否有对应的广告平台key配置
        for (Map.Entry<String, AdCacheSettings> entry : cacheSettings.entrySet()) {
            AdCacheSettings cacheSetting = entry.getValue();
            List<String> childIds = cacheSetting.getChildIds();
            // Groups missing from groupChildren are logged and skipped, while key ids missing from
            // keySettings are skipped with no log. A key counts only if some cache reaches it
            // through a group, and the method returns true at the first match.
            for (String childId : childIds) {
                AdGroup group = groupChildren.get(childId);
                if (group == null) {
                    AdLogger.warn(TAG, "childId " + childId + " not exists");
                    continue;
                }
                List<String> adKeyIds = group.getKeyIds();
                for (String adKeyId : adKeyIds) {
                    AdAdapterConfig adKey = keySettings.get(adKeyId);
                    if (adKey != null && adKey.getKey().equals(keyStr)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void loadConfigs(String adKeySettingJsonStr, String adCacheSettingJsonStr,
                            String adPlaceSettingJsonStr, String adGroupChildJsonStr) {
        // Groups must be parsed before caches: parseGroupChildren clears groupChildren, which
        // would erase the default_ groups that parseCacheSettings adds.
        parseKeySettings(adKeySettingJsonStr);
        parseGroupChildren(adGroupChildJsonStr);
        parseCacheSettings(adCacheSettingJsonStr);
        parsePlaceSettings(adPlaceSettingJsonStr);
    }

    /**
     * 解析广告位配置
     *
     * @param adPlaceSettingJsonStr 广告位配置json字符串
     */
    public final void parsePlaceSettings(String adPlaceSettingJsonStr) {
        AdLogger.debug(TAG, "loadAdConfig ,adPlaceSettingJsonStr = " + adPlaceSettingJsonStr);
        try {
            placeSettings.clear();
            placeLayouts.clear();
            // If any entry lacks id, isEnabled or cacheGroup, getString throws and the catch ends
            // the loop, keeping entries already stored and dropping the rest.
            JSONArray placeSettingsArray = new JSONArray(adPlaceSettingJsonStr);
            for (int i = 0; i < placeSettingsArray.length(); i++) {
                JSONObject placeSettingJson = placeSettingsArray.getJSONObject(i);
                String adId = placeSettingJson.getString("id");
                String isEnabledString = placeSettingJson.getString("isEnabled");
                String adCacheId = placeSettingJson.getString("cacheGroup");
                String nativeAdLayout = placeSettingJson.has("nativeAdLayout") ? placeSettingJson.getString("nativeAdLayout") : "";
                // Any case of "true" enables the place; every other value, such as "1" or "yes",
                // disables it.
                boolean isEnabled = "TRUE".equalsIgnoreCase(isEnabledString);
                AdPlaceSetting adPlaceSetting = new AdPlaceSetting(adId, isEnabled, adCacheId, nativeAdLayout);
                // A repeated id replaces the earlier setting and layout.
                placeSettings.put(adId, adPlaceSetting);
                cachePlaceIds.put(adCacheId, adId);
                placeLayouts.put(adId, nativeAdLayout);
            }
        } catch (Exception e) {
            AdLogger.error(TAG, "loadAdConfig adPlaceSettingJsonStr", e);
        }
    }

    /**
     * 解析子竞价组配置
     *
     * @param adGroupChildJsonStr 子竞价组配置json字符串
     */
    public final void parseGroupChildren(String adGroupChildJsonStr) {
        AdLogger.debug(TAG, "loadAdConfig ,adGroupChildJsonStr = " + adGroupChildJsonStr);
        try {
            groupChildren.clear();

            // A null string leaves groupChildren empty and raises no error.
            if (adGroupChildJsonStr != null) {
                JSONArray groupsArray = new JSONArray(adGroupChildJsonStr);
                for (int i = 0; i < groupsArray.length(); i++) {
                    JSONObject groupJson = groupsArray.getJSONObject(i);
                    String groupId = groupJson.getString("id");
                    String adKeys = groupJson.getString("keys");
                    // A group without "value" gets a floor of 0.
                    double floor = 0;
                    if (groupJson.has("value")) {
                        floor = groupJson.getDouble("value");
                    }
                    AdGroup adGroup = new AdGroup(groupId, floor, adKeys);

                    // Category is 0 when high is true, 1 when it is false and -1 when it is
                    // absent, and an explicit category overrides all three; for example
                    // {"high":true,"category":2} gives 2.
                    int category;
                    if (groupJson.has("high")) {
                        category = groupJson.getBoolean("high") ? 0 : 1;
                    } else {
                        category = -1;
                    }

                    if (groupJson.has("category")) {
                        category = groupJson.getInt("category");
                    }
                    adGroup.setCategory(category);

                    groupChildren.put(groupId, adGroup);
                }
            }
        } catch (Exception e) {
            // The raw input is printed before the error, so the string that failed shows up in the
            // log.
            AdLogger.print(adGroupChildJsonStr);
            AdLogger.error(TAG, "loadAdConfig adGroupChildJsonStr error", e);
        }
    }

    public final void parseCacheSettings(String adCacheSettingJsonStr) {
        AdLogger.debug(TAG, "loadAdConfig , adCacheSettingJsonStr = " + adCacheSettingJsonStr);
        try {
            cacheSettings.clear();
            JSONArray cacheSettingsArray = new JSONArray(adCacheSettingJsonStr);
            for (int i = 0; i < cacheSettingsArray.length(); i++) {
                JSONObject cacheJson = cacheSettingsArray.getJSONObject(i);
                String adCacheId = cacheJson.getString("id");

                String keys = null;
                if (cacheJson.has("keys")) {
                    keys = cacheJson.getString("keys");
                }

                String child = null;
                if (cacheJson.has("child")) {
                    child = cacheJson.getString("child");
                }

                // A cache that lists keys but no child gets a group "default_<cacheId>" built from
                // those keys, with floor 0.0 and category 0, and child becomes a one-item JSON
                // array naming it. For example, id "c1" gives group "default_c1" and child
                // ["default_c1"]. With neither field present, child stays null.
                if (child == null && keys != null) {
                    String groupId = "default_" + adCacheId;
                    AdGroup group = new AdGroup(groupId, 0.0, keys);
                    group.setCategory(0);
                    groupChildren.put(groupId, group);
                    child = "[\"" + groupId + "\"]";
                }

                // isAutoLoad defaults to false when absent, and only a case-insensitive "true"
                // turns it on.
                String isAutoLoadString = "FALSE";
                if (cacheJson.has("isAutoLoad")) {
                    isAutoLoadString = cacheJson.getString("isAutoLoad");
                }
                boolean isAutoLoad = "TRUE".equalsIgnoreCase(isAutoLoadString);
                // type is required, and this string is what getAdFormat later matches against.
                String adFormat = cacheJson.getString("type");

                AdCacheSettings adCacheSetting = new AdCacheSettings(adCacheId, child, isAutoLoad, adFormat);

                cacheSettings.put(adCacheId, adCacheSetting);
            }
        } catch (Exception e) {
            AdLogger.error(TAG, "loadAdConfig adCacheSettingJsonStr error", e);
        }
    }

    /**
     * 解析平台key详情
     *
     * @param adKeySettingJsonStr 平台key详情json字符串
     */
    public final void parseKeySettings(String adKeySettingJsonStr) {
        AdLogger.debug(TAG, "loadAdConfig ,adKeySettingJsonStr = " + adKeySettingJsonStr);
        try {
            keySettings.clear();
            JSONArray keySettingsArray = new JSONArray(adKeySettingJsonStr);
            for (int i = 0; i < keySettingsArray.length(); i++) {
                JSONObject keySettingJson = keySettingsArray.getJSONObject(i);
                String id = keySettingJson.getString("id");
                String network = keySettingJson.getString("network");
                String key = keySettingJson.getString("key");

                // placementId is optional and stays null when absent, while id, network and key
                // are required.
                String placementId = null;
                if (keySettingJson.has("placementId")) {
                    placementId = keySettingJson.getString("placementId");
                }

                AdAdapterConfig adAdapterConfig = new AdAdapterConfig(id, network, key, placementId);

                // A repeated id replaces the earlier entry.
                keySettings.put(id, adAdapterConfig);
            }
        } catch (Exception e) {
            AdLogger.error(TAG, "loadAdConfig adKeySettingJsonStr error", e);
        }
    }
}
