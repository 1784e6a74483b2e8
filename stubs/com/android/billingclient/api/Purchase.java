/*
 * Stand-in for Play Billing's Purchase: one owned SKU with its token, state (1 purchased,
 * 2 pending) and acknowledgement; c() and f() are the letter names of token and acknowledgement.
 */
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.Collections;

public class Purchase {
    private final String mSku;
    private final String mPurchaseToken;
    private final int mPurchaseState;
    private final boolean mAcknowledged;

    public Purchase(String sku, String purchaseToken, int purchaseState, boolean acknowledged) {
        mSku = sku;
        mPurchaseToken = purchaseToken;
        mPurchaseState = purchaseState;
        mAcknowledged = acknowledged;
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(Collections.singletonList(mSku));
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public String c() {
        return mPurchaseToken;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public boolean isAcknowledged() {
        return mAcknowledged;
    }

    public boolean f() {
        return mAcknowledged;
    }
}
