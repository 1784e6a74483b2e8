package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Base of every adapter. A network module starts its load in loadAd() (or overrides load()),
 * answers whether an ad is ready in isAdReady() (or an earlier name of the chain isLoaded ->
 * isAdLoaded -> isReady -> isAdReady) and reports what its network tells it through the callbacks
 * below, which the cache group hears through its InternalAdListener. The networks' own names for
 * each callback are kept as forwards to one working method.
 */
@SuppressWarnings("unchecked")
public abstract class BaseAdAdapter implements AdAdapter {
    protected String tag = getClass().getSimpleName();
    protected Context context;
    protected AdAdapterConfig adConfig;
    /**
     * A load that has not finished by then fails.
     */
    protected int timeoutMillis = AdConfigManager.getInstance().getTimeoutMillis();
    /**
     * Set by a load; adLoaded drops once the ad is shown, loaded once it is released.
     */
    protected boolean adLoaded;
    protected boolean loaded;
    private boolean mLoading;
    private boolean mCreated;
    private boolean mShowReported;
    private AdPlatform mAdPlatform;
    private AdRequestParams mRequestParams;
    private InternalAdListener mInternalAdListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeoutRunnable = () -> onLoadFailed(-1, "load timeout after " + timeoutMillis + " ms");

    public BaseAdAdapter(Context context, AdAdapterConfig adConfig) {
        this.context = context;
        this.adConfig = adConfig;
    }

    @Override
    public void setPlatformParameters(AdRequestParams params) {
        mRequestParams = params;
    }

    @Override
    public void setPlatform(AdPlatform platform) {
        mAdPlatform = platform;
    }

    @Override
    public void setInternalAdListener(InternalAdListener listener) {
        mInternalAdListener = listener;
    }

    public AdRequestParams getRequestParams() {
        return mRequestParams;
    }

    @Override
    public AdPlatform getAdPlatform() {
        return mAdPlatform;
    }

    @Override
    public String getAdId() {
        return adConfig.mId;
    }

    @Override
    public double getPrice() {
        return adConfig.mPrice;
    }

    @Override
    public AdAdapterConfig getAdKey() {
        return adConfig;
    }

    public AdAdapterConfig getAdConfig() {
        return adConfig;
    }

    public AdAdapterConfig getConfig() {
        return adConfig;
    }

    /* ---- load ---- */

    @Override
    public void load() {
        mLoading = true;
        mCreated = true;
        mHandler.removeCallbacks(mTimeoutRunnable);
        mHandler.postDelayed(mTimeoutRunnable, timeoutMillis);
        loadAd();
    }

    public void loadAd() {
    }

    public boolean isCreated() {
        return mCreated;
    }

    @Override
    public boolean isLoading() {
        return isAdLoading();
    }

    public boolean isAdLoading() {
        return mLoading;
    }

    @Override
    public boolean isLoaded() {
        return isAdLoaded();
    }

    public boolean isAdLoaded() {
        return isReady();
    }

    public boolean isReady() {
        return isAdReady();
    }

    public boolean isAdReady() {
        return adLoaded && loaded;
    }

    public void onLoadFinished() {
        mLoading = false;
        mHandler.removeCallbacks(mTimeoutRunnable);
    }

    public void onAdLoaded() {
        onLoadFinished();
        adLoaded = true;
        loaded = true;
        mShowReported = false;
        mInternalAdListener.onAdLoaded(this);
    }

    public void notifyAdLoaded() {
        onAdLoaded();
    }

    public void onReady() {
        onAdLoaded();
    }

    public void onLoaded() {
        onAdLoaded();
    }

    public void onNetworkLoaded(String networkName) {
        AdLogger.debug(tag, "loaded from " + networkName);
    }

    public void onLoadFailed(int code, String message) {
        onLoadFinished();
        mInternalAdListener.onAdFailedLoad(this, new AdError(code, message));
    }

    public void notifyAdFailed(int code, String message) {
        onLoadFailed(code, message);
    }

    public void onError(int code, String message) {
        onLoadFailed(code, message);
    }

    /* ---- show ---- */

    public void onDisplayFailed(int code, String message) {
        mInternalAdListener.onAdShowFailed(this, new AdError(code, message));
    }

    /**
     * Once per loaded ad: the adapter base reports the show it made, and the network may report
     * it again.
     */
    public void notifyAdShown(Bundle bundle) {
        if (!mShowReported) {
            mShowReported = true;
            mInternalAdListener.onAdShowed(this, bundle);
        }
    }

    public void onAdShown() {
        notifyAdShown(null);
    }

    public void onDisplayed() {
        notifyAdShown(null);
    }

    public void onShown() {
        notifyAdShown(null);
    }

    public void onImpression() {
        mInternalAdListener.onImpression(this);
    }

    public void notifyImpression() {
        onImpression();
    }

    /**
     * A network that tells no revenue passes null: the revenue is then 0.
     */
    public void onRevenue(AdData adData) {
        mInternalAdListener.onAdRevenuePained(this, adData == null ? new AdData() : adData);
    }

    public void onAdData(AdData adData) {
        onRevenue(adData);
    }

    public void notifyExposure() {
        onRevenue(null);
    }

    public void onClicked() {
        mInternalAdListener.onAdClicked(this);
    }

    public void notifyClick() {
        onClicked();
    }

    public void onRewarded() {
        mInternalAdListener.onRewarded(this);
    }

    public void onRewardEarned() {
        onRewarded();
    }

    public void onAdClosed() {
        mInternalAdListener.onAdClosed(this);
    }

    public void onClosed() {
        onAdClosed();
    }

    public void onDismissed() {
        onAdClosed();
    }

    public void notifyDismissed() {
        onAdClosed();
    }

    /* ---- release: destroy -> destroyAd -> clearAd -> releaseResources -> resetAd -> onReset ---- */

    @Override
    public void destroy() {
        destroyAd();
    }

    public void destroyAd() {
        clearAd();
    }

    public void clearAd() {
        releaseResources();
    }

    public void releaseResources() {
        resetAd();
    }

    public void resetAd() {
        onReset();
    }

    public void onReset() {
        adLoaded = false;
        loaded = false;
    }
}
