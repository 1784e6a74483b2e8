/*
 * Gathers six billing callback interfaces into one, so a single implementing object can be handed
 * as every listener that BillCenter's calls take: connection setup and loss, product details,
 * acknowledgement, purchase updates, purchase queries and consumption. Each method is redeclared
 * to fix its parameter types to the com.android.billingclient.api classes and to mark which
 * arguments are non-null.
 */
package com.lansaren.piano.billing;

import androidx.annotation.NonNull;

import java.util.List;

import unnamed.AcknowledgePurchaseResponseListener;
import unnamed.BillingClientStateListener;
import unnamed.ConsumeResponseListener;
import unnamed.PurchasesResponseListener;
import unnamed.PurchasesUpdatedListener;
import unnamed.SkuDetailsResponseListener;

public interface BillListener extends BillingClientStateListener, SkuDetailsResponseListener, AcknowledgePurchaseResponseListener, PurchasesUpdatedListener, PurchasesResponseListener, ConsumeResponseListener {

    @Override
    void onBillingSetupFinished(@NonNull com.android.billingclient.api.BillingResult billingResult);

    @Override
    void onBillingServiceDisconnected();

    @Override
    void onSkuDetailsResponse(@NonNull com.android.billingclient.api.BillingResult billingResult,
                              List<com.android.billingclient.api.SkuDetails> skuDetailsList);

    @Override
    void onAcknowledgePurchaseResponse(@NonNull com.android.billingclient.api.BillingResult billingResult);

    @Override
    void onPurchasesUpdated(@NonNull com.android.billingclient.api.BillingResult billingResult, List<com.android.billingclient.api.Purchase> purchases);

    @Override
    void onQueryPurchasesResponse(@NonNull com.android.billingclient.api.BillingResult billingResult, @NonNull List<com.android.billingclient.api.Purchase> purchases);

    /**
     * purchaseToken identifies which purchase the result belongs to, since BillCenter sends every
     * consume result to the same listener.
     */
    @Override
    void onConsumeResponse(@NonNull com.android.billingclient.api.BillingResult result, @NonNull String purchaseToken);

}
