package unnamed;

/**
 * One entry of the key settings: an ad unit ("key") of a network, with the price of the group
 * it was last built for.
 */
public class AdAdapterConfig {
    final String mId;
    private final String mNetwork;
    private final String mKey;
    private final String mPlacementId;
    double mPrice;

    public AdAdapterConfig(String id, String network, String key, String placementId) {
        mId = id;
        mNetwork = network;
        mKey = key;
        mPlacementId = placementId;
    }

    public void setPrice(double price) {
        mPrice = price;
    }

    public String getPlatformName() {
        return mNetwork;
    }

    public String getSource() {
        return mNetwork;
    }

    public String getName() {
        return mNetwork;
    }

    /**
     * The platform key this entry belongs to, as AdPlatform.getKey gives it.
     */
    public String getKey() {
        return mNetwork;
    }

    public String getType() {
        return mId;
    }

    public String getPrecision() {
        return mId;
    }

    public String getValue() {
        return mId;
    }

    public String getAdUnitId() {
        return mKey;
    }

    public String getAdKey() {
        return mKey;
    }

    public String getUnitId() {
        return mKey;
    }

    /**
     * The network's placement, where the entry names one apart from its ad unit.
     */
    public String getPlacementId() {
        return mPlacementId != null ? mPlacementId : mKey;
    }

    @Override
    public String toString() {
        return mId + "(" + mNetwork + ":" + mKey + ")";
    }
}
