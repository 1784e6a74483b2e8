/* Stand-in for Google Mobile Ads' LoadAdError. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** No mediation network answered here, so there is no response info. */
    public String getResponseInfo() {
        return null;
    }
}
