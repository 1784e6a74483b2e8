/*
 * Callbacks a load controller receives while it loads ads and while they are shown, closed or
 * fail, plus the trigger to start loading.
 */
package com.lansaren.opensdk.ad.core;

import unnamed.AdError;

public interface LoadControllerListener<T>{

    void onFailedMaxTryCount();

    void load();

    boolean onAdLoaded(T adapter);

    boolean onLoadFailed(T adapter,AdError error);

    boolean onAdClosed(T adapter);

    boolean onAdShowed(T adapter);

    boolean onAdShowFailed(T adapter,AdError error);
}
