/*
 * Stand-in for Play Billing's AcknowledgePurchaseResponseListener.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;

public interface AcknowledgePurchaseResponseListener {
    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
