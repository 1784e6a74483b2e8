/*
 * Holds the views of one native ad layout and the adapter currently bound to them. It also keeps
 * per-place state that the ad flow reads and writes: the place id, the activity, whether the ad
 * area is shown and whether a show is waiting for a load. bindAdapter swaps adapters and lets the
 * new one fill the views through the getters. Clicks on the root go to the click listener, and the
 * close button hides both the ad area and the root. Several getters return the same view, so the
 * roles a network asks for map onto the SDK's few ids.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansaren.opensdk.ad.base.R;
import com.lansaren.opensdk.ad.base.adapter.NativeAdAdapter;

/**
 * A native ad's views, found by the SDK's ids in the place's layout, and the adapter bound to
 * them. A view the layout lacks is null.
 */
public class NativeAdViewHolder {
    private final View mRootView;
    private final View mBgLayout;
    private final FrameLayout mMediaLayout;
    private final ImageView mIconView;
    private final TextView mTitleView;
    private final TextView mDescView;
    private final TextView mCallButton;
    private final ViewGroup mChoicesLayout;
    private NativeAdClickListener mClickListener;
    private NativeAdAdapter mAdapter;
    private Activity mActivity;
    private String mPlaceId;
    private boolean mAdVisible;
    private boolean mPendingLoad;

    public NativeAdViewHolder(View adView) {
        mRootView = adView;
        mBgLayout = adView.findViewById(R.id.native_ad_bg_layout);
        mMediaLayout = adView.findViewById(R.id.native_ad_media_layout);
        mIconView = adView.findViewById(R.id.native_ad_icon);
        mTitleView = adView.findViewById(R.id.native_ad_title);
        mDescView = adView.findViewById(R.id.native_ad_desc);
        mCallButton = adView.findViewById(R.id.native_ad_call_btn);
        mChoicesLayout = adView.findViewById(R.id.native_ad_choices_framelayout);
        View closeButton = adView.findViewById(R.id.native_ad_close_btn);
        if (closeButton != null) {
            // Closing also clears the ad-visible flag, so isAutoBindable turns false afterwards,
            // and it hides the whole root, not just the ad area.
            closeButton.setOnClickListener(v -> {
                setAdVisible(false);
                setVisibility(View.GONE);
            });
        }
        adView.setOnClickListener(v -> {
            // The listener gets whatever adapter and place id are current at click time; mAdapter
            // is null until the first bindAdapter.
            if (mClickListener != null) {
                mClickListener.onDefaultNativeAdClicked(mAdapter, mPlaceId);
            }
        });
    }

    public void setClickListener(NativeAdClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void setVisibility(int visibility) {
        mRootView.setVisibility(visibility);
    }

    /**
     * Shows or hides the ad inside the layout; a hidden ad takes no newly loaded adapter.
     */
    public void setAdVisible(boolean visible) {
        mAdVisible = visible;
        // The background layout may be absent from the layout, in which case only the flag
        // changes.
        if (mBgLayout != null) {
            mBgLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setPlaceId(String placeId) {
        mPlaceId = placeId;
    }

    public String getPlaceId() {
        return mPlaceId;
    }

    /**
     * True while a show waits for an ad to load.
     */
    public boolean isReadyToBind() {
        return mPendingLoad;
    }

    public boolean isAutoBindable() {
        return mAdVisible;
    }

    public void setPendingLoad(boolean pendingLoad) {
        mPendingLoad = pendingLoad;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * Puts the adapter's ad into these views, in place of the one shown before.
     */
    public void bindAdapter(NativeAdAdapter adapter) {
        // An adapter bound again to the same holder is kept; only a different previous adapter is
        // destroyed.
        if (mAdapter != null && mAdapter != adapter) {
            mAdapter.destroy();
        }
        mAdapter = adapter;
        // Binding ends any wait, so isReadyToBind reads false from here on.
        mPendingLoad = false;
        adapter.bindAd(this);
    }

    public NativeAdAdapter getAdapter() {
        return mAdapter;
    }

    public View getAdContainer() {
        return mRootView;
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * Video and media containers are the same frame.
     */
    public ViewGroup getVideoContainer() {
        return mMediaLayout;
    }

    public FrameLayout getMediaContainer() {
        return mMediaLayout;
    }

    public ImageView getIconView() {
        return mIconView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    /**
     * Advertiser and title share one view, as do social context and description below, so setting
     * one overwrites the other.
     */
    public TextView getAdvertiserView() {
        return mTitleView;
    }

    public void setAdvertiserName(String name) {
        // Needs a layout that has the title view, since it is written without a null check.
        mTitleView.setText(name);
    }

    public TextView getDescView() {
        return mDescView;
    }

    public TextView getSocialContextView() {
        return mDescView;
    }

    public void setSocialContext(String socialContext) {
        mDescView.setText(socialContext);
    }

    public TextView getCtaButton() {
        return mCallButton;
    }

    public TextView getCallToActionView() {
        return mCallButton;
    }

    /**
     * Holds the network's own view over the ad (its choices mark).
     */
    public ViewGroup getContainerView() {
        return mChoicesLayout;
    }

    public ViewGroup getAdOptionsContainer() {
        return mChoicesLayout;
    }
}
