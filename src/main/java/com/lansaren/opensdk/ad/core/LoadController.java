/*
 * Holds the adapters of one chosen value group and answers loaded-state queries over them. init
 * picks the group list, takes the adapters of the group at mGroupAdaptersIndex and sets the retry
 * cap. getAvailableAdapter hands out a loaded adapter and swaps a new one into its slot.
 * Auto-loading depends on the per-cache config and on subclasses through autoLoadControl. Events
 * go through the reporter that the owner sets.
 */
package com.lansaren.opensdk.ad.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdAdapter;
import unnamed.AdConfigManager;
import unnamed.AdLogger;

/**
 * 加载 广告 列表 中的广告
 */

public abstract class LoadController<T extends AdAdapter> implements LoadControllerListener<T>{

    protected String TAG = "LoadController";
    protected String mAdCacheId;
    protected String mAdPlaceId;
    protected int mAdapterCount;
    /**
     * Default cap, replaced in init by three tries per adapter once a group list is chosen.
     */
    protected long mMaxTryLoadAd = 7L;
    /**
     * -1 means no adapter is being loaded; reset returns the index to this value.
     */
    protected int mLoadingIndex = -1;
    protected int mLoadCounter = 0;
    protected List<T> mAdapterList = new ArrayList<>();
    protected FlowGroupChildModel<T> mFlowGroupChildModel;
    /**
     * Index into mFlowGroupChildModels; only that group's adapters end up in mAdapterList and the
     * group queries.
     */
    protected int mGroupAdaptersIndex = 0;
    protected int mGroupCount;

    List<FlowGroupChildModel<T>> mHighValueGroups;
    List<FlowGroupChildModel<T>> mLowValueGroups;
    List<FlowGroupChildModel<T>> mGuaranteedValueGroups;
    List<FlowGroupChildModel<T>> mFlowGroupChildModels;

    protected String groupName = "default";
    protected AdEventReporter mEventReporter;
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    public boolean contains(T adapter) {
        return mAdapterList.contains(adapter);
    }

    public void destroy() {
        try {
            for (T adapter : mAdapterList) {
                adapter.destroy();
            }
        } catch (Exception e) {
            AdLogger.error(TAG, "onDestroy error ", e);
        }
    }

    // Hands out the first loaded adapter and puts a fresh one in its slot.
    public T getAvailableAdapter(AdapterCreateManager<T> adapterCreateManager) {
        int i = 0;
        for (T adapter : mAdapterList) {
            if (adapter.isLoaded()) {
                // A replacement is made for the same ad key; when the factory returns null the
                // loaded adapter stays in the list and is still returned.
                T newAdapter = adapterCreateManager.newAdapter(adapter.getAdKey());
                if (newAdapter != null) {
                    // Removing inside the for-each is tolerated only because the method returns
                    // right after, before the iterator advances again.
                    mAdapterList.remove(adapter);
                    // Inserting at i keeps the replacement in the slot the handed-out adapter
                    // held, so list order and priority are kept.
                    mAdapterList.add(i, newAdapter);
                    if (isAutoLoadEnable()) {
                        newAdapter.load();
                    }
                }
                return adapter;
            }
            i++;
        }
        return null;
    }

    public double getCurrentGroupValue() {
        // Requires that init chose a group list; otherwise mFlowGroupChildModels is null.
        return mFlowGroupChildModels.get(mGroupAdaptersIndex).adCacheChild.getValue();
    }

    public String getLoadedGroup() {
        if (isAdLoaded()){
            return mFlowGroupChildModels.get(mGroupAdaptersIndex).adCacheChild.getGroupName();
        }
        return null;
    }

    public double getLoadedGroupValue() {
        if (!isAdLoaded()){
            return 0;
        }
        return mFlowGroupChildModels.get(mGroupAdaptersIndex).adCacheChild.getValue();
    }

    public void init(String adCacheId, List<FlowGroupChildModel<T>> highValueGroups, List<FlowGroupChildModel<T>> lowValueGroups, List<FlowGroupChildModel<T>> guaranteedValueGroups) {

        // The tag takes groupName at this point, so a subclass must set groupName before init.
        TAG = TAG + "_" + groupName;
        this.mAdCacheId = adCacheId;
        this.mHighValueGroups = highValueGroups;
        this.mLowValueGroups = lowValueGroups;
        this.mGuaranteedValueGroups = guaranteedValueGroups;

        // The last non-empty list wins: guaranteed over low over high.
        if (highValueGroups != null && highValueGroups.size() >0) {
            mFlowGroupChildModels = mHighValueGroups;
        }

        if (lowValueGroups != null && lowValueGroups.size() >0) {
            mFlowGroupChildModels = mLowValueGroups;
        }

        if (guaranteedValueGroups != null && guaranteedValueGroups.size() >0) {
            mFlowGroupChildModels = mGuaranteedValueGroups;
        }

        // If all three lists are null or empty, no list is chosen and mAdapterList keeps its
        // earlier value, which is empty by default.
        if (mFlowGroupChildModels != null) {
            mGroupCount = mFlowGroupChildModels.size();
            mAdapterList = mFlowGroupChildModels.get(mGroupAdaptersIndex).adapterList;
            mAdapterCount = mAdapterList.size();
            // For example, a group with 3 adapters gets 9 load tries.
            mMaxTryLoadAd = mAdapterCount * 3;
        }

    }

    public boolean isAdLoaded() {
        for (T adapter : mAdapterList) {
            if (adapter.isLoaded()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAutoLoadEnable() {
        // Auto-loading needs both conditions: no subclass override claiming control, and auto-load
        // enabled in the config for this cache id.
        return !autoLoadControl() && AdConfigManager.getInstance().isAutoLoad(mAdCacheId);
    }

    public boolean isHighGroupLoaded() {
        // Any loaded adapter in the current list counts, whichever group list was chosen.
        return isAdLoaded();
    }

    public void onAppVisibleChange(boolean visible) {

    }

    @Override
    public void onFailedMaxTryCount() {
        // Reaching the try limit only rewinds the loading index; the adapters themselves are left
        // as they are.
        reset();
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public boolean autoLoadControl() {
        return false;
    }

    public void reset() {
        mLoadingIndex = -1;
    }

    public List<T> getAdapterList() {
        return mAdapterList;
    }

    public void setAdPlaceId(String adPlaceId) {
        this.mAdPlaceId = adPlaceId;
    }

    public AdEventReporter getEventReporter() {
        return mEventReporter;
    }

    public void setEventReporter(AdEventReporter mEventReporter) {
        this.mEventReporter = mEventReporter;
    }
}
