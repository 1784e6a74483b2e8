/*
 * Serves banner ads from a Google Mobile Ads AdView. The first loadAd builds the view once, sized
 * as an anchored adaptive banner for the current orientation and bound to the configured ad key.
 * It also attaches a listener that turns the SDK's click, failure, impression and load events into
 * the adapter's notify calls. Each loadAd then sends a new request through that same view, and
 * createAdView returns null until the first loadAd.
 */
package com.lansaren.opensdk.ad.mediation.admob;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;

import com.lansaren.opensdk.ad.base.adapter.BannerAdAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import unnamed.AdAdapterConfig;
import unnamed.AdConfigManager;

public class EyuBannerAdAdapter extends BannerAdAdapter {
    public AdView adView;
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
        if (null != adView) {
            adView.pause();
        }
    }

    @Override
    public void onAdStop() {
        super.onAdStop();
        if (null != adView) {
            adView.resume();
        }
    }

    /**
     * The width passed is the screen width in dp: 1080 px at density 3.0 gives 360. It reads the
     * activity stored in AdConfigManager, which SdkInitializer.init sets.
     */
    public final AdSize createAdaptiveBannerSize(){
        Activity activity = AdConfigManager.getInstance().getActivity();
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    @Override
    public void destroy() {
        if (null != adView) {
            adView.destroy();
        }
    }

    @Override
    public void loadAd() {
        // Only the first call builds the view and its listener.
        if (adView == null) {
            adView = new AdView(context);
            adView.setAdSize(createAdaptiveBannerSize());
            adView.setAdUnitId(adConfig.getAdKey());
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    notifyClick();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // The SDK's message and response info are joined with '_' into one string.
                    notifyAdFailed(loadAdError.getCode(), loadAdError.getMessage() + '_' + loadAdError.getResponseInfo());
                }

                @Override
                public void onAdImpression() {
                    // One SDK impression fires impression, exposure and shown notifications in
                    // that order.
                    super.onAdImpression();
                    notifyImpression();
                    notifyExposure();
                    notifyAdShown(null);
                }

                @Override
                public void onAdLoaded() {
                    notifyAdLoaded();
                }

                @Override
                public void onAdOpened() {
                }
            });
        }

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

}
