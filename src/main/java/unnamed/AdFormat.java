package unnamed;

/**
 * Ad formats. One name each serves as the cache "type" in the config and as the label the script
 * receives.
 */
public enum AdFormat {
    BANNER("banner"),
    NATIVE("native"),
    SPLASH("splash"),
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded"),
    REWARDED_INTERSTITIAL("rewarded_interstitial");

    private final String mName;

    AdFormat(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public String getType() {
        return mName;
    }

    public String getLabel() {
        return mName;
    }
}
