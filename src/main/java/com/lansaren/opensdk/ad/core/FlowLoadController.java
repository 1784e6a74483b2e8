/*
 * Loads one group of adapters at a time from an ordered list of groups, and loads all adapters of
 * the current group in parallel. failedCount and showCount track outcomes in the current group.
 * When every adapter has failed, the controller moves down to the next group. When shows and
 * failures together use up the group, it moves up toward index 0. After every group has failed in
 * a row, it waits 3 seconds before trying the next group.
 */
package com.lansaren.opensdk.ad.core;

import unnamed.AdAdapter;
import unnamed.AdCacheSettings;
import unnamed.AdConfigManager;
import unnamed.AdError;
import unnamed.AdLogger;

public class FlowLoadController<T extends AdAdapter> extends LoadController<T> {

    @Override
    public boolean autoLoadControl() {
        return true;
    }

    /**
     * Failures and shows in the current group; both reset whenever a new round or group starts.
     */
    private int failedCount;
    /**
     * Counts consecutive groups that failed completely; it is cleared only when an adapter of this
     * controller loads.
     */
    private int failedGroupCount;
    private int showCount;


    /**
     * Moving up goes one step toward index 0 and stays at 0 at the top. Moving down goes to the
     * next index and wraps, so with 4 groups index 3 goes to 0.
     */
    private void changeGroup(boolean up) {
        int targetIndex = 0;
        if (up) {
            if (mGroupAdaptersIndex > 0) {
                targetIndex = (--mGroupAdaptersIndex);
            }
        } else {
            targetIndex = (mGroupAdaptersIndex + 1) % mGroupCount;
        }
        changeGroup(targetIndex);
    }


    private void tryNextGroup() {
        changeGroup(false);
    }

    private void tryUpGroup() {
        changeGroup(true);
    }

    @Override
    public void load() {
        if (mAdapterList.size() == 0) {
            AdLogger.info(TAG, groupName + "----AdapterList is empty ");
            return;
        }

        // A new round starts only when failures plus shows are a multiple of the group size. With
        // 3 adapters, 2 failed and 1 shown gives 3 % 3 = 0 and reloads, while 1 failed and 1 shown
        // gives 2 and is skipped.
        boolean loading = (failedCount + showCount) % mAdapterList.size() == 0;
        if (loading) {
            mHandler.removeCallbacks(mLoadRunnable);
            failedCount = 0;
            showCount = 0;

            AdLogger.info(TAG, "load ad GroupAdaptersIndex=" + mGroupAdaptersIndex + ",value=" + getCurrentGroupValue() + ",failedGroupCount=" + failedGroupCount);

            for (AdAdapter adapter : mAdapterList) {
                adapter.load();
                AdLogger.info(TAG, "load ad, key = " + adapter.getAdKey().getKey());
                mEventReporter.reportEvent(AdapterConstant.EVENT_LOADING, adapter.getAdKey());
            }
        } else {
            AdLogger.info(TAG, "GroupAdaptersIndex=" + mGroupAdaptersIndex + " is loading or loaded");
        }
    }

    private void changeGroup(int targetIndex) {
        failedCount = 0;
        showCount = 0;
        // mGroupCount must be positive, because a modulo by 0 throws ArithmeticException.
        mGroupAdaptersIndex = targetIndex % mGroupCount;
        mAdapterList = mFlowGroupChildModels.get(mGroupAdaptersIndex).adapterList;
        AdLogger.info(TAG, "changeGroup，load GroupAdaptersIndex=" + mGroupAdaptersIndex);
        load();
    }

    public void changeGroup(String group) {
        AdCacheSettings adCacheSetting = AdConfigManager.getInstance().getCacheSetting(mAdCacheId);
        // Group names map to groups by their position in the cache setting's name list.
        int index = adCacheSetting.getGroupNames().indexOf(group);
        if(index != -1 && index < mGroupCount){
            changeGroup( index);
        }else{
            AdLogger.warn(TAG, "group not exists");
        }
    }

    Runnable mLoadRunnable = new Runnable() {
        @Override
        public void run() {
            tryNextGroup();
        }
    };

    @Override
    public void onFailedMaxTryCount() {
        super.onFailedMaxTryCount();
        mHandler.postDelayed(mLoadRunnable, 3 * 1000);
    }

    @Override
    public boolean onAdClosed(T adapter) {
        if (contains(adapter)) {
            AdLogger.info(TAG, "onAdClosed,value=" + getCurrentGroupValue() + ",key = " + adapter.getAdKey().getKey());
            boolean adLoaded = this.isAdLoaded();
            if (!adLoaded) {
                boolean isShowAll = (failedCount + showCount) >= mAdapterList.size();
                if (isShowAll) {
                    tryUpGroup();
                }
            }

        }
        return true;
    }

    @Override
    public boolean onAdLoaded(T adapter) {
        if (contains(adapter)) {
            AdLogger.info(TAG, "onAdLoaded,value=" + getCurrentGroupValue() + ",key = " + adapter.getAdKey().getKey());
            failedGroupCount = 0;
            return true;
        }
        return false;
    }

    @Override
    public boolean onAdShowed(T adapter) {
        if (contains(adapter)) {
            AdLogger.info(TAG, "onAdShowed,value=" + getCurrentGroupValue() + ",key = " + adapter.getAdKey().getKey());
            // Returns true even for adapters this controller does not hold, unlike the other
            // callbacks.
            showCount++;
        }
        return true;
    }

    @Override
    public boolean onAdShowFailed(T adapter, AdError adError) {
        return onLoadFailed(adapter, adError);
    }

    @Override
    public boolean onLoadFailed(T adapter, AdError error) {
        if (contains(adapter)) {
            AdLogger.warn(TAG, "onLoadFailed,error=" + error.getMessage() + ",value=" + getCurrentGroupValue() + ",key = " + adapter.getAdKey().getKey());
            failedCount++;
            // Example with 3 groups: the first two complete failures move to the next group, and
            // the third reaches onFailedMaxTryCount. failedGroupCount is not cleared there, so
            // every later complete failure also waits 3 seconds until an ad loads.
            if (failedCount == mAdapterList.size()) {
                failedGroupCount++;
                if (failedGroupCount < mGroupCount) {
                    tryNextGroup();
                } else {
                    onFailedMaxTryCount();
                    AdLogger.warn(TAG, "onLoadFailed,failedGroupCount=" + failedGroupCount);
                }
            } else {
                // Some adapters were shown and the rest failed, so the group is used up and the
                // controller moves up.
                boolean isShowAll = (failedCount + showCount) >= mAdapterList.size();
                if (isShowAll) {
                    tryUpGroup();
                }
            }
            return true;
        }
        return false;
    }

}
