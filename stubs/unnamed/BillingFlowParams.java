/*
 * Stand-in for Play Billing's BillingFlowParams (letter names: a() builder, b(SkuDetails), a() build).
 * The stand-in's flow ends unpaid whatever the SKU, so nothing is kept.
 */
package unnamed;

import com.android.billingclient.api.SkuDetails;

public class BillingFlowParams {

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {

        public Builder b(SkuDetails skuDetails) {
            return this;
        }

        public BillingFlowParams a() {
            return new BillingFlowParams();
        }
    }
}
