/*
 * Stand-in for Play Billing's SkuDetailsParams (letter names: c() builder, b(skus), c(type),
 * a() build).
 */
package unnamed;

import java.util.List;

public class SkuDetailsParams {
    final List<String> mSkus;
    final String mType;

    private SkuDetailsParams(List<String> skus, String type) {
        mSkus = skus;
        mType = type;
    }

    public static Builder c() {
        return new Builder();
    }

    public static class Builder {
        private List<String> mSkus;
        private String mType;

        public Builder b(List<String> skus) {
            mSkus = skus;
            return this;
        }

        public Builder c(String type) {
            mType = type;
            return this;
        }

        /**
         * Builds even with the type or list unset, where Play Billing throws.
         */
        public SkuDetailsParams a() {
            return new SkuDetailsParams(mSkus, mType);
        }
    }
}
