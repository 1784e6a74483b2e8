package unnamed;

/**
 * Ad networks. The name is the "network" of a key in the config, the package of the platform's
 * mediation module (com.lansaren.opensdk.ad.mediation.<name>) and the key its initializer looks for.
 */
public enum AdPlatform {
    MSDK("msdk"),
    FACEBOOK("facebook"),
    ADMOB("admob"),
    UNITY("unity"),
    VUNGLE("vungle"),
    APPLOVIN("applovin"),
    MTG("mtg"),
    PANGLE("pangle"),
    MAX("max"),
    TOPON("topon"),
    TRADPLUS("tradplus"),
    GDT("gdt"),
    MOPUB("mopub");

    private final String mName;

    AdPlatform(String name) {
        mName = name;
    }

    /**
     * Null for a name no platform has.
     */
    public static AdPlatform fromName(String name) {
        for (AdPlatform platform : values()) {
            if (platform.mName.equalsIgnoreCase(name)) {
                return platform;
            }
        }
        return null;
    }

    public String getName() {
        return mName;
    }

    public String getAdapterPackage() {
        return mName;
    }

    public String getKey() {
        return mName;
    }

    public String getNetworkName() {
        return mName;
    }
}
