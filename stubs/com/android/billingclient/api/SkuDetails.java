/*
 * Stand-in for Play Billing's SkuDetails: the SKU (also under its letter name g()) and its type.
 * No store is reached, so prices and periods are empty.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String mSku;
    private final String mType;

    public SkuDetails(String sku, String type) {
        mSku = sku;
        mType = type;
    }

    public String getSku() {
        return mSku;
    }

    public String g() {
        return mSku;
    }

    public String getType() {
        return mType;
    }

    public String getPrice() {
        return "";
    }

    public String getOriginalPrice() {
        return "";
    }

    public String getSubscriptionPeriod() {
        return "";
    }

    public String getFreeTrialPeriod() {
        return "";
    }

    public String getIntroductoryPrice() {
        return "";
    }

    public int getIntroductoryPriceCycles() {
        return 0;
    }

    public String getIntroductoryPricePeriod() {
        return "";
    }
}
