/*
 * Runs three independent flow controllers side by side, one each for the high, low and guaranteed
 * group lists, and presents them as one load controller. load starts all three at once, and
 * queries prefer high, then low, then guaranteed. Load and failure events go to the first child
 * that claims the adapter. Shown and closed events go to every child, and each child ignores
 * adapters it does not hold.
 */
package com.lansaren.opensdk.ad.core;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdAdapter;
import unnamed.AdError;

public class Flow2LoadController<T extends AdAdapter> extends LoadController<T> {
    FlowLoadController<T> highLoadController;
    FlowLoadController<T> lowLoadController;
    FlowLoadController<T> guaranteedLoadController;

    @Override
    public void init(String adCacheId, List<FlowGroupChildModel<T>> high, List<FlowGroupChildModel<T>> low, List<FlowGroupChildModel<T>> guaranteed) {
        // Each child gets only its own list, with the other two passed as null. It also gets
        // whatever event reporter this controller holds at this point.
        super.init(adCacheId, high, low, guaranteed);
        highLoadController = new FlowLoadController<T>() {
            @Override
            public void onFailedMaxTryCount() {
                super.onFailedMaxTryCount();
            }
        };
        highLoadController.groupName = "high_group";
        highLoadController.setEventReporter(this.mEventReporter);
        highLoadController.init(adCacheId, high, null, null);

        lowLoadController = new FlowLoadController<T>() {
            @Override
            public void onFailedMaxTryCount() {
                super.onFailedMaxTryCount();
            }
        };
        lowLoadController.groupName = "low_group";
        lowLoadController.setEventReporter(this.mEventReporter);
        lowLoadController.init(adCacheId, null, low, null);

        guaranteedLoadController = new FlowLoadController<T>() {
            @Override
            public void onFailedMaxTryCount() {
                super.onFailedMaxTryCount();
            }
        };
        guaranteedLoadController.groupName = "guaranteed_group";
        guaranteedLoadController.setEventReporter(this.mEventReporter);
        guaranteedLoadController.init(adCacheId, null, null, guaranteed);
    }

    @Override
    public String getLoadedGroup() {
        // Returns the first non-null group name, checking high, then low, then guaranteed.
        String group = highLoadController.getLoadedGroup();
        if (group == null) {
            group = lowLoadController.getLoadedGroup();
        }
        if (group == null) {
            group = guaranteedLoadController.getLoadedGroup();
        }
        return group;
    }
    @Override
    public double getLoadedGroupValue() {
        // A value of exactly 0 counts as nothing loaded, so the next child is asked.
        double value = highLoadController.getLoadedGroupValue();
        if(value == 0){
            value = lowLoadController.getLoadedGroupValue();
        }
        if(value == 0){
            value = guaranteedLoadController.getLoadedGroupValue();
        }
        return value;
    }

    @Override
    public double getCurrentGroupValue() {
        return 0;
    }

    @Override
    public void destroy() {
        // Tears down the three children only.
        highLoadController.destroy();
        lowLoadController.destroy();
        guaranteedLoadController.destroy();
    }

    @Override
    public List<T> getAdapterList() {
        // High and low lists are added without a null check; only the guaranteed list is checked
        // for null.
        List<T> result = new ArrayList<>();
        result.addAll(highLoadController.getAdapterList());
        result.addAll(lowLoadController.getAdapterList());
        if(guaranteedLoadController.getAdapterList()!=null) {
            result.addAll(guaranteedLoadController.getAdapterList());
        }
        return result;
    }
    @Override
    public void load() {
        highLoadController.load();
        lowLoadController.load();
        guaranteedLoadController.load();
    }

    @Override
    public boolean isAdLoaded() {
        return highLoadController.isAdLoaded() || lowLoadController.isAdLoaded() || guaranteedLoadController.isAdLoaded();
    }

    @Override
    public boolean isHighGroupLoaded() {
        // True only when the high child has a loaded ad, whatever the other two hold.
        return highLoadController.isAdLoaded();
    }

    @Override
    public boolean onAdClosed(T adapter) {
        highLoadController.onAdClosed(adapter);
        lowLoadController.onAdClosed(adapter);
        guaranteedLoadController.onAdClosed(adapter);
        return true;
    }

    @Override
    public boolean onAdLoaded(T adapter) {
        // The || stops at the first child that returns true, so the owning child handles the event
        // and lower children are not called. False means no child holds the adapter.
        return highLoadController.onAdLoaded(adapter)||lowLoadController.onAdLoaded(adapter)||guaranteedLoadController.onAdLoaded(adapter);
    }

    @Override
    public boolean onAdShowed(T adapter) {
        highLoadController.onAdShowed(adapter);
        lowLoadController.onAdShowed(adapter);
        guaranteedLoadController.onAdShowed(adapter);
        return true;
    }

    @Override
    public boolean onAdShowFailed(T adapter, AdError adError) {
        // Uses the same short-circuit dispatch; each child treats a show failure as a load failure
        // of that adapter.
        return  highLoadController.onAdShowFailed(adapter, adError) || lowLoadController.onAdShowFailed(adapter, adError)|| guaranteedLoadController.onAdShowFailed(adapter, adError);
    }

    @Override
    public boolean onLoadFailed(T adapter, AdError error) {
        return  highLoadController.onLoadFailed(adapter, error) || lowLoadController.onLoadFailed(adapter, error)|| guaranteedLoadController.onLoadFailed(adapter, error);
    }

}
