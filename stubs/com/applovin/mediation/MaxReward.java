/* Stand-in for AppLovin MAX's MaxReward (handed to the listener, nothing read). */
package com.applovin.mediation;

public class MaxReward {
}
