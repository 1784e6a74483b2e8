/*
 * Callbacks, typed by adapter kind, that carry an adapter's load and show outcomes, impressions,
 * clicks, closes and rewards, plus an AdData through onAdRevenuePained and a Bundle with each
 * show.
 */
package unnamed;

import android.os.Bundle;

/**
 * What an adapter tells the cache group that built it.
 */
public interface InternalAdListener<T extends AdAdapter> {
    void onAdClicked(T adAdapter);

    void onAdClosed(T adAdapter);

    void onAdFailedLoad(T adAdapter, AdError adError);

    void onAdLoaded(T adAdapter);

    void onAdRevenuePained(T adAdapter, AdData adData);

    void onAdShowFailed(T adAdapter, AdError adError);

    void onAdShowed(T adAdapter, Bundle bundle);

    void onImpression(T adAdapter);

    void onRewarded(T adAdapter);
}
