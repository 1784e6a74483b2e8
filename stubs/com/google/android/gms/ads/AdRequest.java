/*
 * Stand-in for Google Mobile Ads' AdRequest. No ad server is reached here: a load made with a
 * request is answered later on the main looper, filled when the ad unit id is set.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.function.Consumer;

public class AdRequest {
    static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** The stand-in's answer to a load: filled, or the invalid-request error for no ad unit id. */
    public void answer(String adUnitId, Runnable filled, Consumer<LoadAdError> failed) {
        mHandler.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                failed.accept(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: missing ad unit id."));
            } else {
                filled.run();
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
