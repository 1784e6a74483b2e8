/*
 * Base for banner ads. A subclass supplies the ad view through createAdView, and showAd places
 * that view into a BannerContainer, marking the ad loaded if it was not yet. The start, stop and
 * destroy methods are pass-through hooks for subclasses.
 */
package com.lansaren.opensdk.ad.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import unnamed.AdAdapterConfig;
import unnamed.AdLogger;
import unnamed.BannerContainer;
import unnamed.BaseAdAdapter;

public abstract class BannerAdAdapter extends BaseAdAdapter {

    public BannerAdAdapter(Context context, AdAdapterConfig adConfig) {
        super(context, adConfig);
    }

    public abstract View createAdView();

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * The view is first removed from any current parent, because Android refuses to add a view
     * that already has one. If the container's view is not a ViewGroup, nothing is attached.
     */
    public void attachView(View adView, BannerContainer adContainer) {
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        View containerView = adContainer.getContainerView();
        if (containerView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) containerView;
            viewGroup.removeAllViews();
            viewGroup.addView(adView);
        }
    }

    public void onAdStart() {
    }

    public void onAdStop() {
    }

    /**
     * Any Exception from creating or attaching the view is logged and swallowed, so callers never
     * see it; a null view logs a warning and stops before attaching.
     */
    public void showAd(BannerContainer container) {
        try {
            View view = createAdView();
            if (view == null) {
                AdLogger.warn(tag, "showAd mAdView is null");
                return;
            }
            attachView(view, container);
            if (!isAdLoaded()) {
                onAdLoaded();
            }
            AdLogger.debug(tag, "showAd");
        } catch (Exception e) {
            AdLogger.error(tag, "showAd", e);
        }
    }
}
