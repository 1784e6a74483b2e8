/*
 * Stand-in for Audience Network's NativeAd. Registering a view fills the media and icon views with
 * solid colours, logs the impression once the view is attached to a window, and makes the
 * clickable views report onAdClicked.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    private boolean mImpressed;

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
        if (mediaView != null) {
            mediaView.setBackground(new ColorDrawable(0xFF4CAF50));
        }
        if (iconView != null) {
            iconView.setBackground(new ColorDrawable(0xFF3F51B5));
        }
        for (View clickable : clickableViews) {
            clickable.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onAdClicked(this);
                }
            });
            mClickableViews.add(clickable);
        }
        Loads.whenShown(view, () -> {
            if (!mImpressed && mListener != null) {
                mImpressed = true;
                mListener.onLoggingImpression(this);
            }
        });
    }
}
