package unnamed;

/**
 * The app's ad listener: every event of every place, with the ad it concerns.
 */
public interface AdCacheConfig {
    void onAdClicked(AdInfo adInfo);

    void onAdClosed(AdInfo adInfo);

    void onAdLoadFailed(AdInfo adInfo, AdError error);

    void onAdLoaded(AdInfo adInfo);

    void onAdRevenuePained(AdInfo adInfo);

    void onAdReward(AdInfo adInfo);

    void onAdShowFailed(AdInfo adInfo);

    void onDefaultNativeAdClicked(AdInfo adInfo);

    void onAdShowed(AdInfo adInfo);

    void onImpression(AdInfo adInfo);
}
