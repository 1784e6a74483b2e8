/*
 * Loads Google Mobile Ads native ads and binds them into views supplied by a NativeAdViewHolder.
 * The first loadAd builds one AdLoader with its native-ad and event listeners, and every loadAd
 * sends a fresh request through it. A loaded ad is stored in nativeAd and announced with
 * notifyAdLoaded. bindAd later draws that stored ad: it puts a new NativeAdView into the holder's
 * container, fills and registers the title, icon, body, call-to-action and media views, and hands
 * the ad over last. destroy releases the current ad view, the ad and the attached media view.
 */
package com.lansaren.opensdk.ad.mediation.admob;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansaren.opensdk.ad.base.adapter.NativeAdAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.List;

import unnamed.AdAdapterConfig;
import unnamed.AdLogger;
import unnamed.NativeAdViewHolder;

public class EyuNativeAdAdapter extends NativeAdAdapter {
    /**
     * Built on the first loadAd and reused for every later request.
     */
    public AdLoader adLoader;
    public NativeAd nativeAd;
    public MediaView mediaView = null;
    public ImageView iconView = null;
    /**
     * The NativeAdView from the latest bind, kept so the next bind or destroy can release it.
     */
    public NativeAdView nativeAdView = null;

    public EyuNativeAdAdapter(Context context, AdAdapterConfig adConfig) {
        super(context, adConfig);
    }

    @Override
    public void bindAd(NativeAdViewHolder adViewHolder) {
        super.bindAd(adViewHolder);
        try {
            if (nativeAd == null) {
                AdLogger.logWarn(tag, "showAd mNativeAd is null");
                return;
            } else {
                AdLogger.debug(getClass(), "showAd");
                bindNativeAd(nativeAd, adViewHolder);
            }
        } catch (Exception e) {
            AdLogger.error(getClass(), "showAd", e);
        }
    }

    /**
     * Every holder view except the container is optional and is skipped when null; with no
     * container the method returns before touching any view, leaving the earlier ad view in place.
     */
    public final void bindNativeAd(NativeAd nativeAd, NativeAdViewHolder adViewHolder) {
        ViewGroup videoContainer = adViewHolder.getVideoContainer();
        TextView titleTv = adViewHolder.getTitleView();
        TextView descTv = adViewHolder.getDescView();
        ImageView icon = adViewHolder.getIconView();
        ViewGroup containerView = adViewHolder.getContainerView();
        TextView ctaBtn = adViewHolder.getCtaButton();

        if (containerView == null) {
            return;
        }

        // Clearing the container also removes the previous NativeAdView from the screen.
        containerView.removeAllViews();
        // The ad view of an earlier bind is released before it is replaced.
        if (nativeAdView != null) {
            nativeAdView.destroy();
        }
        NativeAdView mNativeAdView = new NativeAdView(context);
        mNativeAdView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Only the ad view is added to the container; the title, icon, body and button views stay
        // in the holder's own layout and are only registered with it.
        containerView.addView(mNativeAdView);
        nativeAdView = mNativeAdView;

        mNativeAdView.setClickable(false);

        if (null != titleTv) {
            titleTv.setText(nativeAd.getHeadline());
            mNativeAdView.setHeadlineView(titleTv);

            titleTv.setEllipsize(TextUtils.TruncateAt.MARQUEE); //走马灯
            titleTv.setSingleLine(true); //设置单行
            // A marquee scrolls only while the view is selected, so selecting it starts the
            // scrolling.
            titleTv.setSelected(true);
            titleTv.setFocusable(true);
            titleTv.setFocusableInTouchMode(true);
        }

        // Icon choice: the ad's icon drawable, else its URI; with no icon, the first main image.
        // An icon with neither, or an empty image list, leaves the view as it was, but it is still
        // registered.
        if (null != icon) {
            if (nativeAd.getIcon() != null) {
                if (nativeAd.getIcon().getDrawable() != null) {
                    icon.setImageDrawable(nativeAd.getIcon().getDrawable());
                } else if (nativeAd.getIcon().getUri() != null) {
                    icon.setImageURI(nativeAd.getIcon().getUri());
                }
            } else {
                List<NativeAd.Image> images = nativeAd.getImages();

                if (images.size() > 0) {
                    icon.setImageDrawable(images.get(0).getDrawable());
                }
            }

            mNativeAdView.setIconView(icon);
        }

        if (null != descTv) {
            descTv.setText(nativeAd.getBody());
            mNativeAdView.setBodyView(descTv);

            descTv.setEllipsize(TextUtils.TruncateAt.MARQUEE); //走马灯
            descTv.setSingleLine(true); //设置单行
            descTv.setSelected(true);
            descTv.setFocusable(true);
            descTv.setFocusableInTouchMode(true);
        }
        if (null != ctaBtn) {
            ctaBtn.setText(nativeAd.getCallToAction());
            mNativeAdView.setCallToActionView(ctaBtn);
        }

        // A new MediaView is made for each bind. The old one is first detached, since a view can
        // have only one parent.
        if (null != videoContainer) {
            videoContainer.removeAllViews();
            if (mediaView != null && mediaView.getParent() != null) {
                ViewGroup container = (ViewGroup) mediaView.getParent();
                container.removeView(mediaView);
            }
            mediaView = new MediaView(context);

            videoContainer.addView(mediaView);
            mNativeAdView.setMediaView(mediaView);
        }

        //最后设置应用数据
        mNativeAdView.setNativeAd(nativeAd);
    }

    @Override
    public void destroy() {
        if (null != nativeAdView) {
            // The media view is unregistered before the ad view is destroyed.
            nativeAdView.setMediaView(null);
            nativeAdView.destroy();
        }

        if (null != nativeAd) {
            nativeAd.destroy();
        }
        // The media view is detached and dropped only if it is still attached; otherwise the field
        // keeps it until the next bind replaces it.
        if (mediaView != null && mediaView.getParent() != null) {
            ViewGroup container = (ViewGroup) mediaView.getParent();
            container.removeView(mediaView);
            mediaView = null;
        }
        if (iconView != null && iconView.getParent() != null) {
            FrameLayout container = (FrameLayout) iconView.getParent();
            container.removeView(iconView);
            iconView = null;
        }
    }

    @Override
    public boolean isAdLoading() {
        return adLoader != null && adLoader.isLoading();
    }

    @Override
    public void loadAd() {
        if (null == adLoader) {
            adLoader = new AdLoader.Builder(context, getAdConfig().getAdKey()).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(NativeAd nativeAd) {
                    // Each successful load replaces the previously held ad, which is destroyed.
                    if (EyuNativeAdAdapter.this.nativeAd != null) {
                        EyuNativeAdAdapter.this.nativeAd.destroy();
                    }
                    EyuNativeAdAdapter.this.nativeAd = nativeAd;
                    notifyAdLoaded();
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    notifyClick();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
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
                public void onAdOpened() {
                }
            })
            .withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT).build())
            .build();
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }
}
