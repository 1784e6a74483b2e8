/*
 * Mutable record of an ad event for the app's listener. The constructor sets network, place,
 * format, price and ad id, and setters fill in or replace the rest. Only the place id and the
 * format can be read back.
 */
package unnamed;

/**
 * What the app's listener is told about an ad.
 */
public class AdInfo {
    private String mPlatformName;
    private String mPlaceId;
    /**
     * The format is the one final field; no setter changes it.
     */
    private final AdFormat mAdFormat;
    private double mPrice;
    private String mAdId;
    private String mAdUnitId;
    private String mPrecision;
    private double mRevenue;

    public AdInfo(String networkName, String placeId, AdFormat adFormat, double price, String adId) {
        mPlatformName = networkName;
        mPlaceId = placeId;
        mAdFormat = adFormat;
        mPrice = price;
        mAdId = adId;
    }

    public void setPlaceId(String placeId) {
        mPlaceId = placeId;
    }

    public void setAdId(String adId) {
        mAdId = adId;
    }

    public void setPlatformName(String platformName) {
        mPlatformName = platformName;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setPrecision(String precision) {
        mPrecision = precision;
    }

    public void setPrice(double price) {
        mPrice = price;
    }

    /**
     * Revenue is kept apart from the price set at construction, so one AdInfo can carry both.
     */
    public void setRevenue(double revenue) {
        mRevenue = revenue;
    }

    public String getPlaceId() {
        return mPlaceId;
    }

    public AdFormat getAdFormat() {
        return mAdFormat;
    }

    public AdFormat getFormat() {
        return mAdFormat;
    }
}
