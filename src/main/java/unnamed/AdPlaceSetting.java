package unnamed;

/**
 * One ad place the app shows ads in, and the cache that serves it. The native layout is kept by
 * AdConfigManager.placeLayouts.
 */
public class AdPlaceSetting {
    private final String mCacheGroupId;

    public AdPlaceSetting(String id, boolean isEnabled, String cacheGroupId, String nativeAdLayout) {
        mCacheGroupId = cacheGroupId;
    }

    public String getCacheGroupId() {
        return mCacheGroupId;
    }

    public String getGroupId() {
        return mCacheGroupId;
    }
}
