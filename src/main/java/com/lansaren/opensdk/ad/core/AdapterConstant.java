/*
 * Holds the string constants and platform sets that the ad core shares: class-name templates for
 * each format's adapter and for an SDK initializer, analytics event names and suffixes, and one
 * set of AdPlatform values per ad format. The sets are created empty by their field initialisers
 * and then filled once by the static block when the class is first initialised. AdEventReporter
 * appends the event suffixes to an ad cache id, and three of them pass its filter by default.
 */
package com.lansaren.opensdk.ad.core;

import java.util.HashSet;
import java.util.Set;

import unnamed.AdPlatform;

public class AdapterConstant {
    /**
     * Each template takes one platform package segment for %s. For example, String.format with
     * "abc" gives com.lansaren.opensdk.ad.mediation.abc.EyuInterstitialAdAdapter.
     */
    public static final String INTERSTITIAL_AD_FORMAT = "com.lansaren.opensdk.ad.mediation.%s.EyuInterstitialAdAdapter";
    /**
     * Same one-placeholder pattern as the interstitial template, differing only in the final class
     * name.
     */
    public static final String INTER_REWARD_AD_FORMAT = "com.lansaren.opensdk.ad.mediation.%s.EyuInterRewardAdAdapter";
    public static final String REWARD_AD_FORMAT = "com.lansaren.opensdk.ad.mediation.%s.EyuRewardAdAdapter";
    public static final String BANNER_AD_FORMAT = "com.lansaren.opensdk.ad.mediation.%s.EyuBannerAdAdapter";
    public static final String NATIVE_AD_FORMAT = "com.lansaren.opensdk.ad.mediation.%s.EyuNativeAdAdapter";
    /**
     * Names an SDK initializer class rather than an ad adapter, and is filled with a platform
     * segment the same way.
     */
    public static final String SDK_INITIALIZER_FORMAT = "com.lansaren.opensdk.ad.mediation.%s.EyuSdkInitializer";
    public static final String SPLASH_AD_FORMAT = "com.lansaren.opensdk.ad.mediation.%s.EyuSplashAdAdapter";

    /**
     * Logged under these exact names: the impression by AdEventReporter.reportImpression, and the
     * default click by AdController.onDefaultNativeAdClicked.
     */
    public static String EVENT_AD_IMPRESSION = "eyu_ad_impression";
    public static String EVENT_DEFAULT_AD_CLICKED = "EVENT_DEFAULT_AD_CLICKED";

    /**
     * Suffixes joined after an ad cache id, so "_LOAD_FAILED" with cache id "banner" yields
     * "banner_LOAD_FAILED"; only _LOAD_SUCCESS, _REWARDED and _SHOW are reported unless
     * reportAllEvent is on.
     */
    public static String EVENT_LOADING = "_LOADING";
    public static String EVENT_LOAD_SUCCESS= "_LOAD_SUCCESS";
    public static String EVENT_LOAD_FAILED= "_LOAD_FAILED";
    public static String EVENT_CLICKED= "_CLICKED";
    public static String EVENT_REWARDED= "_REWARDED";
    public static String EVENT_SHOW= "_SHOW";

    /**
     * HashSets keep no insertion order and ignore duplicate adds; all but MEDIATOR_SDK_INITIALIZER
     * are package-private, so only code in this package can read them.
     */
    static final Set<AdPlatform> APPLICATION_INIT_PLATFORM = new HashSet<>();
    static final Set<AdPlatform> SPLASH_AD_ADAPTERS = new HashSet<>();
    static final Set<AdPlatform> INTERSTITIAL_AD_ADAPTERS = new HashSet<>();
    static final Set<AdPlatform> INTER_REWARD_AD_ADAPTERS = new HashSet<>();
    static final Set<AdPlatform> REWARD_AD_ADAPTERS = new HashSet<>();
    static final Set<AdPlatform> BANNER_AD_ADAPTERS = new HashSet<>();
    static final Set<AdPlatform> NATIVE_AD_ADAPTERS = new HashSet<>();
    public static final Set<AdPlatform> MEDIATOR_SDK_INITIALIZER = new HashSet<>();

    static {
        // The application-init set and the splash set each hold a single value, MSDK.
        APPLICATION_INIT_PLATFORM.add(AdPlatform.MSDK);
        /*---------------------------- Splash Ad Adapter---------------------------------*/
        SPLASH_AD_ADAPTERS.add(AdPlatform.MSDK);

        /*---------------------------- Interstitial Ad Adapter---------------------------------*/
        INTERSTITIAL_AD_ADAPTERS.add(AdPlatform.FACEBOOK);
        // The interstitial and reward sets end up with the same thirteen values, while the
        // inter-reward set holds just one.
        INTERSTITIAL_AD_ADAPTERS.add(AdPlatform.ADMOB);
        INTERSTITIAL_AD_ADAPTERS.add(AdPlatform.UNITY);
        INTERSTITIAL_AD_ADAPTERS.add(AdPlatform.VUNGLE);
        INTERSTITIAL_AD_ADAPTERS.add(AdPlatform.APPLOVIN);
        INTERSTITIAL_AD_ADAPTERS.add(AdPlatform.MTG);
        INTERSTITIAL_AD_ADAPTERS.add(AdPlatform.PANGLE);
        INTERSTITIAL_AD_ADAPTERS.add(AdPlatform.MAX);
        INTERSTITIAL_AD_ADAPTERS.add(AdPlatform.TOPON);
        INTERSTITIAL_AD_ADAPTERS.add(AdPlatform.TRADPLUS);
        INTERSTITIAL_AD_ADAPTERS.add(AdPlatform.MSDK);
        INTERSTITIAL_AD_ADAPTERS.add(AdPlatform.GDT);
        INTERSTITIAL_AD_ADAPTERS.add(AdPlatform.MOPUB);

        /*---------------------------- Inter Reward Ad Adapter---------------------------------*/
        INTER_REWARD_AD_ADAPTERS.add(AdPlatform.FACEBOOK);

        /*---------------------------- Reward Ad Adapter---------------------------------*/
        REWARD_AD_ADAPTERS.add(AdPlatform.FACEBOOK);
        REWARD_AD_ADAPTERS.add(AdPlatform.ADMOB);
        REWARD_AD_ADAPTERS.add(AdPlatform.UNITY);
        REWARD_AD_ADAPTERS.add(AdPlatform.VUNGLE);
        REWARD_AD_ADAPTERS.add(AdPlatform.APPLOVIN);
        REWARD_AD_ADAPTERS.add(AdPlatform.MTG);
        REWARD_AD_ADAPTERS.add(AdPlatform.PANGLE);
        REWARD_AD_ADAPTERS.add(AdPlatform.MAX);
        REWARD_AD_ADAPTERS.add(AdPlatform.TOPON);
        REWARD_AD_ADAPTERS.add(AdPlatform.TRADPLUS);
        REWARD_AD_ADAPTERS.add(AdPlatform.MSDK);
        REWARD_AD_ADAPTERS.add(AdPlatform.GDT);
        REWARD_AD_ADAPTERS.add(AdPlatform.MOPUB);

        /*---------------------------- Banner Ad Adapter---------------------------------*/
        BANNER_AD_ADAPTERS.add(AdPlatform.FACEBOOK);
        // Eight values, each of them also in the interstitial set.
        BANNER_AD_ADAPTERS.add(AdPlatform.ADMOB);
        BANNER_AD_ADAPTERS.add(AdPlatform.MAX);
        BANNER_AD_ADAPTERS.add(AdPlatform.TOPON);
        BANNER_AD_ADAPTERS.add(AdPlatform.TRADPLUS);
        BANNER_AD_ADAPTERS.add(AdPlatform.PANGLE);
        BANNER_AD_ADAPTERS.add(AdPlatform.MSDK);
        BANNER_AD_ADAPTERS.add(AdPlatform.MOPUB);

        /*---------------------------- Native Ad Adapter---------------------------------*/
        NATIVE_AD_ADAPTERS.add(AdPlatform.FACEBOOK);
        // Five values, all of them also found in the interstitial and banner sets.
        NATIVE_AD_ADAPTERS.add(AdPlatform.ADMOB);
        NATIVE_AD_ADAPTERS.add(AdPlatform.PANGLE);
        NATIVE_AD_ADAPTERS.add(AdPlatform.MSDK);
        NATIVE_AD_ADAPTERS.add(AdPlatform.MOPUB);

        /*---------------------------- Mediator SDK Initializer---------------------------------*/
        MEDIATOR_SDK_INITIALIZER.add(AdPlatform.MAX);
        // Thirteen values, the same members as the interstitial and reward sets, added in a
        // different order that a HashSet does not keep.
        MEDIATOR_SDK_INITIALIZER.add(AdPlatform.FACEBOOK);
        MEDIATOR_SDK_INITIALIZER.add(AdPlatform.ADMOB);
        MEDIATOR_SDK_INITIALIZER.add(AdPlatform.UNITY);
        MEDIATOR_SDK_INITIALIZER.add(AdPlatform.VUNGLE);
        MEDIATOR_SDK_INITIALIZER.add(AdPlatform.APPLOVIN);
        MEDIATOR_SDK_INITIALIZER.add(AdPlatform.MTG);
        MEDIATOR_SDK_INITIALIZER.add(AdPlatform.PANGLE);
        MEDIATOR_SDK_INITIALIZER.add(AdPlatform.TOPON);
        MEDIATOR_SDK_INITIALIZER.add(AdPlatform.TRADPLUS);
        MEDIATOR_SDK_INITIALIZER.add(AdPlatform.MSDK);
        MEDIATOR_SDK_INITIALIZER.add(AdPlatform.GDT);
        MEDIATOR_SDK_INITIALIZER.add(AdPlatform.MOPUB);
    }
}
