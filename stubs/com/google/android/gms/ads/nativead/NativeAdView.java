/*
 * Stand-in for Google Mobile Ads' NativeAdView: a plain layout. The ad set on it records its
 * impression once the view is attached to a window; a click on an asset view (headline, icon,
 * body, call to action) records a click.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private NativeAd mNativeAd;
    private MediaView mMediaView;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        registerAsset(view);
    }

    public void setIconView(View view) {
        registerAsset(view);
    }

    public void setBodyView(View view) {
        registerAsset(view);
    }

    public void setCallToActionView(View view) {
        registerAsset(view);
    }

    private void registerAsset(View view) {
        view.setOnClickListener(v -> {
            if (mNativeAd != null) {
                mNativeAd.recordClick();
            }
        });
    }

    public void setMediaView(MediaView mediaView) {
        mMediaView = mediaView;
    }

    public void setNativeAd(NativeAd nativeAd) {
        mNativeAd = nativeAd;
        if (mMediaView != null) {
            mMediaView.setBackground(nativeAd.getImages().get(0).getDrawable());
        }
        if (isAttachedToWindow()) {
            nativeAd.recordImpression();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mNativeAd != null) {
            mNativeAd.recordImpression();
        }
    }

    public void destroy() {
        mNativeAd = null;
    }
}
