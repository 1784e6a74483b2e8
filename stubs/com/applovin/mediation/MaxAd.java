/* Stand-in for AppLovin MAX's MaxAd: the network that filled and its revenue. */
package com.applovin.mediation;

public interface MaxAd {
    String getNetworkName();

    double getRevenue();
}
