/*
 * Logs ad analytics events for one ad cache, naming each event as the cache id followed by a
 * suffix and sending its parameters as a JSON string built by concatenation.
 */
package com.lansaren.opensdk.ad.core;

import com.lansaren.opensdk.common.event.EventHelper;

import unnamed.AdAdapterConfig;

class AdEventReporter {

    private final String mAdCacheId;

    public AdEventReporter(String adCacheId) {
        mAdCacheId = adCacheId;
    }

    /**
     * A null name never passes; otherwise only rewarded, show or load-success suffixes pass unless
     * reportAllEvent is on, so "_LOADING" is dropped by default.
     */
    public boolean isReportEvent(String eventName) {
        return eventName != null &&
                (eventName.endsWith(AdapterConstant.EVENT_REWARDED) || eventName.endsWith(AdapterConstant.EVENT_SHOW)
                        || eventName.endsWith(AdapterConstant.EVENT_LOAD_SUCCESS) || AdController.getInstance().getReportEvent());
    }

    /**
     * With cache id "inter" and suffix "_SHOW", this logs "inter_SHOW" with the adapter's source
     * and type.
     */
    public void reportEvent(String eventName, AdAdapterConfig adapterConfig) {
        if (isReportEvent(eventName)) {
            EventHelper.getInstance().logEventWithJsonParams(
                    mAdCacheId + eventName,
                    "{ \"source\":\"" + adapterConfig.getSource() + "\", \"type\":\"" + adapterConfig.getType() + "\"}"
            );
        }
    }

    /**
     * Not filtered by isReportEvent, and logged under one fixed name whatever the cache id.
     */
    public void reportImpression(String source, String unit, String type, String keyId) {
        EventHelper.getInstance().logEventWithJsonParams(
                AdapterConstant.EVENT_AD_IMPRESSION,
                "{ \"source\":\"" + source + "\", \"unit\":\"" + unit + "\", \"type\":\"" + type + "\", \"keyId\":\"" + keyId + "\"}"
        );
    }

    /**
     * The code is written as an unquoted number, and no source field is sent.
     */
    public void reportEvent(String eventName, AdAdapterConfig adapterConfig, int code) {
        if (isReportEvent(eventName)) {
            EventHelper.getInstance().logEventWithJsonParams(
                    mAdCacheId + eventName,
                    "{ \"code\":" + code + ", \"type\":\"" + adapterConfig.getType() + "\"}"
            );
        }
    }
}
