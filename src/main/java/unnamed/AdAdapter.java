package unnamed;

/**
 * An ad unit of one network, as the cache groups and load controllers drive it.
 */
public interface AdAdapter {
    void setPlatformParameters(AdRequestParams params);

    void setPlatform(AdPlatform platform);

    void setInternalAdListener(InternalAdListener listener);

    String getAdId();

    AdPlatform getAdPlatform();

    AdAdapterConfig getAdKey();

    double getPrice();

    void load();

    boolean isLoaded();

    boolean isLoading();

    void destroy();
}
