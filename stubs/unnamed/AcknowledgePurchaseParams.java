/*
 * Stand-in for Play Billing's AcknowledgePurchaseParams (letter names: b() builder, b(token), a() build).
 */
package unnamed;

public class AcknowledgePurchaseParams {
    final String mPurchaseToken;

    private AcknowledgePurchaseParams(String purchaseToken) {
        mPurchaseToken = purchaseToken;
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String mPurchaseToken;

        public Builder b(String purchaseToken) {
            mPurchaseToken = purchaseToken;
            return this;
        }

        /**
         * Builds even with no token set, where Play Billing's build throws.
         */
        public AcknowledgePurchaseParams a() {
            return new AcknowledgePurchaseParams(mPurchaseToken);
        }
    }
}
