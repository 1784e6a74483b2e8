package unnamed;

/**
 * The revenue a network reports for a shown ad.
 */
public class AdData {
    private double mRevenue;

    public void setRevenue(double revenue) {
        mRevenue = revenue;
    }

    public double getRevenue() {
        return mRevenue;
    }
}
