/*
 * Loads a list of adapters as a waterfall. A pass starts at slot 0 and at once advances to slot 1.
 * Each ordinary failure of the current slot then schedules the next slot after 2 seconds, wrapping
 * around the list. A load by the current slot, or one of two special error codes, ends the pass
 * through reset.
 */
package com.lansaren.opensdk.ad.core;

import unnamed.AdAdapter;
import unnamed.AdError;
import unnamed.AdLogger;

public class DefaultLoadController<T extends AdAdapter> extends LoadController<T> {


    Runnable mLoadNextRunnable = new Runnable() {
        @Override
        public void run() {
            tryLoadNext();
        }
    };

    /**
     * Advances cyclically: with 3 adapters, index 1 goes to 2 and index 2 goes back to 0. A single
     * adapter that has loaded stops here, because (0 + 1) % 1 would reload the same slot.
     */
    private void tryLoadNext() {
        if (mAdapterCount == 1 && isAdLoaded()) {
            return;
        }
        mLoadCounter++;

        mLoadingIndex = (mLoadingIndex + 1) % mAdapterCount;
        AdAdapter adapter = mAdapterList.get(mLoadingIndex);
        AdLogger.info(TAG, "try to load next ad, adapter = " + adapter + " mTryLoadAdCounter = " + mLoadCounter + " mCurLoadingIndex = " + mLoadingIndex);
        adapter.load();
        mEventReporter.reportEvent(AdapterConstant.EVENT_LOADING, adapter.getAdKey());
    }

    @Override
    public void load() {
        if (mAdapterCount <= 0) {
            AdLogger.warn(TAG, "mAdapterCount <= 0");
            return;
        }
        // Index 0 means a pass has just begun at slot 0. With one adapter the index stays 0 after
        // every advance, so further loads are skipped until something else changes the index.
        if (mLoadingIndex == 0) {
            AdLogger.warn(TAG, "skip mLoadingIndex=" + mLoadingIndex);
            return;
        }
        mHandler.removeCallbacks(mLoadNextRunnable);
        AdLogger.info(TAG, "loadAd loadingIndex = " + mLoadingIndex + " adPlaceId = " + mAdPlaceId);
        AdAdapter adapter = mAdapterList.get(0);
        mEventReporter.reportEvent(AdapterConstant.EVENT_LOADING, adapter.getAdKey());
        mLoadingIndex = 0;
        mLoadCounter = 1;
        adapter.load();
        // With several adapters the first two slots load together, and the counter starts at 2.
        if (mAdapterList.size() > 1) {
            tryLoadNext();
        }
    }


    @Override
    public boolean onAdShowed(T adapter) {
        return true;
    }

    @Override
    public void onFailedMaxTryCount() {
        mHandler.postDelayed(mLoadNextRunnable, 2 * 1000);
    }

    @Override
    public boolean onAdClosed(T adapter) {
        if (isAutoLoadEnable()) {
            load();
        }
        return true;
    }

    @Override
    public boolean onAdLoaded(T adapter) {
        mHandler.removeCallbacks(mLoadNextRunnable);
        if (mAdapterCount == 0) {
            reset();
        } else if (mLoadingIndex >= 0 && mAdapterCount > mLoadingIndex) {
            AdAdapter current = mAdapterList.get(mLoadingIndex);
            if (current == adapter) {
                reset();
            }
        }
        return true;
    }

    @Override
    public boolean onAdShowFailed(T adapter, AdError adError) {
        tryLoadNext();
        return true;
    }

    @Override
    public boolean onLoadFailed(T adapter, AdError error) {

        mEventReporter.reportEvent(AdapterConstant.EVENT_LOAD_FAILED, adapter.getAdKey(), error.getCode());

        // These two codes bypass the retry counting: the first jumps straight to the next slot,
        // the second resets, and a cache that auto-loads starts a new pass.
        if (error.getCode() == -13001) {
            tryLoadNext();
        } else if (error.getCode() == -13002) {
            reset();
            if (isAutoLoadEnable()) {
                load();
            }
        } else if (mLoadingIndex >= 0 && mAdapterCount > mLoadingIndex) {
            AdAdapter current = mAdapterList.get(mLoadingIndex);
            if (current == adapter) {
                if (mLoadCounter >= mMaxTryLoadAd) {
                    AdLogger.info(TAG, "onFailedMaxTryCount mMaxTryLoadAd=" + mMaxTryLoadAd);
                    onFailedMaxTryCount();
                } else {
                    mHandler.postDelayed(mLoadNextRunnable, 2 * 1000);
                }
            }
        }

        return true;
    }

}
