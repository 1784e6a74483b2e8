/*
 * Stand-in for Play Billing's ConsumeResponseListener.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
