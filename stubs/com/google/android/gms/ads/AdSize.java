/* Stand-in for Google Mobile Ads' AdSize: a banner height in dp. */
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    final int mHeight;

    private AdSize(int height) {
        mHeight = height;
    }

    /** The height is 15% of the width, kept between 50 and 90 dp. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(Math.max(50, Math.min(90, width * 15 / 100)));
    }
}
