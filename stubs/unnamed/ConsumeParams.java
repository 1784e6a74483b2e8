/*
 * Stand-in for Play Billing's ConsumeParams (letter names: b() builder, b(token), a() build).
 */
package unnamed;

public class ConsumeParams {
    final String mPurchaseToken;

    private ConsumeParams(String purchaseToken) {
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

        public ConsumeParams a() {
            return new ConsumeParams(mPurchaseToken);
        }
    }
}
