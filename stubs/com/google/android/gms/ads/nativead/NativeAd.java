/*
 * Stand-in for Google Mobile Ads' NativeAd: plain texts and solid colour images. Its impression
 * and clicks, seen by NativeAdView, go to the AdListener the loader was given.
 */
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.google.android.gms.ads.AdListener;

import java.util.Collections;
import java.util.List;

public class NativeAd {
    private final Image mIcon = new Image(new ColorDrawable(0xFF3F51B5));
    private final Image mImage = new Image(new ColorDrawable(0xFF4CAF50));
    private AdListener mListener;
    private boolean mImpressed;

    public NativeAd(AdListener listener) {
        mListener = listener;
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "Ad body";
    }

    public String getCallToAction() {
        return "Install";
    }

    public Image getIcon() {
        return mIcon;
    }

    public List<Image> getImages() {
        return Collections.singletonList(mImage);
    }

    public void destroy() {
        mListener = null;
    }

    /** One impression an ad. */
    void recordImpression() {
        if (!mImpressed && mListener != null) {
            mImpressed = true;
            mListener.onAdImpression();
        }
    }

    void recordClick() {
        if (mListener != null) {
            mListener.onAdClicked();
        }
    }

    public static class Image {
        private final Drawable mDrawable;

        Image(Drawable drawable) {
            mDrawable = drawable;
        }

        public Drawable getDrawable() {
            return mDrawable;
        }

        /** The image is local: it has no address. */
        public Uri getUri() {
            return null;
        }
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
