/*
 * Adapts an AppLovin MAX banner view to the shared banner adapter. loadAd creates the view once,
 * sizes it full width by 50dp and attaches the event and revenue listeners. It then loads into
 * that same view on every call, and createAdView hands that view to the base class. Auto-refresh
 * is toggled at four points: off at creation, on load, and on onAdStart, and on at display and on
 * onAdStop. destroyAd detaches the listener, destroys the view and clears the loaded flag.
 */
package com.lansaren.opensdk.ad.mediation.max;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.lansaren.opensdk.ad.base.adapter.BannerAdAdapter;

import unnamed.AdData;
import unnamed.AdConfigManager;
import unnamed.AdAdapterConfig;

/**
 * MAX Banner 广告适配器。
 * 该类知道：AdAdapterConfig、AdData。
 * 该类维护引用：Max AdView。
 */
public class EyuBannerAdAdapter extends BannerAdAdapter {

    /**
     * Stays null until the first loadAd, so createAdView returns null before then.
     */
    public MaxAdView adView;
    public final MaxAdViewAdListener adListener = new MaxAdViewAdListener() {
        @Override
        public void onAdExpanded(MaxAd ad) {
        }

        @Override
        public void onAdCollapsed(MaxAd ad) {
        }

        @Override
        public void onAdHidden(MaxAd ad) {
        }

        @Override
        public void onAdLoaded(MaxAd ad) {
            // Refresh is held off once content arrives, and onAdDisplayed turns it back on.
            adView.stopAutoRefresh();
            EyuBannerAdAdapter.this.onNetworkLoaded(ad.getNetworkName());
            EyuBannerAdAdapter.this.onLoaded();
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            // The failure message is the MAX message and its load-failure info joined by "--".
            EyuBannerAdAdapter.this.onLoadFailed(error.getCode(), error.getMessage() + "--" + error.getAdLoadFailureInfo());
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
            // The display callback re-enables auto-refresh.
            adView.startAutoRefresh();
            EyuBannerAdAdapter.this.onShown();
            EyuBannerAdAdapter.this.onImpression();
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            EyuBannerAdAdapter.this.onDisplayFailed(error.getCode(), error.getMessage());
        }

        @Override
        public void onAdClicked(MaxAd ad) {
            EyuBannerAdAdapter.this.onClicked();
        }
    };

    public EyuBannerAdAdapter(Context context, AdAdapterConfig adConfig) {
        super(context, adConfig);
    }

    @Override
    public View createAdView() {
        return adView;
    }

    @Override
    public void onAdStart() {
        super.onAdStart();
        // onAdStart pauses refresh after the base handling, and onAdStop resumes it.
        adView.stopAutoRefresh();
    }

    @Override
    public void onAdStop() {
        super.onAdStop();
        adView.startAutoRefresh();
    }

    @Override
    public void destroyAd() {
        if (adView != null) {
            // The listener is detached before destroy so no further callbacks reach this adapter.
            adView.setListener(null);
            adView.destroy();
            adView = null;
        }
        // The flag is cleared even when no view existed.
        loaded = false;
    }

    @Override
    public void loadAd() {
        if (adView == null) {
            // Built with the activity held by AdConfigManager rather than the adapter's context,
            // and with a height of 50dp converted to pixels.
            adView = new MaxAdView(getAdConfig().getUnitId(), AdConfigManager.getInstance().getActivity());
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppLovinSdkUtils.dpToPx(context, 50));
            adView.setLayoutParams(layoutParams);
            adView.stopAutoRefresh();
            adView.setListener(adListener);
            // Each paid-revenue callback is wrapped in a new AdData carrying only the revenue
            // amount.
            adView.setRevenueListener(new MaxAdRevenueListener() {
                @Override
                public void onAdRevenuePaid(MaxAd ad) {
                    AdData adData = new AdData();
                    adData.setRevenue(ad.getRevenue());
                    onRevenue(adData);
                }
            });
        }
        // Repeat calls reload into the existing view without recreating it.
        adView.loadAd();
    }
}
