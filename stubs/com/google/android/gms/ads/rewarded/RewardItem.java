/* Stand-in for Google Mobile Ads' RewardItem (handed to the listener, nothing read). */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
