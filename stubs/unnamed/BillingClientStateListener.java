/*
 * Stand-in for Play Billing's BillingClientStateListener.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
